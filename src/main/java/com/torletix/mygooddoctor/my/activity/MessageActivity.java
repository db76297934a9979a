/*
 * Shows a JPush notification's alert text in a CustomDialog over the push layout; either dialog
 * button closes the activity.
 */
package com.torletix.mygooddoctor.my.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.interfaces.OnCustomClickLister;
import com.torletix.mygooddoctor.common.tools.CustomDialog;

public class MessageActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push);
		// The message comes from the launching intent's extras under JPushInterface.EXTRA_ALERT.
		new CustomDialog(this, "提示", getIntent().getExtras() .getString(JPushInterface.EXTRA_ALERT) , "取消", "我知道了", new OnCustomClickLister() {
			
			@Override
			public void onRightClick() {
				finish();
			}
			
			@Override
			public void onLeftClick() {
				finish();
			}
		});
	}
}
