/*
 * Plain data holder for a time range: start_time and end_time strings, a usersum string and a list
 * of UserListBean entries. Fields start as empty strings and an empty list, so a fresh instance
 * returns no nulls until a setter or same-package code stores one.
 */
package com.torletix.mygooddoctor.doctoryuyue.pojo;

import java.util.ArrayList;
import java.util.List;

public class PaiHaoBean {
    String usersum ="";
    String start_time = "";
    String end_time = "";

    public String getUsersum() {
        return usersum;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setUsersum(String usersum) {
        this.usersum = usersum;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public List<UserListBean> getListBeans() {
        return listBeans;
    }

    public void setListBeans(List<UserListBean> listBeans) {
        this.listBeans = listBeans;
    }

    /**
     * Declared after the accessors but initialized at construction like the other fields.
     * setListBeans stores the given list object itself in place of this one.
     */
    List<UserListBean> listBeans = new ArrayList<>();
}
