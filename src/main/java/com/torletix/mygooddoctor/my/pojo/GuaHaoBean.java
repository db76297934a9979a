/*
 * Plain Serializable holder for a registration type, a registration cost and an update time, all
 * kept as strings, each with a getter and setter.
 */
package com.torletix.mygooddoctor.my.pojo;

import java.io.Serializable;

/**
 * 挂号和费用信息
 */

public class GuaHaoBean  implements Serializable{

    /**
     * Each field starts as an empty string, so a getter returns a non-null value until a setter is
     * passed null.
     */
    String registration_type="";
    String registration_cost="";
    String updated_at="";

    public String getRegistration_type() {
        return registration_type;
    }

    public void setRegistration_type(String registration_type) {
        this.registration_type = registration_type;
    }

    public String getRegistration_cost() {
        return registration_cost;
    }

    public void setRegistration_cost(String registration_cost) {
        this.registration_cost = registration_cost;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
