/*
 * Describes one hospital as text: id, name, picture, address, phone number and grade. Name,
 * picture, address and phone number can be read and written, while grade can only be set.
 */
package com.torletix.mygooddoctor.recommend.pojo;

/**
 * One hospital row of the recommend lists. note has no setter, so getNote() returns null.
 */
public class RecommondBean {
    /**
     * Kept as text, and nothing checks that it is numeric or unique.
     */
    private String id;
    private String hospitalname;
    private String hospitalimage;
    private String address;
    private String tel;
    private String grade;//等级
    private String note;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getNote() {
        return note;
    }
}
