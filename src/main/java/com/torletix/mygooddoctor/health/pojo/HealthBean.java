package com.torletix.mygooddoctor.health.pojo;

import java.io.Serializable;

/**
 * One article. content holds the article's "contenturl". Serializable, because a list of them is
 * read back from the "list" extra.
 */
public class HealthBean implements Serializable {
    private String id;
    private String title;
    private String img;
    private String content;
    private String time;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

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
