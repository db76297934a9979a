// Stand-in for the LitePal ORM library (not served by any registry here): only the members this app calls.
package org.litepal;

import android.content.Context;

/**
 * Entry point of the local database.
 */
public class LitePal {
    public static void initialize(Context context) {
    }
}
