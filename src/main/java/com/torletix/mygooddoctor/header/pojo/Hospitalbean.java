/*
 * Carries one hospital's details as strings: name, id, image, grade, description, coordinates,
 * department, star rating, phone, opening hours and address. It implements Serializable so it can
 * be put into an Intent or Bundle and rebuilt on the other side. Every field is package-private
 * and defaults to null.
 */
package com.torletix.mygooddoctor.header.pojo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape. Adding or
 * removing a field changes that value, and instances serialized before the change no longer read
 * back.
 */
public class Hospitalbean implements Serializable {
    String hospitalname;  //医院名称
    /**
     * The id is a string, so comparing two hospitals by id needs equals, not ==.
     */
    String hospitalid;
    String hospitalimg;
    String grade;//等级
    String hospitaldetail;
    /**
     * Coordinates are kept as text, so they must be parsed to numbers before any distance or map
     * use. A null or non-numeric value fails at that parse.
     */
    String hospitallongitude;//经度
    String hospitallatitude; //纬度
    String hospitaldepart;  //科室
    /**
     * The star rating is text, not a number, so sorting by it compares characters: "10" sorts
     * before "9".
     */
    String starsection;  //星级
    String hospitaltel; //医院电话
    String hospitalopenhours; //营业时间
    String hospitaladdress;  //医院地址

    public String getHospitalname() {
        return hospitalname;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public String getHospitalid() {
        return hospitalid;
    }

    public void setHospitalid(String hospitalid) {
        this.hospitalid = hospitalid;
    }

    public String getHospitalimg() {
        return hospitalimg;
    }

    public void setHospitalimg(String hospitalimg) {
        this.hospitalimg = hospitalimg;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getHospitaldetail() {
        return hospitaldetail;
    }

    public void setHospitaldetail(String hospitaldetail) {
        this.hospitaldetail = hospitaldetail;
    }

    public String getHospitallongitude() {
        return hospitallongitude;
    }

    public void setHospitallongitude(String hospitallongitude) {
        this.hospitallongitude = hospitallongitude;
    }

    public String getHospitallatitude() {
        return hospitallatitude;
    }

    public void setHospitallatitude(String hospitallatitude) {
        this.hospitallatitude = hospitallatitude;
    }

    public String getHospitaldepart() {
        return hospitaldepart;
    }

    public void setHospitaldepart(String hospitaldepart) {
        this.hospitaldepart = hospitaldepart;
    }

    public String getStarsection() {
        return starsection;
    }

    public void setStarsection(String starsection) {
        this.starsection = starsection;
    }

    public String getHospitaltel() {
        return hospitaltel;
    }

    public void setHospitaltel(String hospitaltel) {
        this.hospitaltel = hospitaltel;
    }

    public String getHospitalopenhours() {
        return hospitalopenhours;
    }

    public void setHospitalopenhours(String hospitalopenhours) {
        this.hospitalopenhours = hospitalopenhours;
    }

    public String getHospitaladdress() {
        return hospitaladdress;
    }

    public void setHospitaladdress(String hospitaladdress) {
        this.hospitaladdress = hospitaladdress;
    }
}
