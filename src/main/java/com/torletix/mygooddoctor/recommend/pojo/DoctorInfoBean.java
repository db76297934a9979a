package com.torletix.mygooddoctor.recommend.pojo;

/**
 * Doctor details. DoctorinfoActivity only declares a field of this type and calls nothing on it.
 */
public class DoctorInfoBean {
}
