package com.torletix.mygooddoctor.recommend.pojo;

/**
 * The same sub-department entry as HospitalinfoItemBean, under the name the second-level department list uses.
 */
public class TwoDepartBean extends HospitalinfoItemBean {
}
