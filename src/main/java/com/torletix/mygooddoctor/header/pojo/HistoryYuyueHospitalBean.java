/*
 * Holds a booking record's date, hospital, department, time and state as strings. The class
 * declares getters but no setters or constructor.
 */
package com.torletix.mygooddoctor.header.pojo;

public class HistoryYuyueHospitalBean {
    private String date;
    private String hosptital;
    private String department;
    private String time;
    private String state;

    public String getDate() {
        return date;
    }

    public String getHosptital() {
        return hosptital;
    }

    public String getDepartment() {
        return department;
    }

    public String getTime() {
        return time;
    }

    public String getState() {
        return state;
    }
}
