/*
 * Single-button dialog built through its Builder: the constructor copies the title, content,
 * button text and listener, and it forces dismiss-on-click on and cancelability off. onCreate
 * inflates dialog_common_one and hides the title or content when it is empty. onClick dismisses
 * and then runs the listener.
 */
package com.privilin.cloudpc.android.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privilin.cloudpc.android.R;

import util.ResourceUtils;

public class CommonOneButtonDialog extends BaseDialog implements View.OnClickListener {
    public Button button;
    public TextView contentView;
    public TextView titleView;
    public boolean cancelable = true;
    public final String title;
    public final String content;
    public final String buttonText;
    public final boolean dismissOnClick;
    public final BaseDialog.SecondaryClickListener listener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_one);
        getWindow().setDimAmount(0.7f);
        button = findViewById(R.id.button);
        contentView = findViewById(R.id.content);
        titleView = findViewById(R.id.title);
        button.setOnClickListener(this);
        // The button is the only control, so it gets focus straight after lookup.
        button.requestFocus();
        String str = title;
        if (ResourceUtils.isEmpty(str)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(str);
        }
        String str2 = content;
        if (ResourceUtils.isEmpty(str2)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(str2);
        }
        // Unlike the title and content, the button is never hidden; a null buttonText leaves it
        // with empty text.
        button.setText(buttonText);
        setCancelable(cancelable);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.button) {
            // Dismissing before the listener runs means DialogManager has already released this
            // dialog when the listener shows another one.
            if (dismissOnClick) {
                dismiss();
            }
            if (listener != null) {
                listener.run();
            }
        }
    }

    @Override
    public final void show() {
        super.show();
    }

    public static final class Builder {
        public final Context context;
        public String title;
        public String content;
        public String buttonText;
        public BaseDialog.SecondaryClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public final CommonOneButtonDialog create() {
            return new CommonOneButtonDialog(this);
        }
    }

    public CommonOneButtonDialog(Builder builder) {
        super(builder.context, R.style.NormalDialogStyle);
        title = builder.title;
        content = builder.content;
        buttonText = builder.buttonText;
        dismissOnClick = true;
        // Overrides the field's true default, so the back key never cancels this dialog; the
        // builder has no setting to change this.
        cancelable = false;
        listener = builder.listener;
    }
}
