/*
 * Base dialog that keeps the shared DialogManager registry in step with the screen. show adds the
 * dialog to DialogManager.dialogs, dismisses a different current dialog and takes the current
 * slot. dismiss removes the dialog again, and its bookkeeping runs even when the platform dismiss
 * fails.
 */
package com.privilin.cloudpc.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.privilin.cloudpc.android.ui.SplashActivity;

public abstract class BaseDialog extends Dialog {
    public SecondaryClickListener secondaryListener;
    public PrimaryClickListener primaryListener;

    @Override
    public void dismiss() {
        try {
            // If super.dismiss() throws, the exception is logged and the bookkeeping below still
            // runs.
            super.dismiss();
        } catch (Exception e) {
            LogUtils.e("dismiss has exception", e);
        } finally {
            // Clears the current slot only while it still points here, so dismissing an older
            // dialog does not forget a newer one.
            if (DialogManager.currentDialog == this) {
                DialogManager.currentDialog = null;
            }
            DialogManager.dialogs.remove(this);
        }
    }

    @Override
    public void show() {
        super.show();
        if (!DialogManager.dialogs.contains(this)) {
            DialogManager.dialogs.add(this);
        }
        Dialog dialog = DialogManager.currentDialog;
        // The earlier dialog is dismissed only if it is still showing and its owner activity
        // exists and is not destroyed; otherwise it is left as is but loses the current slot. If
        // it is a BaseDialog, its own dismiss clears the slot, and the next line then takes it.
        if (dialog != null && dialog != this && dialog.isShowing()) {
            Activity ownerActivity = dialog.getOwnerActivity();
            if (ownerActivity != null && !ownerActivity.isDestroyed()) {
                dialog.dismiss();
            }
        }
        DialogManager.currentDialog = this;
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public BaseDialog(SplashActivity context) {
        super((Context) context);
    }

    public interface SecondaryClickListener {
        void run();
    }

    public interface PrimaryClickListener {
        void run();
    }

    /**
     * Each combined interface inherits the same run() from both parents, so it still has a single
     * abstract method.
     */
    public interface DismissListener extends SecondaryClickListener, PrimaryClickListener {
    }

    public interface ConfirmListener extends PrimaryClickListener, SecondaryClickListener {
    }
}
