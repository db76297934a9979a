/*
 * Records the role picked on two text buttons in the preferences, then opens the login screen.
 * This screen stays on the back stack underneath.
 */
package com.torletix.mygooddoctor.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;

/**
 * Picks the role (用户 or 医生) that the login screens use, then opens LoginActivity. Login's
 * back link finishes back to this screen.
 */
public class RoleSelect extends BaseActivity implements View.OnClickListener {
    private TextView tv_role_user;
    private TextView tv_role_doctor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_select);
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        tv_role_user = (TextView) findViewById(R.id.tv_role_user);
        tv_role_doctor = (TextView) findViewById(R.id.tv_role_doctor);
    }

    @Override
    protected void initEvents() {
        // Both buttons share one handler, which tells them apart by view id.
        tv_role_user.setOnClickListener(this);
        tv_role_doctor.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Stored as a boolean under "isdoctor". It is true only for the doctor button, so any
        // other clicked view counts as a user.
        SharePreferenceUtil.setValue(this, "isdoctor", v.getId() == R.id.tv_role_doctor);
        Intent intent = new Intent(this, LoginActivity.class);
        // This screen is not finished, so choosing again after coming back overwrites the stored
        // role.
        startActivity(intent);
    }
}
