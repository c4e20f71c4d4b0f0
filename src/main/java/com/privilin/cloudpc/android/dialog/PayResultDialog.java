/*
 * Payment result dialog with a confirm button and a cancel button. onCreate inflates
 * dialog_pay_result, fills the message, icon and button texts, and decides whether the message and
 * the cancel button are visible. Clicking cancel dismisses the dialog; clicking confirm does
 * nothing.
 */
package com.privilin.cloudpc.android.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.cloudpc.android.R;

import util.ResourceUtils;

public class PayResultDialog extends BaseDialog implements View.OnClickListener {
    public Button confirmButton;
    public Button cancelButton;
    public ImageView iconView;
    public TextView messageView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_result);
        getWindow().setDimAmount(0.7f);
        iconView = findViewById(R.id.icon);
        confirmButton = findViewById(R.id.button);
        messageView = findViewById(R.id.content);
        confirmButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        // Every text, colour and icon source here is the literal null or 0, so visibility depends
        // only on what ResourceUtils.isEmpty returns for null.
        if (ResourceUtils.isEmpty(null)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText((CharSequence) null);
            messageView.setTextColor(0);
        }
        iconView.setImageResource(0);
        iconView.setVisibility(View.VISIBLE);
        confirmButton.setText((CharSequence) null);
        // With cancelability off, the back key does not close the dialog; only the cancel button's
        // dismiss does, and only when that button is visible.
        setCancelable(false);
        if (ResourceUtils.isEmpty(null)) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setText((CharSequence) null);
            cancelButton.setVisibility(View.VISIBLE);
        }
        confirmButton.requestFocus();
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.button) {
            // Do nothing
        } else if (view.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }

    @Override
    public final void show() {
        super.show();
    }

    protected PayResultDialog() {
        super(null, 0);
    }
}
