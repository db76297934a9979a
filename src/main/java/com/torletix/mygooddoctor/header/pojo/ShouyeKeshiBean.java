package com.torletix.mygooddoctor.header.pojo;

/** The same department entry as HeaderDepartmentBean, under the name the department popups and lists use. */
public class ShouyeKeshiBean extends HeaderDepartmentBean {
}
