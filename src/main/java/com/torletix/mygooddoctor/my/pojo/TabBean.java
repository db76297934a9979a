/*
 * Pairs a tag's id with its display name, both plain text with no checks.
 */
package com.torletix.mygooddoctor.my.pojo;

/**
 * 标签的实体类
 */

public class TabBean {

    private String id;
    private String name;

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
}
