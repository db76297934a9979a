package com.torletix.mygooddoctor.recommend.pojo;

import java.io.Serializable;

/**
 * One sub-department of a big department. Serializable, because it is passed as the
 * "departmentid" extra.
 */
public class HospitalinfoItemBean implements Serializable {
    private String id;
    private String department;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }
}
