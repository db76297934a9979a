/*
 * Launch screen that routes the user according to values stored through SharePreferenceUtil. If
 * the app already has a task and the launcher starts it again, the screen finishes at once so the
 * existing task comes back unchanged. A stored userid with the isdoctor flag leads to
 * DoctorMainActivity after 500 ms. A stored userid without that flag leads straight to
 * MainActivity. With no userid, the screen waits 500 ms and then opens GuideActivity.
 */
package com.torletix.mygooddoctor.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.appguide.GuideActivity;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.doctoryuyue.activity.DoctorMainActivity;

import java.util.HashMap;
import java.util.Map;

public class FlashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_flash);
        // Only a launcher MAIN intent on a non-root instance is dropped; other intents that reach
        // a non-root instance still run the routing below.
        if (!this.isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        // An empty userid string means no logged-in user.
        if(!SharePreferenceUtil.getString(FlashActivity.this,"userid").equals("")){
            if(SharePreferenceUtil.getBoolean(FlashActivity.this,"isdoctor")){
                Map<String,Object> map = new HashMap<>();
                map.put("userid",SharePreferenceUtil.getString(FlashActivity.this,"userid"));
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // userid is read again when the delayed task runs, so if
                                        // it was cleared during the 500 ms the user goes to
                                        // GuideActivity instead.
                                        if (!"".equals(SharePreferenceUtil.getString(FlashActivity.this,"userid"))) {
                                            Intent intent = new Intent(FlashActivity.this, DoctorMainActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }else{
                                            Intent intent=new Intent(FlashActivity.this,GuideActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                },500);
            }else{
                // A non-doctor user skips the delay and leaves the splash screen at once.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }else{
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The 500 ms wait keeps the splash layout visible; the userid is read again
                    // when the task runs, and if it was set in the meantime the user goes to
                    // MainActivity.
                    if (!"".equals(SharePreferenceUtil.getString(FlashActivity.this,"userid"))) {
                        Intent intent = new Intent(FlashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        Intent intent=new Intent(FlashActivity.this,GuideActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            },500);
        }

    }
}
