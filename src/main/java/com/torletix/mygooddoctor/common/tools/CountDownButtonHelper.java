/*
 * Pairs a CountDownTimer with a TextView: start disables the view and runs the timer, each tick
 * shows the whole seconds left, and onFinish enables the view again with defaultText.
 */
package com.torletix.mygooddoctor.common.tools;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Disables a "send code" view for max seconds, showing the seconds left, then restores its text.
 */
public class CountDownButtonHelper {
    private TextView view;
    private CountDownTimer timer;

    public CountDownButtonHelper(final TextView view, final String defaultText, int max, int interval) {
        this.view = view;
        timer = new CountDownTimer(max * 1000L, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 4001 ms left shows as 5 and the label does not show 0 before
                // onFinish.
                view.setText((millisUntilFinished + 999) / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                view.setEnabled(true);
                view.setText(defaultText);
            }
        };
    }

    public void start() {
        view.setEnabled(false);
        timer.start();
    }
}
