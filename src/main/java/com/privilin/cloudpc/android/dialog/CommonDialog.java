/*
 * Two-button dialog built through its Builder: create passes the builder to the constructor, which
 * copies the texts, listeners, right-button background and left-dismiss flag into fields. onCreate
 * runs when the dialog is first shown; it inflates dialog_common, hides every title, content or
 * button whose text is empty and fills the rest. onClick maps each button to its own dismiss flag
 * and listener.
 */
package com.privilin.cloudpc.android.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privilin.cloudpc.android.R;

import util.DensityUtils;
import util.ResourceUtils;

public class CommonDialog extends BaseDialog implements View.OnClickListener {
    public Button leftButton;
    public Button rightButton;
    public TextView contentView;
    public TextView titleView;
    /**
     * -1 keeps the layout's right-button background; the constructor copies the builder's value,
     * which defaults to dialog_selector, so -1 appears only if the builder was set to it.
     */
    public int buttonBackground = -1;
    /**
     * The constructor always overwrites this true with false, so the back key never cancels this
     * dialog.
     */
    public boolean cancelable = true;
    public final String title;
    public final String content;
    public final String leftText;
    public final String rightText;
    public final boolean dismissOnRightClick;
    public final boolean dismissOnLeftClick;
    public final BaseDialog.PrimaryClickListener leftListener;
    public final BaseDialog.SecondaryClickListener rightListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        getWindow().setDimAmount(0.7f);
        leftButton = findViewById(R.id.left);
        rightButton = findViewById(R.id.right);
        contentView = findViewById(R.id.content);
        titleView = findViewById(R.id.title);
        View view = findViewById(R.id.divider);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        String str = title;
        if (ResourceUtils.isEmpty(str)) {
            titleView.setVisibility(View.GONE);
            // Without a title, the divider gets 30dp above and below and the content gets 30dp
            // above, in place of the hidden title.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dpToPx(30.0f);
            layoutParams.bottomMargin = DensityUtils.dpToPx(30.0f);
            view.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams2.topMargin = DensityUtils.dpToPx(30.0f);
            contentView.setLayoutParams(layoutParams2);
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
        String str3 = leftText;
        if (ResourceUtils.isEmpty(str3)) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setText(str3);
            leftButton.setVisibility(View.VISIBLE);
        }
        String str4 = rightText;
        if (ResourceUtils.isEmpty(str4)) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setText(str4);
            rightButton.setVisibility(View.VISIBLE);
        }
        // The custom background goes only on the right button.
        if (buttonBackground != -1) {
            rightButton.setBackgroundResource(buttonBackground);
        }
        setCancelable(cancelable);
        // Initial focus goes to the right button when it is shown, and otherwise to the left
        // button, even if that one is hidden too.
        if (rightButton.getVisibility() == View.VISIBLE) {
            rightButton.requestFocus();
        } else {
            leftButton.requestFocus();
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.right) {
            // dismiss runs before the listener, so DialogManager has already dropped this dialog
            // by the time the listener runs; a dialog the listener shows becomes current and is
            // not closed by this one.
            if (dismissOnRightClick) {
                dismiss();
            }
            if (rightListener != null) {
                rightListener.run();
            }
        } else if (view.getId() == R.id.left) {
            if (dismissOnLeftClick) {
                dismiss();
            }
            if (leftListener != null) {
                leftListener.run();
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
        public String leftText;
        public String rightText;
        public boolean dismissOnLeftClick = true;
        public int buttonBackground = R.drawable.dialog_selector;
        public BaseDialog.PrimaryClickListener leftListener;
        public BaseDialog.SecondaryClickListener rightListener;

        public Builder(Context context) {
            this.context = context;
        }

        public final CommonDialog create() {
            return new CommonDialog(this);
        }
    }

    public CommonDialog(Builder builder) {
        super(builder.context, R.style.NormalDialogStyle);
        title = builder.title;
        content = builder.content;
        leftText = builder.leftText;
        rightText = builder.rightText;
        buttonBackground = builder.buttonBackground;
        // Right clicks always dismiss, while left-click dismissal comes from the builder and
        // defaults to true.
        dismissOnRightClick = true;
        cancelable = false;
        dismissOnLeftClick = builder.dismissOnLeftClick;
        leftListener = builder.leftListener;
        rightListener = builder.rightListener;
    }
}
