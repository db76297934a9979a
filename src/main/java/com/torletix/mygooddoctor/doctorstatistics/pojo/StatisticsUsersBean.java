/*
 * Pairs a time label with a patient count, both as strings. Both start empty, so unset values read
 * back as "" rather than null.
 */
package com.torletix.mygooddoctor.doctorstatistics.pojo;

public class StatisticsUsersBean {
    String time = "";//时间
    String user_count = "";//就诊人数

    public String getTime() {
        return time;
    }

    public String getUser_count() {
        return user_count;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUser_count(String user_count) {
        this.user_count = user_count;
    }
}
