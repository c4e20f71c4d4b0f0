/*
 * Reacts to edits of the login account field. A valid phone number clears the field's error look,
 * hides the tip and dismisses the popup; any other text starts a background account lookup on the
 * store's executor, replacing any earlier lookup still held in pendingTask, and the result goes to
 * a LoginLookupCallback.
 */
package com.privilin.cloudpc.android.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.concurrent.Future;

import lookup.AccountStore;
import lookup.LoginLookupTask;

/**
 * 账户文本变更
 */
public final class LoginAccountTextWatcher implements TextWatcher {

    public final LoginActivity activity;

    public LoginAccountTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        LoginActivity activity = this.activity;

        // Validity is checked on the field's current text, while the lookup uses the Editable
        // passed in.
        String phoneEditText = activity.getBinding().accountInput.getText().toString();

        if (LoginActivity.isValidPhone(phoneEditText)) {
            activity.getBinding().accountContainer.setSelected(false);
            activity.getBinding().tipText.setVisibility(View.GONE);
            activity.getPopupState().dismiss();
        } else {
            // String.valueOf turns a null Editable into the text "null" instead of throwing.
            String username = String.valueOf(s);

            final LoginLookupCallback callback = new LoginLookupCallback(activity);
            AccountStore accountStore = activity.getAccountStore();

            // 取消上一次未完成的查询
            Future<?> pendingTask = accountStore.pendingTask;
            if (pendingTask != null) {
                // cancel(true) may interrupt a running lookup; an already finished task is
                // unaffected, so its callback may already have run.
                pendingTask.cancel(true);
            }
            LoginLookupTask task = new LoginLookupTask(accountStore, username, callback);
            // Keeping the new Future lets the next keystroke cancel this lookup.
            accountStore.pendingTask = accountStore.executor.submit(task);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
