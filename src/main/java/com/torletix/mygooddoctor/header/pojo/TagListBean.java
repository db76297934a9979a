/*
 * Holds one tag: its id, display name and picture address. All three are unchecked text that stays
 * null until set.
 */
package com.torletix.mygooddoctor.header.pojo;

public class TagListBean {
    private String id;
    private String name;
    private String imgurl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
