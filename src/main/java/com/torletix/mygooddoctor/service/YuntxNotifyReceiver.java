/*
 * Shows a long toast for every broadcast delivered to it, whatever the intent's action or extras.
 */
package com.torletix.mygooddoctor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 广播接收者
 */
public class YuntxNotifyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "接受到了广播", Toast.LENGTH_LONG).show();
    }

}
