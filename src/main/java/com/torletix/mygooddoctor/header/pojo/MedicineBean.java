package com.torletix.mygooddoctor.header.pojo;

/**
 * Every field starts as an empty string. Getters return null only if a setter was given null.
 */
public class MedicineBean {
    private String medicine_img = "";
    /**
     * The field and both of its accessors are spelled medicien. Renaming one means renaming all
     * three.
     */
    private String medicien_name = "";
    private String medicine_number = "";
    private String medicine_price = "";
    private String medicine_msg = "";

    public String getMedicine_img() {
        return medicine_img;
    }

    public String getMedicien_name() {
        return medicien_name;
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

    public void setMedicien_name(String medicien_name) {
        this.medicien_name = medicien_name;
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
