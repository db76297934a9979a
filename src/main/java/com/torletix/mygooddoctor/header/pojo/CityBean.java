package com.torletix.mygooddoctor.header.pojo;

import com.torletix.mygooddoctor.my.pojo.TabBean;

/** The same id-and-name entry as TabBean, under the name the region popups use. */
public class CityBean extends TabBean {
}
