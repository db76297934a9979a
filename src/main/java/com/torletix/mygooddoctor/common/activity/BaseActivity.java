package com.torletix.mygooddoctor.common.activity;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.torletix.mygooddoctor.common.tools.permissions.PermissionsManager;

/**
 * Base of the app's screens. Subclasses call initViews, initEvents and initData themselves after
 * setContentView; permission replies are handed on to PermissionsManager.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract void initViews();

    protected abstract void initEvents();

    protected abstract void initData();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}
