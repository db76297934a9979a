/*
 * Hosts the doctor's main screen: three bottom tabs, each of which swaps its own fragment into the
 * frame_yuyuelist container. onCreate runs initViews, initEvents and initData in that order,
 * because the listeners need the found views and onClick needs the FragmentManager that initData
 * stores. The appointment fragment is added and shown at startup. The health and profile fragments
 * are created on the first click of their tab and afterwards only shown or hidden, so each keeps
 * its state across switches. The back key opens a dialog that finishes the activity only when
 * confirmed.
 */
package com.torletix.mygooddoctor.doctoryuyue.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.doctorpersoninfo.fragment.DoctorPersonInfoFragment;
import com.torletix.mygooddoctor.doctoryuyue.fragment.DoctorYuYueFragment;
import com.torletix.mygooddoctor.health.fragment.HealthFragment;

/**
 * 医生主界面
 */

public class DoctorMainActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout rb_doctor_tab, linear_doctor_yuyue, linear_doctor_msg, linear_doctor_statistics;
    private ImageView iv_doctor_yuyue, iv_doctor_msg, iv_doctor_statistics;
    private TextView tv_doctor_yuyue, tv_doctor_msg, tv_doctor_statistics;

    /**
     * Set in initData; every tab click builds its transaction from it.
     */
    private FragmentManager fragmentManager;
    /**
     * Each tab fragment field stays null until its tab is first selected, or until initData for
     * the appointment tab. The null checks in onClick use that to add each fragment only once.
     */
    private DoctorYuYueFragment doctorYuYueFragment;//预约
    private HealthFragment healthFragment;//健康中国
    private DoctorPersonInfoFragment personInfoFragment;
    private ProgressDialog progressDialog;//请稍等

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_main);
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        rb_doctor_tab = (LinearLayout) this.findViewById(R.id.rb_doctor_tab);
        linear_doctor_yuyue = (LinearLayout) this.findViewById(R.id.linear_doctor_yuyue);
        linear_doctor_msg = (LinearLayout) this.findViewById(R.id.linear_doctor_msg);
        linear_doctor_statistics = (LinearLayout) this.findViewById(R.id.linear_doctor_statistics);

        iv_doctor_yuyue = (ImageView) this.findViewById(R.id.iv_doctor_yuyue);
        iv_doctor_msg = (ImageView) this.findViewById(R.id.iv_doctor_msg);
        iv_doctor_statistics = (ImageView) this.findViewById(R.id.iv_doctor_statistics);

        tv_doctor_yuyue = (TextView) this.findViewById(R.id.tv_doctor_yuyue);
        tv_doctor_msg = (TextView) this.findViewById(R.id.tv_doctor_msg);
        tv_doctor_statistics = (TextView) this.findViewById(R.id.tv_doctor_statistics);
    }

    @Override
    protected void initEvents() {
        linear_doctor_yuyue.setOnClickListener(this);
        linear_doctor_msg.setOnClickListener(this);
        linear_doctor_statistics.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        fragmentManager = getSupportFragmentManager();
        // One transaction adds and shows the default tab and is committed at the end of this
        // method.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Starts with the appointment tab highlighted in purple and the health tab in black,
        // matching the fragment shown below.
        iv_doctor_yuyue.setImageResource(R.mipmap.shouye_l_xh);
        tv_doctor_yuyue.setTextColor(getResources().getColor(R.color.purple));

        iv_doctor_msg.setImageResource(R.mipmap.jiankangzhongguoxing_xh);
        tv_doctor_msg.setTextColor(getResources().getColor(R.color.black));


        // On this first call the field is still null, so the appointment fragment is added to
        // frame_yuyuelist. No hide calls are needed because no other tab fragment exists yet.
        if (doctorYuYueFragment == null) {
            doctorYuYueFragment = new DoctorYuYueFragment();
            fragmentTransaction.add(R.id.frame_yuyuelist, doctorYuYueFragment);
        }
        fragmentTransaction.show(doctorYuYueFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {
        // Each click builds one transaction that removes the statistics fragment if present, shows
        // the chosen tab's fragment and hides the other two, then commits once.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The statistics a profile row opened over the frame close with any tab.
        if (fragmentManager.findFragmentByTag("statistics") != null) {
            fragmentTransaction.remove(fragmentManager.findFragmentByTag("statistics"));
        }

        int i = view.getId();
        // Every branch resets all three icons and label colours, so only the chosen tab is purple
        // whatever was selected before.
        if (i == R.id.linear_doctor_yuyue) {
            iv_doctor_yuyue.setImageResource(R.mipmap.tuijian_l_xh);
            tv_doctor_yuyue.setTextColor(getResources().getColor(R.color.purple));

            iv_doctor_msg.setImageResource(R.mipmap.jiankangzhongguoxing_xh);
            tv_doctor_msg.setTextColor(getResources().getColor(R.color.black));

            iv_doctor_statistics.setImageResource(R.mipmap.wode_xh);
            tv_doctor_statistics.setTextColor(getResources().getColor(R.color.black));
            // Created and added on first use only. Later clicks reuse the kept instance, whose
            // state survives because hide does not remove it.
            if (doctorYuYueFragment == null) {
                doctorYuYueFragment = new DoctorYuYueFragment();
                fragmentTransaction.add(R.id.frame_yuyuelist, doctorYuYueFragment);
            }
            fragmentTransaction.show(doctorYuYueFragment);
            // The other tabs' fragments may not exist yet if they were never opened, hence the
            // null checks before hide.
            if (personInfoFragment != null) {
                fragmentTransaction.hide(personInfoFragment);
            }
            if (healthFragment != null) {
                fragmentTransaction.hide(healthFragment);
            }
            // The commit happens inside each branch, so a view id outside the three tabs leaves
            // the transaction uncommitted, including the statistics removal.
            fragmentTransaction.commit();

        } else if (i == R.id.linear_doctor_msg) {
            iv_doctor_yuyue.setImageResource(R.mipmap.tuijian_xh);
            tv_doctor_yuyue.setTextColor(getResources().getColor(R.color.black));

            iv_doctor_msg.setImageResource(R.mipmap.jiankangzhongguoxing_l_xh);
            tv_doctor_msg.setTextColor(getResources().getColor(R.color.purple));

            iv_doctor_statistics.setImageResource(R.mipmap.wode_xh);
            tv_doctor_statistics.setTextColor(getResources().getColor(R.color.black));
            // The health fragment is created and added to the shared frame on first selection,
            // then only shown.
            if (healthFragment == null) {
                healthFragment = new HealthFragment();
                fragmentTransaction.add(R.id.frame_yuyuelist, healthFragment);
            }
            fragmentTransaction.show(healthFragment);
            if (doctorYuYueFragment != null) {
                fragmentTransaction.hide(doctorYuYueFragment);
            }
            if (personInfoFragment != null) {
                fragmentTransaction.hide(personInfoFragment);
            }
            fragmentTransaction.commit();

        } else if (i == R.id.linear_doctor_statistics) {
            iv_doctor_yuyue.setImageResource(R.mipmap.tuijian_xh);
            tv_doctor_yuyue.setTextColor(getResources().getColor(R.color.black));

            iv_doctor_msg.setImageResource(R.mipmap.jiankangzhongguoxing_xh);
            tv_doctor_msg.setTextColor(getResources().getColor(R.color.black));

            iv_doctor_statistics.setImageResource(R.mipmap.wode_l_xh);
            tv_doctor_statistics.setTextColor(getResources().getColor(R.color.purple));
            // The profile fragment follows the same pattern as the other tabs: added on first use,
            // then shown while the others are hidden.
            if (personInfoFragment == null) {
                personInfoFragment = new DoctorPersonInfoFragment();
                fragmentTransaction.add(R.id.frame_yuyuelist, personInfoFragment);
            }
            fragmentTransaction.show(personInfoFragment);
            if (doctorYuYueFragment != null) {
                fragmentTransaction.hide(doctorYuYueFragment);
            }
            if (healthFragment != null) {
                fragmentTransaction.hide(healthFragment);
            }
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled. The dialog appears on each back press, and nothing else
        // happens until a button is chosen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确定要退出云医吗?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // finish closes only this activity. The negative button has an empty handler
                    // and only lets the dialog dismiss.
                    finish();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }
        // false is returned for every key, including back, and super.onKeyDown is not called, so
        // this method never reports a key as consumed.
        return false;
    }
}
