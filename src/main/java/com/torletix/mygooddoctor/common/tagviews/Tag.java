package com.torletix.mygooddoctor.common.tagviews;

import android.graphics.Color;

/**
 * One chip of a TagView: its text and how it is drawn (sizes in dp, text size in sp).
 */
public class Tag {
    public String text;
    public int tagTextColor = Color.WHITE;
    public float tagTextSize = 14f;
    public int layoutColor = Color.parseColor("#AED374");
    public float radius = 5f;
    public float layoutBorderSize = 0f;
    public int layoutBorderColor = Color.WHITE;

    public Tag(String text) {
        this.text = text;
    }
}
