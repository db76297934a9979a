/*
 * Holds one doctor booking as strings: doctor id and name, hospital, department, title, image url,
 * note, phone, patient username, start and end time, number, and a visit time. Each setter stores
 * the value as given. Each getter returns it unchanged.
 */
package com.torletix.mygooddoctor.header.pojo;

/**
 * Only the default constructor exists; every field stays null until its setter runs.
 */
public class MyDoctorBean {
    private String doctorid;
    private String doctor;
    private String hospitalname;
    private String department;
    private String title;
    private String imgurl;
    private String note;
    private String phone;
    private String username;
    /**
     * The two time fields are named differently, and their accessors follow those names:
     * getStart_time and setStart_time, but getEndtime and setEndtime.
     */
    private String start_time;
    private String endtime;
    /**
     * Kept as a string, like every other field; nothing in this class parses it as a number.
     */
    private String num;
    private String jiuzhentime;

    public String getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }

    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * jiuzhentime has a setter here but no getter.
     */
    public void setJiuzhentime(String jiuzhentime) {
        this.jiuzhentime = jiuzhentime;
    }
}
