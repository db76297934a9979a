/*
 * Holds the text and identifiers for one doctor entry: two content strings, a note, doctor,
 * hospital and department names, a doctor id and a doctor image value. Each has a plain getter and
 * setter with no checks, and any field never set stays null.
 */
package com.torletix.mygooddoctor.recommend.pojo;

public class FamilyJieShaoBean {
    private String topcontent;
    private String bottomcontent;
    private String note;
    private String doctorname;
    private String hospitalname;
    private String departname;
    private String doctorid;
    private String doctorImg;

    public String getTopcontent() {
        return topcontent;
    }

    public void setTopcontent(String topcontent) {
        this.topcontent = topcontent;
    }


    public String getBottomcontent() {
        return bottomcontent;
    }

    public void setBottomcontent(String bottomcontent) {
        this.bottomcontent = bottomcontent;
    }


    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }
    /**
     * The departname accessors are spelled getdepartname and setdepartname, and the doctorname
     * accessors getDoctorName and setDoctorName. Code that finds properties by accessor name sees
     * them under these spellings.
     */
    public String getdepartname() {
        return departname;
    }

    public void setdepartname(String departname) {
        this.departname = departname;
    }
    public String getDoctorName(){
        return doctorname;
    }
    public void setDoctorName(String doctorName){
        this.doctorname = doctorName;
    }
    public String getDoctorid(){
        return doctorid;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }
    public String getDoctorImg(){
        return doctorImg;
    }

    public void setDoctorImg(String doctorImg) {
        this.doctorImg = doctorImg;
    }
}
