/*
 * Application class that runs once per process: it initialises JPush, LitePal and xUtils in
 * onCreate and holds app-wide static values, such as a theme colour string and a doctor flag, that
 * any class can read or change.
 */
package com.torletix.mygooddoctor.main.activity;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.torletix.mygooddoctor.common.tools.XUtil;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;
import org.xutils.x;

public class DoctorApp extends LitePalApplication {
    public static String doczh = "";
    /**
     * A boxed Integer, so it stays null until some code assigns it; unboxing it before then throws
     * a NullPointerException.
     */
    public static Integer msgNum;
    public static String appblue = "#4F80CF";//app主题色
    public static boolean isdoctor = true;
    @Override
    public void onCreate() {
        super.onCreate();
        JPushInterface.init(this);
        LitePal.initialize(this);
        x.Ext.init(this);//xutils初始化
        XUtil.init();
        JPushInterface.setDebugMode(true);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
