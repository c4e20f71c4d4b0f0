/*
 * Clears the password error look once the field holds at least six characters by unselecting
 * formLayout and hiding the tip. Shorter text changes nothing, so an error already shown stays
 * until the length is reached.
 */
package com.privilin.cloudpc.android.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 密码文本变更
 */
public final class LoginPasswordTextWatcher implements TextWatcher {
    public final LoginActivity activity;

    public LoginPasswordTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        LoginActivity activity = this.activity;

        String passwd = activity.getBinding().passwordInput.getText().toString();
        // Only length counts: "abc12" (5 chars) fails and "abc123" (6 chars) passes, whatever the
        // characters are.
        boolean isPasswordValid = passwd.length() >= 6;

        if (isPasswordValid) {
            activity.getBinding().formLayout.setSelected(false);
            activity.getBinding().tipText.setVisibility(View.GONE);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
