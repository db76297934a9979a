package com.torletix.mygooddoctor.header.pojo;

public class ShouyeKeshiBean {
    private String id;
    private String department;
    private String img;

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

    public void setImg(String img) {
        this.img = img;
    }
}
