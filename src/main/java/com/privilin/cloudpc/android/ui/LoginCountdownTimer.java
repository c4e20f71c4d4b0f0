/*
 * Runs a 60-second countdown that ticks once a second, writing the remaining seconds into
 * accountDropdownButton on each tick, then re-enabling the button and restoring its get-code label
 * when time runs out.
 */
package com.privilin.cloudpc.android.ui;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import com.privilin.cloudpc.android.R;

/**
 * 验证码倒计时
 */
public final class LoginCountdownTimer extends CountDownTimer {

    public final LoginActivity activity;

    public LoginCountdownTimer(LoginActivity activity) {
        super(60_000L, 1_000L);
        this.activity = activity;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,400 ms left shows as 59.
        int timeLeft = (int) (millisUntilFinished / 1_000L);

        LoginActivity activity = this.activity;

        final String text = activity.getString(R.string.activation_code_time, timeLeft);
        activity.getBinding().accountDropdownButton.setText(text); // 剩余时间
    }

    @Override
    public void onFinish() {
        LoginActivity activity = this.activity;

        // 倒计时结束，启用“获取验证码”按钮
        activity.getBinding().accountDropdownButton.setEnabled(true);

        final String text = activity.getString(R.string.btn_activation_code);
        activity.getBinding().accountDropdownButton.setText(text);
    }
}
