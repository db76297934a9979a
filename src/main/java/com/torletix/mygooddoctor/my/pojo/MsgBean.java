/*
 * Serializable holder of seven string fields, each exposed through a plain getter and setter with
 * no validation or conversion.
 */
package com.torletix.mygooddoctor.my.pojo;

import java.io.Serializable;

/**
 * 消息的实体类
 */

public class MsgBean implements Serializable {

    /**
     * None of these fields has an initializer, so each stays null until set. Unlike the
     * empty-string defaults in the other beans, callers must null-check a value before using it,
     * even one that looks numeric, such as count.
     */
    String count;
    String havesysnotif;
    String haveyuyuenotif;
    String newsysnotif;
    String newyuyuenotif;
    String systime;
    String yuyuetime;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getHavesysnotif() {
        return havesysnotif;
    }

    public void setHavesysnotif(String havesysnotif) {
        this.havesysnotif = havesysnotif;
    }

    public String getHaveyuyuenotif() {
        return haveyuyuenotif;
    }

    public void setHaveyuyuenotif(String haveyuyuenotif) {
        this.haveyuyuenotif = haveyuyuenotif;
    }

    public String getNewsysnotif() {
        return newsysnotif;
    }

    public void setNewsysnotif(String newsysnotif) {
        this.newsysnotif = newsysnotif;
    }

    public String getNewyuyuenotif() {
        return newyuyuenotif;
    }

    public void setNewyuyuenotif(String newyuyuenotif) {
        this.newyuyuenotif = newyuyuenotif;
    }

    public String getSystime() {
        return systime;
    }

    public void setSystime(String systime) {
        this.systime = systime;
    }

    public String getYuyuetime() {
        return yuyuetime;
    }

    public void setYuyuetime(String yuyuetime) {
        this.yuyuetime = yuyuetime;
    }
}
