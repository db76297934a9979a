/*
 * Keeps one bookable slot of a doctor's schedule as text: id, start, end, price and order type.
 * Every field can be set, but only price can be read back through a getter.
 */
package com.torletix.mygooddoctor.my.pojo;

/**
 * 医生排班的实体类
 */

public class DoctorOrderBean {

    private String id;
    private String schedule_start;
    private String schedule_end;
    private String price;
    private String ordertype;

    public void setid(String id) {
        this.id = id;
    }

    public void setSchedule_start(String schedule_start) {
        this.schedule_start = schedule_start;
    }

    public void setSchedule_end(String schedule_end) {
        this.schedule_end = schedule_end;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }
}
