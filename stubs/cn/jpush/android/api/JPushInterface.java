// Stand-in for the JPush push SDK (not served by any registry here): only the members this app calls; no push service is contacted.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

/**
 * The push service, kept local: it remembers the alias and tags this device would be reached by,
 * and logs what it would do when debug mode is on.
 */
public class JPushInterface {
    /** The intent extra that holds a notification's alert text. */
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    private static final String TAG = "JPushInterface";

    private static boolean sDebug;
    private static String sAlias;
    private static Set<String> sTags;

    public static void init(Context context) {
        if (sDebug) {
            Log.d(TAG, "init " + context.getPackageName());
        }
    }

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        sAlias = alias;
        sTags = tags;
        if (sDebug) {
            Log.d(TAG, "alias " + alias + ", tags " + tags);
        }
    }
}
