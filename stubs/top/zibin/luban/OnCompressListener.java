// Stand-in for the Luban image compression library's OnCompressListener (not served by any registry here): only the members this app calls.
package top.zibin.luban;

import java.io.File;

/**
 * Told when a Luban compression starts, and then of the compressed file or the failure.
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
