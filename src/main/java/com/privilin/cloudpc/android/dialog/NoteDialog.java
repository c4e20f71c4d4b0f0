/*
 * Non-cancelable note dialog: onCreate inflates dialog_note, registers the instance with
 * DialogRegistry and wires the right button, whose click is the only way to close it here.
 */
package com.privilin.cloudpc.android.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privilin.cloudpc.android.R;

import util.DialogRegistry;

public class NoteDialog extends BaseDialog implements View.OnClickListener {
    public Button confirmButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_note);
        // Registration happens in onCreate, so it runs when the dialog is first created on show,
        // not when it is constructed.
        DialogRegistry.register(this);
        getWindow().setDimAmount(0.7f);
        setCancelable(false);
        confirmButton = findViewById(R.id.right);
        TextView messageText = findViewById(R.id.title);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.right) {
            dismiss();
        }
    }

    @Override
    public final void show() {
        super.show();
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    protected NoteDialog() {
        super(null, 0);
    }
}
