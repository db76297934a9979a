/*
 * Checks whether the device is connected and whether it is on Wi-Fi, using a snapshot of the
 * active network taken once in the constructor.
 */
package com.torletix.mygooddoctor.common.update.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {
    private Context mContext;
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;

    public NetWorkUtils(Context context) {
        mContext = context;
        connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Later network changes are not seen, so build a new instance to refresh the snapshot.
        networkInfo = connectivityManager.getActiveNetworkInfo();
    }

    // 是否连接网络
    public boolean isConnected() {
        return networkInfo != null && networkInfo.isConnected();
    }

    // 获取网络类型
    public int getNetType() {
        // 1 means Wi-Fi, 2 means any other connected type, and 0 means no connection.
        if (isConnected()) {
            int type = networkInfo.getType();
            return ConnectivityManager.TYPE_WIFI == type ? 1 : 2;
        }
        return 0;
    }
}
