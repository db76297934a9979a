/*
 * Holds one system message's text and time as strings, which the message list rows show unchanged.
 */
package com.torletix.mygooddoctor.my.pojo;

/**
 * 系统消息的实体类
 */

public class SystemInfoBean {

    private String content;
    private String time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
