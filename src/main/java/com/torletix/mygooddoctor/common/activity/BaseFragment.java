package com.torletix.mygooddoctor.common.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.torletix.mygooddoctor.common.tools.permissions.PermissionsManager;

/**
 * Base of the app's fragments. Subclasses call initViews, initEvents and initData themselves from
 * onCreateView; permission replies are handed on to PermissionsManager.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract void initViews();

    protected abstract void initEvents();

    protected abstract void initData();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}
