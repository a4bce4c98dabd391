package com.pellemex.base;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts down on the button that requests an SMS code: while it runs the button is disabled and
 * shows the seconds left; when it ends the button is enabled again with its first text.
 */
public class SmsCountDownTimer extends CountDownTimer {
    private final Button button;
    private final CharSequence buttonText;

    public SmsCountDownTimer(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.buttonText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Rounded up, so a 60000 ms count starts at 60 and never shows 0.
        button.setText(button.getContext().getString(R.string.sms_count_down, (millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(buttonText);
    }
}
