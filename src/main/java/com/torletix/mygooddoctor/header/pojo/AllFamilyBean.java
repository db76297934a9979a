/*
 * Holds one hospital entry as strings: id, name, image, address, phone, a status field, and a
 * department with its id. Each setter stores the value exactly as given, with no checking or
 * conversion, and each getter returns it. Ids and phone are kept as strings, not numbers.
 */
package com.torletix.mygooddoctor.header.pojo;

/**
 * Only the default constructor exists, so every field stays null until its setter runs.
 */
public class AllFamilyBean {
    private String hospitalid;
    private String hospitalname;
    private String hospitalimage;
    private String address;
    private String tel;
    private String statues;
    private String department;
    private String departmentid;

    public String getHospitalid() {
        return hospitalid;
    }

    public void setHospitalid(String hospitalid) {
        this.hospitalid = hospitalid;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public String getHospitalimage() {
        return hospitalimage;
    }

    public void setHospitalimage(String hospitalimage) {
        this.hospitalimage = hospitalimage;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setStatues(String statues) {
        this.statues = statues;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDepartmentid() {
        return departmentid;
    }

    public void setDepartmentid(String departmentid) {
        this.departmentid = departmentid;
    }
}
