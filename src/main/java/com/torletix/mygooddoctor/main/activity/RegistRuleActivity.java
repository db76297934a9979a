/*
 * Shows the registration rules layout, opened from the rule link on the registration screen, with
 * a back icon that finishes the activity. The setup runs in its own initView, called from onCreate
 * after setContentView, while the three base-class hooks stay empty.
 */
package com.torletix.mygooddoctor.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;

public class RegistRuleActivity extends BaseActivity {

    private ImageView iv_rule_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_registrule);
        initView();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {

    }

    private void initView() {
        iv_rule_back = (ImageView) findViewById(R.id.iv_rule_back);
        iv_rule_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
