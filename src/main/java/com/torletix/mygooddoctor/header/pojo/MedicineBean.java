/*
 * Holds one medicine's image, name, number, price and description as strings. Each field starts as
 * an empty string rather than null, so a freshly built instance can be shown in text views without
 * null checks. The setters store whatever they are given, including null.
 */
package com.torletix.mygooddoctor.header.pojo;

public class MedicineBean {
    private String medicine_img = "";
    private String medicine_name = "";
    private String medicine_number = "";
    /**
     * The price is text, so any arithmetic needs a parse first.
     */
    private String medicine_price = "";
    private String medicine_msg = "";

    public String getMedicine_img() {
        return medicine_img;
    }

    public String getMedicine_name() {
        return medicine_name;
    }

    public String getMedicine_number() {
        return medicine_number;
    }

    public String getMedicine_price() {
        return medicine_price;
    }

    public String getMedicine_msg() {
        return medicine_msg;
    }


    public void setMedicine_img(String medicine_img) {
        this.medicine_img = medicine_img;
    }

    public void setMedicine_name(String medicine_name) {
        this.medicine_name = medicine_name;
    }

    public void setMedicine_number(String medicine_number) {
        this.medicine_number = medicine_number;
    }

    public void setMedicine_price(String medicine_price) {
        this.medicine_price = medicine_price;
    }

    public void setMedicine_msg(String medicine_msg) {
        this.medicine_msg = medicine_msg;
    }
}
