/*
 * Shows the intro pager on launch, unless the "status" flag in the "first" preferences is false;
 * in that case it goes straight to RoleSelect before any view is built. Otherwise onCreate calls
 * initViews, initEvents and initData in that order after setContentView, because the listeners and
 * the adapter need the views found first. An inline adapter builds three text pages, and a
 * page-change listener shows the start button on the last one. Both ways out go through
 * startRoleSelect.
 */
package com.torletix.mygooddoctor.appguide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.main.activity.RoleSelect;

/**
 * Entry for a user who is not logged in. Until MainActivity has been reached once ("first"/"status"
 * is still true) it shows the intro pages; either way it leads to RoleSelect.
 */
public class GuideActivity extends BaseActivity {
    /**
     * Each entry becomes one page, and the array length also sets the page count and the last
     * index (2 for three entries).
     */
    private static final String[] PAGES = {"预约挂号\n名院名医 在线预约", "健康资讯\n每日健康 知识推荐", "我的医生\n就诊记录 随时查看"};
    private ViewPager vp_guide;
    private Button btn_guide_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences pref = getSharedPreferences("first", MODE_PRIVATE);
        // The default of true means a device with no saved value sees the intro. The return skips
        // setContentView, so no guide views are ever created.
        if (!pref.getBoolean("status", true)) {
            startRoleSelect();
            return;
        }
        setContentView(R.layout.activity_guide);
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        btn_guide_start = (Button) findViewById(R.id.btn_guide_start);
    }

    @Override
    protected void initEvents() {
        btn_guide_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRoleSelect();
            }
        });
        // The start button shows on the last page only.
        vp_guide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages, only position 2 shows the button. No selection event fires
                // before the first swipe, so on the first page the button's visibility comes from
                // the layout.
                btn_guide_start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        vp_guide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are plain centred white TextViews made on demand; the pager keeps only
                // nearby pages and destroyItem removes the rest.
                TextView page = new TextView(GuideActivity.this);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(22);
                page.setTextColor(Color.WHITE);
                page.setText(PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private void startRoleSelect() {
        startActivity(new Intent(this, RoleSelect.class));
        // finish takes this screen off the back stack, so Back from RoleSelect does not come back
        // here.
        finish();
    }
}
