/*
 * Empty type with no fields or methods, so it carries no data.
 */
package com.torletix.mygooddoctor.header.pojo;

public class HeadListBean {
}
