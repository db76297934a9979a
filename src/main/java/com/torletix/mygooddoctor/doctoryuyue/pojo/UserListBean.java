/*
 * Plain data holder for one user entry in a PaiHaoBean list: num, username, sex and usertel
 * strings. Each starts as an empty string and changes only through its setter or same-package
 * code.
 */
package com.torletix.mygooddoctor.doctoryuyue.pojo;

public class UserListBean {
    String num = "";

    public String getNum() {
        return num;
    }

    public String getUsername() {
        return username;
    }

    public String getSex() {
        return sex;
    }

    public String getUsertel() {
        return usertel;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUsertel(String usertel) {
        this.usertel = usertel;
    }

    String username = "";
    String sex ="";
    String usertel = "";
}
