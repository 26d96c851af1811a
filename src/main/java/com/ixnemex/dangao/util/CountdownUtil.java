package com.ixnemex.dangao.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on the send-code button: it cannot be tapped until the time is up.
 */
public class CountdownUtil extends CountDownTimer {
    private TextView textView;

    public CountdownUtil(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Disabled on every tick, since the first tick comes right at start.
        textView.setEnabled(false);
        // Whole seconds, rounded down: 59999 ms shows 59.
        textView.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setEnabled(true);
    }
}
