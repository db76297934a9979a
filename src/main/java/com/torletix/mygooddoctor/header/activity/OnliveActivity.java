/*
 * Shows the fixed activity_header_onlive screen, whose only wired behaviour is the back icon; that
 * icon routes through this activity's own onClick, which closes the screen.
 */
package com.torletix.mygooddoctor.header.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;

public class OnliveActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_onlive_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_onlive);
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        iv_onlive_back = (ImageView) findViewById(R.id.iv_onlive_back);

    }

    @Override
    protected void initEvents() {
        iv_onlive_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; iv_onlive_back is the only view registered here and finishes the
        // activity, while any other id falls to the empty default.
        switch (view.getId()) {
            case R.id.iv_onlive_back:
                finish();
                break;
            default:
                break;
        }
    }
}
