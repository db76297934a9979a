/*
 * Holds custom permission name strings in the same nested shape as Android's generated
 * Manifest.permission class, so code can refer to them as Manifest.permission.NAME.
 */
package com.torletix.mygooddoctor;

/**
 * 自定义的manifest
 */
public final class Manifest {

    /**
     * Three names are built on this app's own package prefix; MIPUSH_RECEIVE uses a different
     * prefix, so renaming the app package leaves it unchanged.
     */
    public static final class permission {
        /**
         * 注册一个SDK发送广播的权限
         */
        public static final String JPUSH_MESSAGE = "com.torletix.mygooddoctor.permission.JPUSH_MESSAGE";
        /**
         * 注册一个SDK接收广播的权限
         */
        public static final String RECEIVE_MSG = "com.torletix.mygooddoctor.rlsdkimport.permission.RECEIVE_MSG";
        /**
         * 注册一个SDK接收IM语音拨打的广播的权限
         */
        public static final String INCOMING_CALL = "com.torletix.mygooddoctor.rlsdkimport.permission.INCOMING_CALL";
        /**
         * 用于接收透传消息广播权限
         */
        public static final String MIPUSH_RECEIVE = "com.yuntongxun.eckuailiao.permission.MIPUSH_RECEIVE";
    }
}
