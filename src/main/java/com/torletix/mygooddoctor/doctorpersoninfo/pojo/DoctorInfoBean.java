/*
 * Holds one doctor's profile strings. Each starts as "", so a field that is never set reads as
 * empty rather than null. The fields are package-private and have no getters, so only code in this
 * package can read them.
 */
package com.torletix.mygooddoctor.doctorpersoninfo.pojo;

/**
 * The signed-in doctor's profile as read from doctordetail. Fields start as empty strings.
 */
public class DoctorInfoBean {
    String doctorid = "";
    String title = "";
    String note = "";
    String hospital_name = "";
    String department = "";
    String username = "";
    String doctorimg = "";
    String sex = "";
    String birthday = "";
    String name = "";

    /**
     * Each setter stores the value as given, so passing null replaces the "" default with null.
     */
    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setDoctorimg(String doctorimg) {
        this.doctorimg = doctorimg;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setName(String name) {
        this.name = name;
    }
}
