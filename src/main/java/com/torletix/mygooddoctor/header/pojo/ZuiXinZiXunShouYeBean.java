/*
 * Holds a news item's title, picture and time as text, with getters only. Being Serializable, it
 * can travel in an Intent extra.
 */
package com.torletix.mygooddoctor.header.pojo;

import java.io.Serializable;

public class ZuiXinZiXunShouYeBean implements Serializable {
    private String title;
    private String img;
    private String time;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getTime() {
        return time;
    }
}
