/*
 * Holds one order as six strings, each starting as "", so a getter returns null only if a setter
 * was given null. DingDanAdapter picks the row layout from yuehaotime alone: empty means a drug
 * order and anything else means an appointment order.
 */
package com.torletix.mygooddoctor.saoma.pojo;

/**
 * One bean holds both order kinds. Appointment orders use yuehaotime, hospital_department,
 * doctor_name and user_name; drug orders use hospitalname and yaopin_name.
 */
public class DingDanBean {
    /**
     *
     * 挂号订单：
     * 1约号时间
     * 2-科室
     * 3-医生
     * 4/就诊人
     *
     * 购药订单：
     * 1医院
     * 2-药品
     * **/
    private String yuehaotime = "";
    private String hospital_department ="";
    private String doctor_name ="";
    private String user_name ="";
    private String hospitalname="";
    private String yaopin_name="";

    public String getYuehaotime() {
        return yuehaotime;
    }

    public String getHospital_department() {
        return hospital_department;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public String getYaopin_name() {
        return yaopin_name;
    }

    /**
     * Leaving this at "" makes the adapter treat the bean as a drug order; passing null makes the
     * adapter's getItemViewType throw.
     */
    public void setYuehaotime(String yuehaotime) {
        this.yuehaotime = yuehaotime;
    }

    public void setHospital_department(String hospital_department) {
        this.hospital_department = hospital_department;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public void setYaopin_name(String yaopin_name) {
        this.yaopin_name = yaopin_name;
    }
}
