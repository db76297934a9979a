/*
 * Holds one medical record entry as strings: id, code, appointment, time, hospital, hospital
 * image, and solution. Each setter stores the value exactly as given, and each getter returns it
 * unchanged.
 */
package com.torletix.mygooddoctor.header.pojo;

/**
 * Only the default constructor exists; every field is null until its setter is called.
 */
public class BagBingliBean {
    private String id;
    private String code;
    private String appointment;
    private String time;
    private String hospital;
    private String hospitalimg;
    private String solution;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAppointment() {
        return appointment;
    }

    public void setAppointment(String appointment) {
        this.appointment = appointment;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getHospitalimg() {
        return hospitalimg;
    }

    public void setHospitalimg(String hospitalimg) {
        this.hospitalimg = hospitalimg;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }
}
