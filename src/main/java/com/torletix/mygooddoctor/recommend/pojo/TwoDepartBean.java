package com.torletix.mygooddoctor.recommend.pojo;

/**
 * One second-level department: its id and name.
 */
public class TwoDepartBean {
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
