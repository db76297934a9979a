/*
 * Pairs a display name with an image resource id, both fixed at construction. The img field has no
 * setter here and stays null unless it is assigned from within the package.
 */
package com.torletix.mygooddoctor.header.pojo;

public class Recycleview_HealthInfo {
    private String name;
    private int imageID;
    String img;

    public Recycleview_HealthInfo(String name,int imageID){
        this.name = name;
        this.imageID = imageID;
    }

    public String getName(){
        return  name;
    }
    public int getImageID(){
        return imageID;
    }

    public String getImg() {
        return img;
    }



}
