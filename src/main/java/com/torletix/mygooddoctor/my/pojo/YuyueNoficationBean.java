/*
 * Carries one appointment reminder as text: hospital and its picture, department, doctor name and
 * picture, a name, order, state, visit time, update time and an id. Every field has a setter. Only
 * department, hospital, doctor name and time have getters, the four values the reminder rows show.
 */
package com.torletix.mygooddoctor.my.pojo;

/**
 * 预约提醒的实体类
 */

public class YuyueNoficationBean {

    private String department;
    private String order;
    private String hosptital;
    private String hospitalimg;
    private String doctorimg;
    private String name;
    private String state;
    /**
     * An empty string here means no doctor is assigned yet, and the reminder rows then show 等待安排
     * instead.
     */
    private String doctorname;
    private String updatetime;
    private String id;
    private String time;

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setHosptital(String hosptital) {
        this.hosptital = hosptital;
    }

    public void setHospitalimg(String hospitalimg) {
        this.hospitalimg = hospitalimg;
    }

    public void setDoctorimg(String doctorimg) {
        this.doctorimg = doctorimg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setDoctorname(String doctorname) {
        this.doctorname = doctorname;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDepartment() {
        return department;
    }

    public String getHosptital() {
        return hosptital;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public String getTime() {
        return time;
    }
}
