/*
 * Builds a Dialog from the dialog_custom layout in the customdialog style, fills in the title,
 * message and both button labels, and shows it from the constructor, so making the object is all a
 * caller needs to do. Each button dismisses the dialog first and then calls its listener method,
 * so the listener runs with the dialog already closed. The listener is called without a null
 * check, so it must be given.
 */
package com.torletix.mygooddoctor.common.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.interfaces.OnCustomClickLister;

/**
 * A two-button prompt that shows itself when built. Either button closes it and then reports to
 * the listener.
 */
public class CustomDialog {
    private Dialog dialog;

    public CustomDialog(Context context, String title, String msg, String left, String right, final OnCustomClickLister lister) {
        // Inflated with no parent; setContentView then attaches the view to the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        dialog = new Dialog(context, R.style.customdialog);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.tv_customdialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_customdialog_msg)).setText(msg);
        TextView tv_left = (TextView) view.findViewById(R.id.tv_customdialog_left);
        TextView tv_right = (TextView) view.findViewById(R.id.tv_customdialog_right);
        tv_left.setText(left);
        tv_right.setText(right);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                lister.onLeftClick();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                lister.onRightClick();
            }
        });
        dialog.show();
    }
}
