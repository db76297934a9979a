/*
 * Holds one response object that groups a center item with five lists: header, doctor, department,
 * appointment-history hospital and recommended hospital entries. Each field is read and written
 * through plain getters and setters. The setters store the given reference as it is, with no
 * copying or validation. Every field starts as null, so callers must check a list before iterating
 * it.
 */
package com.torletix.mygooddoctor.header.pojo;

import java.util.List;

public class HeaderBean{
    //我的中心
    HeaderCenterBean center;
    List<HeaderHeadBean> header;
    List<MyDoctorBean> doctor;
    //科室
    List<HeaderDepartmentBean> department;
    //预约历史医院
    List<HistoryYuyueHospitalBean> list;
    //医院
    List<RecommendHospitalShouyeBean> data;


    public HeaderCenterBean getCenter() {
        return center;
    }

    public void setCenter(HeaderCenterBean center) {
        this.center = center;
    }
    public List<HeaderHeadBean> getHeader() {
        return header;
    }

    public void setHeader(List<HeaderHeadBean> header) {
        this.header = header;
    }

    public List<MyDoctorBean> getDoctor() {
        return doctor;
    }

    public void setDoctor(List<MyDoctorBean> doctor) {
        this.doctor = doctor;
    }

    public List<HeaderDepartmentBean> getDepartment() {
        return department;
    }

    public void setDepartment(List<HeaderDepartmentBean> department) {
        this.department = department;
    }

    public List<HistoryYuyueHospitalBean> getHistoryYuyueHospitalBeanList() {
        return list;
    }

    public void setHistoryYuyueHospitalBeanList(List<HistoryYuyueHospitalBean> historyYuyueHospitalBeanList) {
        this.list = historyYuyueHospitalBeanList;
    }

    public List<RecommendHospitalShouyeBean> getRecommendHospitalBeanList() {
        return data;
    }

    public void setRecommendHospitalBeanList(List<RecommendHospitalShouyeBean> data) {
        this.data = data;
    }
}
