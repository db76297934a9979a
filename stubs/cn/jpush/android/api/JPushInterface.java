// Stand-in for the JPush push SDK (not served by any registry here): only the members this app calls; no push service is contacted.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

/**
 * The push service, kept local: it logs what it would do when debug mode is on.
 */
public class JPushInterface {
    /** The intent extra that holds a notification's alert text. */
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    private static final String TAG = "JPushInterface";

    private static boolean sDebug;

    public static void init(Context context) {
        if (sDebug) {
            Log.d(TAG, "init " + context.getPackageName());
        }
    }

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        if (sDebug) {
            Log.d(TAG, "alias " + alias + ", tags " + tags);
        }
    }
}
