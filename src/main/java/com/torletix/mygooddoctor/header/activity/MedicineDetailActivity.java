/*
 * Displays a static layout whose only behaviour is closing when its container is tapped.
 */
package com.torletix.mygooddoctor.header.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;

public class MedicineDetailActivity extends BaseActivity {

    private LinearLayout mydoctorlinerlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_detail);
        initViews();
        // initData is empty, so calling it before initEvents has no effect on the listener setup.
        initData();
        initEvents();
    }

    @Override
    protected void initViews() {
        mydoctorlinerlayout = (LinearLayout) findViewById(R.id.mydoctorlinerlayout);
    }

    @Override
    protected void initEvents() {
        // A tap anywhere on this container finishes the activity, returning to the previous
        // screen.
        mydoctorlinerlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
