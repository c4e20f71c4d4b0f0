/*
 * Feedback result dialog made by passing its Builder to the constructor, which copies the listener
 * and the cancelable flag. onCreate inflates dialog_feedback_result and focuses the confirm
 * button. onClick dismisses for both the confirm id and the btn_cancel id, and runs the listener
 * only for the confirm one.
 */
package com.privilin.cloudpc.android.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.cloudpc.android.R;
import com.privilin.cloudpc.android.ui.FeedBackActivity;

public class FeedbackResultDialog extends BaseDialog implements View.OnClickListener {
    public Button confirmButton;
    public boolean cancelable = true;
    public final boolean dismissOnConfirm;
    public final BaseDialog.SecondaryClickListener confirmListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback_result);
        getWindow().setDimAmount(0.7f);
        ImageView statusIcon = findViewById(R.id.icon);
        confirmButton = findViewById(R.id.button);
        TextView messageText = findViewById(R.id.content);
        confirmButton.setOnClickListener(this);
        // Unlike the other dialogs here, cancelability comes from the builder, and its flag
        // defaults to false.
        setCancelable(cancelable);
        confirmButton.requestFocus();
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.button) {
            if (dismissOnConfirm) {
                dismiss();
            }
            if (confirmListener != null) {
                confirmListener.run();
            }
        } else if (view.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }

    @Override
    public final void show() {
        super.show();
    }

    public static final class Builder {
        public final Context context;
        public BaseDialog.SecondaryClickListener listener;
        public boolean cancelable;

        /**
         * The context must be a FeedBackActivity, and the builder has no create(), so the dialog
         * is built by passing the builder to the public constructor.
         */
        public Builder(FeedBackActivity context) {
            this.context = context;
        }
    }

    public FeedbackResultDialog(Builder builder) {
        super(builder.context, R.style.NormalDialogStyle);
        cancelable = builder.cancelable;
        dismissOnConfirm = true;
        confirmListener = builder.listener;
    }
}
