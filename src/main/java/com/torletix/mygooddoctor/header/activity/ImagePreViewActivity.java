/*
 * Reads a list of path strings and a start index from the launching intent. A ViewPager then shows
 * one ImageView per path, loaded by xUtils from the server host followed by the path. A counter of
 * the form n/total follows the current page. onCreate runs initViews, initEvents and initData in
 * that order, so the views exist before the listener and the adapter are attached.
 */
package com.torletix.mygooddoctor.header.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures of the "paths" extra (server paths), opened at the "position" extra. A tap
 * closes it.
 */
public class ImagePreViewActivity extends BaseActivity {
    private ViewPager vp_image_preview;
    private TextView tv_image_preview_num;
    /**
     * Set in initData; the page listener and the adapter both read it.
     */
    private List<String> paths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        vp_image_preview = (ViewPager) findViewById(R.id.vp_image_preview);
        tv_image_preview_num = (TextView) findViewById(R.id.tv_image_preview_num);
    }

    @Override
    protected void initEvents() {
        vp_image_preview.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages are counted from 0 but shown from 1, so page 0 of four reads 1/4.
                tv_image_preview_num.setText((position + 1) + "/" + paths.size());
            }
        });
    }

    @Override
    protected void initData() {
        // An unchecked cast: the extra has to be a serializable list of strings. A missing extra
        // gives null, which is replaced by an empty list so that size() and isEmpty() work.
        paths = (List<String>) getIntent().getSerializableExtra("paths");
        if (paths == null) {
            paths = new ArrayList<String>();
        }
        int current = getIntent().getIntExtra("position", 0);
        vp_image_preview.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView itself, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePreViewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The path is appended to the host with no separator added.
                x.image().bind(imageView, "https://203.0.113.10" + paths.get(position));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping any picture closes the preview.
                        finish();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vp_image_preview.setCurrentItem(current);
        // Set here because onPageSelected does not fire for the starting page; with no paths the
        // counter is left blank.
        tv_image_preview_num.setText(paths.isEmpty() ? "" : (current + 1) + "/" + paths.size());
    }
}
