package com.torletix.mygooddoctor.main.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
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
import com.torletix.mygooddoctor.header.activity.ActivityManager;
import com.torletix.mygooddoctor.header.fragment.HeaderFragment;
import com.torletix.mygooddoctor.health.fragment.HealthFragment;
import com.torletix.mygooddoctor.my.fragment.MyFragment;
import com.torletix.mygooddoctor.recommend.fragment.RecommondFragment;
import com.torletix.mygooddoctor.saoma.fragment.MulDingDanFragment;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout zixun;
    private ImageView zixunimage;
    private LinearLayout linear_main_shouye;
    private LinearLayout linear_main_tuijian;
    private LinearLayout person_info;
    // 底部导航
    private ImageView iv_main_shouye;
    private TextView tv_main_shouye;
    private ImageView iv_main_tuijian;
    private TextView tv_main_tuijian;
    private ImageView iv_main_healthmsg;
    private TextView tv_main_helth;
    private ImageView my_img;
    private TextView tv_main_my;
    private Dialog dialog;
    private TextView unreadmsg;
    public static HeaderFragment headerfragment;
    public static RecommondFragment recommondfragment;
    public static HealthFragment healthFragment;
    public static MyFragment myfragment;

    public static FragmentManager fragmentManager;
    private IntentFilter intentFilter;
    private IMmsgBroadcastReceiver iMmsgBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: initData adds the home page again and resets the
        // static fragment references.
        super.onCreate(null);
        setContentView(R.layout.activity_main1);
        initViews();
        initEvents();
        initData();
        Intent intent = this.getIntent();
        if (!this.isTaskRoot()) {
            Intent mainIntent = this.getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        try {
            getIntent().getExtras().getString("tab");
            if (intent.getExtras() != null) {
                intent.getStringExtra("tab");
                changeTab(Integer.valueOf(intent.getStringExtra("tab")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        unReadMsgBroadcast();
        ActivityManager.addActivity(this);
        setAppAnimator();
    }

    // 在 "first" 配置中把 status 置为 false
    private void setAppAnimator() {
        SharedPreferences pref = getSharedPreferences("first", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("status", false);
        editor.commit();
    }
    protected void unReadMsgBroadcast() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.IMmsgNum.unRead");
        iMmsgBroadcast = new IMmsgBroadcastReceiver();
        this.registerReceiver(iMmsgBroadcast, intentFilter);
    }

    class IMmsgBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }

    };

    @Override
    protected void initViews() {
        person_info = (LinearLayout) findViewById(R.id.person_info);
        iv_main_shouye = (ImageView) findViewById(R.id.iv_main_shouye);
        tv_main_shouye = (TextView) findViewById(R.id.tv_main_shouye);
        linear_main_shouye = (LinearLayout) findViewById(R.id.linear_main_shouye);
        iv_main_tuijian = (ImageView) findViewById(R.id.iv_main_tuijian);
        tv_main_tuijian = (TextView) findViewById(R.id.tv_main_tuijian);
        iv_main_healthmsg = (ImageView) findViewById(R.id.iv_main_healthmsg);
        tv_main_helth = (TextView) findViewById(R.id.tv_main_helth);
        my_img = (ImageView) findViewById(R.id.my_img);// 我的
        tv_main_my = (TextView) findViewById(R.id.tv_main_my);
        linear_main_tuijian = (LinearLayout) findViewById(R.id.linear_main_tuijian);

        zixunimage = (ImageView) findViewById(R.id.iv_main_healthmsg);
        zixun = (LinearLayout) findViewById(R.id.Linear_main_healthmsg);

    }

    @Override
    protected void initEvents() {
        linear_main_shouye.setOnClickListener(this);
        linear_main_tuijian.setOnClickListener(this);
        person_info.setOnClickListener(this);
        zixun.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.linear_main_shouye:
                changeTab(0);
                break;
            case R.id.linear_main_tuijian:
                changeTab(1);
                break;
            case R.id.Linear_main_healthmsg:
                changeTab(3);
                break;
            case R.id.person_info:
                changeTab(4);
                break;

            default:
                break;
        }
    }

    @Override
    protected void initData() {

        headerfragment = new HeaderFragment();

        fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction1 = fragmentManager.beginTransaction();
        fragmentTransaction1.add(R.id.frame_main, headerfragment);
        fragmentTransaction1.commit();

        // 清空之前留下的静态 Fragment 引用
        if (recommondfragment != null) {
            recommondfragment = null;
        }
        if (healthFragment != null) {
            healthFragment = null;
        }
        if (myfragment != null) {
            myfragment = null;
        }
        if (MulDingDanFragment.guaHaoFragment != null) {
            MulDingDanFragment.guaHaoFragment = null;
        }

    }

    /*切换主界面
     * @param tab 当前按下的是第几个主界面
     */
    public void changeTab(int tab) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // 订单 (tab 5, by the "tab" extra): MulDingDanFragment over the current tab; any tab removes it
        if (fragmentManager.findFragmentByTag("dingdan") != null) {
            fragmentTransaction.remove(fragmentManager.findFragmentByTag("dingdan"));
        }
        if (tab == 5) {
            fragmentTransaction.add(R.id.frame_main, new MulDingDanFragment(), "dingdan").commit();
        }

        switch (tab) {

            case 0: //首页
                if (headerfragment == null) {
                    headerfragment = new HeaderFragment();
                    fragmentTransaction.add(R.id.frame_main, headerfragment);
                }
                fragmentTransaction.show(headerfragment);
                //保证互斥性
                if (recommondfragment != null) {
                    fragmentTransaction.hide(recommondfragment);
                }
                if (healthFragment != null) {
                    fragmentTransaction.hide(healthFragment);
                }
                if (myfragment != null) {
                    fragmentTransaction.hide(myfragment);
                }
                if (MulDingDanFragment.guaHaoFragment != null) {
                    fragmentTransaction.hide(MulDingDanFragment.guaHaoFragment);
                }

                iv_main_shouye.setImageResource(R.mipmap.shouye_l_xh);
                tv_main_shouye.setTextColor(getResources().getColor(R.color.purple));
                iv_main_tuijian.setImageResource(R.mipmap.tuijian_xh);
                tv_main_tuijian.setTextColor(getResources().getColor(R.color.black));
                iv_main_healthmsg.setImageResource(R.mipmap.jiankangzhongguoxing_xh);
                tv_main_helth.setTextColor(getResources().getColor(R.color.black));
                my_img.setImageResource(R.mipmap.wode_xh);
                tv_main_my.setTextColor(getResources().getColor(R.color.black));
                fragmentTransaction.commit();
                break;
            case 1://推荐
                if (recommondfragment == null) {
                    recommondfragment = new RecommondFragment();
                    fragmentTransaction.add(R.id.frame_main, recommondfragment);
                } else {
                    fragmentTransaction.show(recommondfragment);
                }
                if (headerfragment != null) {
                    fragmentTransaction.hide(headerfragment);
                }
                if (healthFragment != null) {
                    fragmentTransaction.hide(healthFragment);
                }
                if (myfragment != null) {
                    fragmentTransaction.hide(myfragment);
                }

                if (MulDingDanFragment.guaHaoFragment != null) {
                    fragmentTransaction.hide(MulDingDanFragment.guaHaoFragment);
                }


                iv_main_shouye.setImageResource(R.mipmap.shouye_xh);
                tv_main_shouye.setTextColor(getResources().getColor(R.color.black));
                iv_main_tuijian.setImageResource(R.mipmap.tuijian_l_xh);
                tv_main_tuijian.setTextColor(getResources().getColor(R.color.purple));
                tv_main_helth.setTextColor(getResources().getColor(R.color.black));
                iv_main_healthmsg.setImageResource(R.mipmap.jiankangzhongguoxing_xh);
                my_img.setImageResource(R.mipmap.wode_xh);
                tv_main_my.setTextColor(getResources().getColor(R.color.black));
                fragmentTransaction.commit();
                break;
            case 2: //健康中国行
                if (healthFragment == null) {
                    healthFragment = new HealthFragment();
                    fragmentTransaction.add(R.id.frame_main, healthFragment);
                }
                fragmentTransaction.show(healthFragment);
                if (headerfragment != null) {
                    fragmentTransaction.hide(headerfragment);
                }
                if (recommondfragment != null) {
                    fragmentTransaction.hide(recommondfragment);
                }
                if (myfragment != null) {
                    fragmentTransaction.hide(myfragment);
                }
                if (MulDingDanFragment.guaHaoFragment != null) {
                    fragmentTransaction.hide(MulDingDanFragment.guaHaoFragment);
                }

                iv_main_shouye.setImageResource(R.mipmap.shouye_xh);
                tv_main_shouye.setTextColor(getResources().getColor(R.color.black));
                iv_main_tuijian.setImageResource(R.mipmap.tuijian_xh);
                tv_main_tuijian.setTextColor(getResources().getColor(R.color.black));
                tv_main_helth.setTextColor(getResources().getColor(R.color.purple));
                iv_main_healthmsg.setImageResource(R.mipmap.jiankangzhongguoxing_l_xh);
                my_img.setImageResource(R.mipmap.wode_xh);
                tv_main_my.setTextColor(getResources().getColor(R.color.black));
                fragmentTransaction.commit();

                break;
            case 3:    //健康中国行
                if (healthFragment == null) {
                    healthFragment = new HealthFragment();
                    fragmentTransaction.add(R.id.frame_main, healthFragment);
                }
                fragmentTransaction.show(healthFragment);
                if (headerfragment != null) {
                    fragmentTransaction.hide(headerfragment);
                }
                if (recommondfragment != null) {
                    fragmentTransaction.hide(recommondfragment);
                }
                if (myfragment != null) {
                    fragmentTransaction.hide(myfragment);
                }
                if (MulDingDanFragment.guaHaoFragment != null) {
                    fragmentTransaction.hide(MulDingDanFragment.guaHaoFragment);
                }

                iv_main_shouye.setImageResource(R.mipmap.shouye_xh);
                tv_main_shouye.setTextColor(getResources().getColor(R.color.black));
                iv_main_tuijian.setImageResource(R.mipmap.tuijian_xh);
                tv_main_tuijian.setTextColor(getResources().getColor(R.color.black));
                tv_main_helth.setTextColor(getResources().getColor(R.color.purple));
                iv_main_healthmsg.setImageResource(R.mipmap.jiankangzhongguoxing_l_xh);
                my_img.setImageResource(R.mipmap.wode_xh);
                tv_main_my.setTextColor(getResources().getColor(R.color.black));
                fragmentTransaction.commit();
                break;
            case 4: //我的
                if (myfragment == null) {
                    myfragment = new MyFragment();
                    fragmentTransaction.add(R.id.frame_main, myfragment);
                }
                fragmentTransaction.show(myfragment);
                if (headerfragment != null) {
                    fragmentTransaction.hide(headerfragment);
                }
                if (recommondfragment != null) {
                    fragmentTransaction.hide(recommondfragment);
                }
                if (healthFragment != null) {
                    fragmentTransaction.hide(healthFragment);
                }
                if (MulDingDanFragment.guaHaoFragment != null) {
                    fragmentTransaction.hide(MulDingDanFragment.guaHaoFragment);
                }

                iv_main_shouye.setImageResource(R.mipmap.shouye_xh);
                tv_main_shouye.setTextColor(getResources().getColor(R.color.black));
                iv_main_tuijian.setImageResource(R.mipmap.tuijian_xh);
                tv_main_tuijian.setTextColor(getResources().getColor(R.color.black));
                tv_main_helth.setTextColor(getResources().getColor(R.color.black));
                iv_main_healthmsg.setImageResource(R.mipmap.jiankangzhongguoxing_xh);
                my_img.setImageResource(R.mipmap.wode_l_xh);
                tv_main_my.setTextColor(getResources().getColor(R.color.purple));
                fragmentTransaction.commit();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate 提前结束时接收器未注册
        if (iMmsgBroadcast != null) {
            this.unregisterReceiver(iMmsgBroadcast);
        }
        ActivityManager.removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
        super.onBackPressed();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.fontScale = 1;
        try {
            res.updateConfiguration(config, res.getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
            dialog.setMessage("确定要退出北京云医吗?");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            dialog.show();
        }
        return false;
    }
}
