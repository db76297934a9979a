// Stand-in for the GalleryFinal library's ImageLoader (not served by any registry here): the interface the app's XUtilsImageLoader implements.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

/**
 * Loads a local picture into a picker thumbnail; the app supplies it through CoreConfig.
 */
public interface ImageLoader {
    void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height);

    void clearMemoryCache();
}
