// Stand-in for the Luban image compression library (not served by any registry here): only the members this app calls.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Compresses one image file into a JPEG under the file name given, on a worker thread. Gear 3
 * compresses harder (quality 60) than the others (quality 80). The listener hears onStart at
 * launch and onSuccess / onError on the main looper.
 */
public class Luban {
    private File file;
    private int gear;
    private String filename;
    private OnCompressListener listener;

    public static Luban get(Context context) {
        return new Luban();
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public Luban setFilename(String filename) {
        this.filename = filename;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        listener.onStart();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File out = compress();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(out);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private File compress() throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            throw new IOException("cannot decode " + file);
        }
        File out = new File(filename);
        OutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, gear == 3 ? 60 : 80, stream);
        } finally {
            stream.close();
        }
        return out;
    }
}
