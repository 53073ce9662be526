package com.fennotro;

import android.os.CountDownTimer;
import android.view.View;

/**
 * Counts down from the given duration and updates the activity's countdown text once per second.
 */
public final class OtpCountDownTimer extends CountDownTimer {

    public final VerifyLoginOtp activity;

    /**
     * durationMillis is the total duration in milliseconds. Ticks come every 1000 ms.
     */
    public OtpCountDownTimer(VerifyLoginOtp activity, long durationMillis) {
        super(durationMillis, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59999 ms remaining shows "59".
        activity.countdownView.setText(String.valueOf(millisUntilFinished / 1000L));
    }

    @Override
    public final void onFinish() {
        activity.countdownView.setText(String.valueOf(activity.timeoutMillis.longValue() / 1000L));
        activity.countdownView.setText("60");
        // Only a local value; the activity's state is not changed here
        VerifyLoginOtp.TimerState timerState = VerifyLoginOtp.TimerState.STARTED;

        // Hides the countdown row and reveals the resend option once time runs out.
        activity.resendLayout.setVisibility(View.GONE);
        activity.resendView.setVisibility(View.VISIBLE);
    }
}
