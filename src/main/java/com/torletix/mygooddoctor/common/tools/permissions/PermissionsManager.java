/*
 * Keeps one shared list of pending PermissionsResultAction objects. A request first checks every
 * permission. If all are already granted, the action's onGranted runs at once; otherwise the
 * action records the permissions, joins the list, and the system request goes out. When
 * BaseActivity or BaseFragment pass on the reply, notifyPermissionsChange offers each permission
 * result to each pending action and drops an action once it reports that it is done.
 */
package com.torletix.mygooddoctor.common.tools.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and runs the action when the answer comes back through
 * notifyPermissionsChange (BaseActivity and BaseFragment forward it).
 */
public class PermissionsManager {

    /**
     * One code serves every request, so replies are matched to actions by permission name, not by
     * code.
     */
    private static final int REQUEST_CODE = 1;
    private static PermissionsManager mInstance;
    private final List<PermissionsResultAction> mPendingActions = new ArrayList<PermissionsResultAction>();

    public static synchronized PermissionsManager getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionsManager();
        }
        return mInstance;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        if (hasAllPermissions(activity, permissions)) {
            action.onGranted();
            return;
        }
        action.registerPermissions(permissions);
        // Added before the request is sent, so the reply always finds the action waiting.
        mPendingActions.add(action);
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Fragment fragment, String[] permissions, PermissionsResultAction action) {
        if (hasAllPermissions(fragment.getActivity(), permissions)) {
            action.onGranted();
            return;
        }
        action.registerPermissions(permissions);
        mPendingActions.add(action);
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        // A copy is walked, so an action may ask again from its own callback.
        for (PermissionsResultAction action : new ArrayList<PermissionsResultAction>(mPendingActions)) {
            // Stops at the shorter array. An empty reply, which the system sends when a request is
            // cancelled, leaves every action pending.
            for (int i = 0; i < permissions.length && i < results.length; i++) {
                if (action.onResult(permissions[i], results[i])) {
                    // An action that finishes partway through a reply is removed there, and the
                    // break moves on to the next action.
                    mPendingActions.remove(action);
                    break;
                }
            }
        }
    }

    private boolean hasAllPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Returns false at the first missing permission; an empty array counts as all granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
