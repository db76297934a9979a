/*
 * Groups one top-level department, by id and name, with the HospitalinfoItemBean entries under it.
 * The list reference is stored and returned as given, and it is null until setList is called.
 */
package com.torletix.mygooddoctor.recommend.pojo;

import java.util.List;

public class HospitalInfoBean {
    private String bigdepartmentid;
    private String bigdepartmentname;
    private List<HospitalinfoItemBean> list;

    public String getBigdepartmentid() {
        return bigdepartmentid;
    }

    public void setBigdepartmentid(String bigdepartmentid) {
        this.bigdepartmentid = bigdepartmentid;
    }

    public String getBigdepartmentname() {
        return bigdepartmentname;
    }

    public void setBigdepartmentname(String bigdepartmentname) {
        this.bigdepartmentname = bigdepartmentname;
    }

    public List<HospitalinfoItemBean> getList() {
        return list;
    }

    public void setList(List<HospitalinfoItemBean> list) {
        this.list = list;
    }

}
