// Stand-in for the LitePal ORM library's LitePalApplication (not served by any registry here): the Application the app extends.
package org.litepal;

import android.app.Application;

/**
 * The Application the app's own Application extends; it adds nothing here.
 */
public class LitePalApplication extends Application {
}
