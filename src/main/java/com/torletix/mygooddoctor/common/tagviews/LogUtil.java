/*
 * Wraps android.util.Log; verbose and debug messages are written only when Constants.DEBUG is
 * true, while info, warning and error are always written.
 */
package com.torletix.mygooddoctor.common.tagviews;

import android.util.Log;

class LogUtil {

    /**
     * Prepended with no separator, so the message "start" is logged as "[kaede]start".
     */
    public static final String PREFIX = "[kaede]";

    public static void v(String TAG, String msg) {
        if (Constants.DEBUG)
            Log.v(TAG, PREFIX + msg);
    }

    public static void d(String TAG, String msg) {
        if (Constants.DEBUG)
            Log.d(TAG, PREFIX + msg);
    }

    public static void i(String TAG, String msg) {
        Log.i(TAG, PREFIX + msg);
    }

    public static void w(String TAG, String msg) {
        Log.w(TAG, PREFIX + msg);
    }

    public static void e(String TAG, String msg) {
        Log.e(TAG, PREFIX + msg);
    }
}
