/*
 * Holds a recommended hospital's name, picture, phone number and address as text. It has getters
 * only, so each field stays null unless it is set by field access.
 */
package com.torletix.mygooddoctor.header.pojo;

public class RecommendHospitalShouyeBean {
    private String hospitalname;
    private String img;
    private String tel;
    private String address;

    public String gethospitalname() {
        return hospitalname;
    }

    public String getimg() {
        return img;
    }

    public String gettel() {
        return tel;
    }

    public String getaddress() {
        return address;
    }
}
