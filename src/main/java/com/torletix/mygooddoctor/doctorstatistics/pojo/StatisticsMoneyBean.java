/*
 * Pairs a time label with the earned cost, both as strings. Both start empty, so unset values read
 * back as "" rather than null.
 */
package com.torletix.mygooddoctor.doctorstatistics.pojo;

public class StatisticsMoneyBean {
    String time = "";//时间
    String total_cost = "";//所得费用

    public String getTime() {
        return time;
    }

    public String getTotal_cost() {
        return total_cost;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTotal_cost(String total_cost) {
        this.total_cost = total_cost;
    }
}
