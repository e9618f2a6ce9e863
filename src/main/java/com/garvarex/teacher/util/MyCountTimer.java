/*
 * Drives a TextView as a countdown button: each one-second tick disables it and shows the seconds
 * left, and the finish enables it again. Nothing happens until start() is called, and cancel()
 * stops it without running onFinish.
 */
package com.garvarex.teacher.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown for the SMS-code button: while it runs the button is disabled and shows the seconds
 * left in tickColor; at the end it is enabled again, says "重新获取" and takes finishColor.
 */
public class MyCountTimer extends CountDownTimer {

    private TextView btn;
    private int tickColor;
    private int finishColor;

    public MyCountTimer(Context context, TextView btn, int tickColor, int finishColor, int seconds) {
        // Seconds are turned into milliseconds in long arithmetic, and a tick is requested every
        // 1000 ms.
        super(seconds * 1000L, 1000L);
        this.btn = btn;
        this.tickColor = tickColor;
        this.finishColor = finishColor;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        btn.setEnabled(false);
        btn.setTextColor(tickColor);
        // Rounds up so a partial second still counts: 59,400 ms left gives (59,400 + 999) / 1000 =
        // 60, so the label never reads 0 before onFinish.
        btn.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        btn.setEnabled(true);
        btn.setTextColor(finishColor);
        btn.setText("重新获取");
    }
}
