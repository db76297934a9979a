// Stand-in for the LitePal ORM library (not served by any registry here): only the members this app calls.
package org.litepal;

import android.content.Context;

/**
 * Entry point of the local database; it keeps the application context the database belongs to.
 */
public class LitePal {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
