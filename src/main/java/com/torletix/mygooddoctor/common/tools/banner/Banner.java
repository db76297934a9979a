/*
 * Holds a ViewPager over a list of HeaderHeadBean pictures, with a row of dots at the bottom, one
 * per picture. setImagesL copies the list, makes the adapter rebuild every page, rebuilds the dots
 * and returns to page 0. The page-change listener then keeps the dot for the current page white
 * and the others half-transparent. Pictures load through x.image(), and a tap passes position + 1
 * to the listener.
 */
package com.torletix.mygooddoctor.common.tools.banner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torletix.mygooddoctor.header.pojo.HeaderHeadBean;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the banner pictures with a row of dots. Taps report the page as a 1-based position.
 * Style 0 hides the dots; gravity 5/6/7 puts them left/centre/right.
 */
public class Banner extends FrameLayout {
    private ViewPager viewPager;
    private LinearLayout indicator;
    /**
     * Replaced rather than changed by setImagesL, so later changes to the caller's list do not
     * reach the pager.
     */
    private List<HeaderHeadBean> images = new ArrayList<HeaderHeadBean>();
    private OnBannerClickListener listener;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        indicator.setPadding(0, 0, 0, 10);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.setAdapter(new BannerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public void setBannerStyle(int style) {
        indicator.setVisibility(style == 0 ? GONE : VISIBLE);
    }

    public void setIndicatorGravity(int gravity) {
        // Any other value, 6 included, centres the dots.
        indicator.setGravity(gravity == 5 ? Gravity.LEFT : gravity == 7 ? Gravity.RIGHT : Gravity.CENTER);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    public void setImagesL(List<HeaderHeadBean> list) {
        images = new ArrayList<HeaderHeadBean>(list);
        // Together with POSITION_NONE in the adapter, this makes the pager drop and re-create
        // every page instead of keeping old pictures.
        viewPager.getAdapter().notifyDataSetChanged();
        indicator.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(getContext());
            // Sizes and margins are raw pixels, not dp, so the dots look smaller on denser
            // screens.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
            params.setMargins(5, 0, 5, 0);
            indicator.addView(dot, params);
        }
        viewPager.setCurrentItem(0);
        // Called directly because setCurrentItem(0) on the page already shown fires no
        // onPageSelected, as happens on a second setImagesL.
        showIndicator(0);
    }

    private void showIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // 0x80FFFFFF is white at about half alpha.
            indicator.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : 0x80FFFFFF);
        }
    }

    public interface OnBannerClickListener {
        void OnBannerClick(View view, int position);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as gone after notifyDataSetChanged, so new pictures replace the
            // old ones.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new ImageView is made for each page, and destroyItem removes it when the pager
            // drops that page.
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String img = images.get(position).getImg();
            // Relative paths are on the app's server, like the other pictures of the home page.
            x.image().bind(imageView, img != null && img.startsWith("http") ? img : "https://203.0.113.10" + img);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(v, position + 1);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
