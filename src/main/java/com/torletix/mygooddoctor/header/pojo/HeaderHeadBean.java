/*
 * Holds an id, a url and an image string. url and img can be read back through getters; id only
 * has a setter.
 */
package com.torletix.mygooddoctor.header.pojo;

public class HeaderHeadBean {
    private String id;
    private String url;
    private String img;

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
