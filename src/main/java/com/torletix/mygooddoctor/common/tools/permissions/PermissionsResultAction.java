package com.torletix.mygooddoctor.common.tools.permissions;

import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * What to do once the asked permissions are known: onGranted when all are granted, onDenied with
 * the first one refused.
 */
public abstract class PermissionsResultAction {

    private final Set<String> mPermissions = new HashSet<String>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    void registerPermissions(String[] permissions) {
        Collections.addAll(mPermissions, permissions);
    }

    // Returns true when this action is done (granted or denied) and can be dropped.
    boolean onResult(String permission, int result) {
        if (!mPermissions.remove(permission)) {
            return false;
        }
        if (result != PackageManager.PERMISSION_GRANTED) {
            onDenied(permission);
            return true;
        }
        if (mPermissions.isEmpty()) {
            onGranted();
            return true;
        }
        return false;
    }
}
