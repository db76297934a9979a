/*
 * Holds one statistics row for CostDetailAdapter as plain strings, with a getter and setter per
 * value. Every field starts as the empty string, so an unset value reads back as "" rather than
 * null.
 */
package com.torletix.mygooddoctor.doctorstatistics.pojo;

public class StatisticsListBean {
    /**
     * In CostDetailAdapter, registration_cost appears in modes 0, 1 and 3, chufang_cost in 0 and
     * 3, users in 1, quantity and number in 2, and zong_cost in every mode.
     */
    String registration_cost = "";//挂号费用
    String chufang_cost = "";//处方费用
    String quantity = "";//  接诊数量
    String number = "";//回复数量
    String users = "";//  就诊人数
    String zong_cost = "";//总费用
    String time = "";//日期

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getNumber() {
        return number;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getRegistration_cost() {
        return registration_cost;
    }

    public String getChufang_cost() {
        return chufang_cost;
    }

    public String getZong_cost() {
        return zong_cost;
    }

    public String getTime() {
        return time;
    }

    public void setRegistration_cost(String registration_cost) {
        this.registration_cost = registration_cost;
    }

    public void setChufang_cost(String chufang_cost) {
        this.chufang_cost = chufang_cost;
    }

    public void setZong_cost(String zong_cost) {
        this.zong_cost = zong_cost;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
