/*
 * Shows a result dialog with an icon, a message and one confirm button that only closes it. Back
 * presses do not cancel it. Registration with DialogRegistry spans from onCreate to dismiss.
 */
package com.privilin.cloudpc.android.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.cloudpc.android.R;

import util.DialogRegistry;
import util.ResourceUtils;

public class UserVerifyResultDialog extends BaseDialog implements View.OnClickListener {
    public Button confirmButton;
    public ImageView iconView;
    public TextView messageView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_verify_result);

        // Paired with the unregister call in dismiss.
        DialogRegistry.register(this);

        getWindow().setDimAmount(0.7f);

        iconView = findViewById(R.id.iv_dialog_verify_result_icon);
        confirmButton = findViewById(R.id.bt_dialog_verify_result_confirm);
        messageView = findViewById(R.id.tv_dialog_reset_message);

        confirmButton.setOnClickListener(this);

        if (ResourceUtils.isEmpty(null)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(null);
            messageView.setTextColor(0);
        }

        iconView.setImageResource(0);
        iconView.setVisibility(View.VISIBLE);

        confirmButton.setText(null);

        setCancelable(false);

        // The confirm button gets initial focus, so a key press can confirm at once.
        confirmButton.requestFocus();
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        DialogRegistry.unregister(this);
    }

    @Override
    public final void onClick(View view) {
        // The click is matched by id, although the confirm button is the only view wired to this
        // listener.
        if (view.getId() == R.id.bt_dialog_verify_result_confirm) {
            dismiss();
        }
    }

    @Override
    public final void show() {
        super.show();
    }

    protected UserVerifyResultDialog() {
        super(null, 0);
    }
}
