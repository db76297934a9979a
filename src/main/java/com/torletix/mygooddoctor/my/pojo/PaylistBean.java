/*
 * Serializable holder for one payment entry, kept entirely as strings with plain accessors: a
 * total, a creation time, a registration type, an update time and six separate cost items. Nothing
 * here computes the total from the itemised costs or checks it against them, so the two can
 * disagree if the source data does.
 */
package com.torletix.mygooddoctor.my.pojo;

import java.io.Serializable;

/**
 * 缴费列表
 */

public class PaylistBean implements Serializable{

    /**
     * Only total_cost and created_at start as empty strings. The other eight fields start null, so
     * readers must handle null for those.
     */
    String total_cost="";
    String created_at="";
    String registration_type;
    String updated_at;
    /**
     * Costs are stored as strings, so any sum or comparison needs parsing first; this class does
     * no numeric conversion.
     */
    String registration_cost;
    String medicine_cost;
    String check_cost;
    String supplies_cost;
    String operation_cost;
    String other_cost;

    public String getTotal_cost() {
        return total_cost;
    }

    public void setTotal_cost(String total_cost) {
        this.total_cost = total_cost;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getRegistration_type() {
        return registration_type;
    }

    public void setRegistration_type(String registration_type) {
        this.registration_type = registration_type;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getRegistration_cost() {
        return registration_cost;
    }

    public void setRegistration_cost(String registration_cost) {
        this.registration_cost = registration_cost;
    }

    public String getMedicine_cost() {
        return medicine_cost;
    }

    public void setMedicine_cost(String medicine_cost) {
        this.medicine_cost = medicine_cost;
    }

    public String getCheck_cost() {
        return check_cost;
    }

    public void setCheck_cost(String check_cost) {
        this.check_cost = check_cost;
    }

    public String getSupplies_cost() {
        return supplies_cost;
    }

    public void setSupplies_cost(String supplies_cost) {
        this.supplies_cost = supplies_cost;
    }

    public String getOperation_cost() {
        return operation_cost;
    }

    public void setOperation_cost(String operation_cost) {
        this.operation_cost = operation_cost;
    }

    public String getOther_cost() {
        return other_cost;
    }

    public void setOther_cost(String other_cost) {
        this.other_cost = other_cost;
    }
}
