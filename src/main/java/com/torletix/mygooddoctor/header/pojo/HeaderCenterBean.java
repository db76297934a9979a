/*
 * Holds an id and an image string, each set through its setter.
 */
package com.torletix.mygooddoctor.header.pojo;

public class HeaderCenterBean {
    private String id;
    private String img;

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
