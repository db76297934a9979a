// Stand-in for the XRecyclerView library's ProgressStyle (not served by any registry here): only the constant this app uses.
package com.jcodecraeer.xrecyclerview;

/**
 * Spinner styles of the refresh header and the load-more footer.
 */
public class ProgressStyle {
    public static final int BallSpinFadeLoader = 22;
}
