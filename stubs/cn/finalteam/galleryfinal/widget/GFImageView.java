// Stand-in for the GalleryFinal library's GFImageView (not served by any registry here): the view type ImageLoader draws into.
package cn.finalteam.galleryfinal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The thumbnail view a picker hands to ImageLoader.displayImage.
 */
public class GFImageView extends ImageView {

    public GFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
