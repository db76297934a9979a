package com.torletix.mygooddoctor.common.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved values, all in one preferences file. Absent strings read as "", absent booleans
 * as false.
 */
public class SharePreferenceUtil {
    private static final String NAME = "config";
    // Kept from the last call so deletShare() can clear the file without a context.
    private static Context mContext;

    private static SharedPreferences getShare(Context context) {
        mContext = context.getApplicationContext();
        return mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getShare(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        return getShare(context).getBoolean(key, false);
    }

    public static void setValue(Context context, String key, String value) {
        getShare(context).edit().putString(key, value).commit();
    }

    public static void setValue(Context context, String key, boolean value) {
        getShare(context).edit().putBoolean(key, value).commit();
    }

    public static void deletShare() {
        if (mContext != null) {
            mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear().commit();
        }
    }
}
