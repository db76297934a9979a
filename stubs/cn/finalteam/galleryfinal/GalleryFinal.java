// Stand-in for the GalleryFinal photo picker library (not served by any registry here): picks from the pictures folder, only the members this app calls.
package cn.finalteam.galleryfinal;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * A picker with no screen: it takes the jpg/jpeg/png files in the device's public Pictures
 * folder, in name order. A single pick returns the first one, a multi pick all of them up to the
 * FunctionConfig limit. The result reaches the callback on the main looper, as a picker returning
 * would; with no picture there it gets onHanlderFailure.
 */
public class GalleryFinal {
    private static CoreConfig mCoreConfig;

    public static void init(CoreConfig coreConfig) {
        mCoreConfig = coreConfig;
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        pick(requestCode, config, false, callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        pick(requestCode, config, true, callback);
    }

    private static void pick(final int requestCode, FunctionConfig config, boolean muti, final OnHanlderResultCallback callback) {
        if (config == null && mCoreConfig != null) {
            config = mCoreConfig.getFunctionConfig();
        }
        int max = !muti ? 1 : config != null ? config.getMutiSelectMaxSize() : Integer.MAX_VALUE;
        final List<PhotoInfo> photos = new ArrayList<>();
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (photos.size() < max && file.isFile()
                        && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    PhotoInfo photo = new PhotoInfo();
                    photo.setPhotoPath(file.getAbsolutePath());
                    photos.add(photo);
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (photos.isEmpty()) {
                    callback.onHanlderFailure(requestCode, "没有找到图片");
                } else {
                    callback.onHanlderSuccess(requestCode, photos);
                }
            }
        });
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
