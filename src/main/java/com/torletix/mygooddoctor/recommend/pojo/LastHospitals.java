/*
 * Carries one past visit record as strings: visit time, hospital image, department, address,
 * hospital name, doctor and hospital id. It implements Serializable, so instances can be written
 * with Java object serialization.
 */
package com.torletix.mygooddoctor.recommend.pojo;

import java.io.Serializable;

public class LastHospitals implements Serializable {
    /**
     * Every field starts as an empty string, so the getter for any field never set returns ""
     * rather than null. The fields are package-private and can be read directly within this
     * package.
     */
    String jiuzhentime = "";
    String hospitalimg = "";
    String depart = "";
    String address = "";
    String hospitalname = "";
    String doctor = "";
    String hospitalid = "";

    public String getJiuzhentime() {
        return jiuzhentime;
    }

    public void setJiuzhentime(String jiuzhentime) {
        this.jiuzhentime = jiuzhentime;
    }

    public String getHospitalimg() {
        return hospitalimg;
    }

    public void setHospitalimg(String img) {
        this.hospitalimg = img;
    }

    public String getDepart() {
        return depart;
    }

    public void setDepart(String depart) {
        this.depart = depart;
    }

    /**
     * The address and hospitalname accessors use a lowercase get or set followed by the lowercase
     * field name.
     */
    public String getaddress() {
        return address;
    }

    public void setaddress(String address) {
        this.address = address;
    }

    public String gethospitalname() {
        return hospitalname;
    }

    public void sethospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public String getHospitalid() {
        return hospitalid;
    }

    public void setHospitalid(String hospitalid) {
        this.hospitalid = hospitalid;
    }

}
