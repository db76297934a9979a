package com.torletix.mygooddoctor.common.tools;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

/**
 * GalleryFinal's picture loader, done with x.image().
 */
public class XUtilsImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingDrawable(defaultDrawable)
                .setFailureDrawable(defaultDrawable)
                .setSize(width, height)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        x.image().bind(imageView, path, options);
    }

    @Override
    public void clearMemoryCache() {
        x.image().clearMemCache();
    }
}
