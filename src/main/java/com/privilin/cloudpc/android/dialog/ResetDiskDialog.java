/*
 * Shows a two-button confirmation dialog whose texts, button background and click callbacks come
 * from a Builder. The constructor copies the Builder into final fields. onCreate then inflates the
 * layout, hides each text view or button whose string is empty, and wires both buttons to onClick.
 * onClick closes the dialog first and then runs the listener of the tapped button, so callbacks
 * always run after dismissal.
 */
package com.privilin.cloudpc.android.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.privilin.cloudpc.android.R;

import util.DensityUtils;
import util.ResourceUtils;

public class ResetDiskDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Mutable holder whose public fields callers set directly before passing it to the
     * constructor. buttonBackgroundRes starts at a drawable, so an untouched builder still gives
     * the positive button that background.
     */
    public final static class Builder {
        public final Context context;
        public String title;
        public String message;
        public String negativeText;
        public String positiveText;
        public int buttonBackgroundRes = R.drawable.bg_green_corner;


        /**
         * The negative button is paired with the PrimaryClickListener type and the positive button
         * with SecondaryClickListener. Either may be null, and then a tap only dismisses.
         */
        public BaseDialog.PrimaryClickListener negativeListener;
        public BaseDialog.SecondaryClickListener positiveListener;

        public Builder(FragmentActivity activity) {
            this.context = activity;
        }

    }

    public final String title;
    public final String message;
    public final String negativeText;
    public final String positiveText;
    public final boolean dismissOnPositive;
    public final boolean dismissOnNegative;
    public final BaseDialog.PrimaryClickListener negativeListener;
    public final BaseDialog.SecondaryClickListener positiveListener;
    public Button negativeButton;
    public Button positiveButton;
    public TextView titleView;
    public TextView messageView;
    /**
     * -1 means keep the layout's own positive-button background; onCreate applies any other value.
     */
    public int buttonBackgroundRes = -1;
    public boolean cancelable = true;

    /**
     * Besides copying the Builder, this fixes cancelable to false and both dismiss flags to true,
     * so back presses do not close the dialog and every button tap does.
     */
    public ResetDiskDialog(Builder builder) {
        super(builder.context, R.style.Base_Dialog);
        this.title = builder.title;
        this.message = builder.message;
        this.negativeText = builder.negativeText;
        this.positiveText = builder.positiveText;
        this.buttonBackgroundRes = builder.buttonBackgroundRes;
        this.cancelable = false;
        this.dismissOnPositive = true;
        this.dismissOnNegative = true;
        this.negativeListener = builder.negativeListener;
        this.positiveListener = builder.positiveListener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reset);

        getWindow().setDimAmount(0.7f);

        negativeButton = findViewById(R.id.bt_dialog_reset_cancel);
        positiveButton = findViewById(R.id.bt_dialog_reset_sure);
        messageView = findViewById(R.id.tv_dialog_reset_message);
        titleView = findViewById(R.id.tv_dialog_reset_title);
        View layout_action = findViewById(R.id.layout_action);

        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);

        // With no title, the action row's margins are reset to 30dp above and 36dp below,
        // converted to pixels, so the buttons keep their spacing once the title is gone.
        if (ResourceUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams_action = (LinearLayout.LayoutParams) layout_action.getLayoutParams();
            layoutParams_action.topMargin = DensityUtils.dp2px(30);
            layoutParams_action.bottomMargin = DensityUtils.dp2px(36);
            layout_action.setLayoutParams(layoutParams_action);

            LinearLayout.LayoutParams layoutParams_message = (LinearLayout.LayoutParams) messageView.getLayoutParams();
            messageView.setLayoutParams(layoutParams_message);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if (ResourceUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }

        // Each button is shown only if its label is non-empty, so a builder with just positiveText
        // produces a single-button dialog.
        if (ResourceUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);
        }

        if (ResourceUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
        }

        // Only a value other than the -1 sentinel replaces the positive button's background.
        if (buttonBackgroundRes != -1) {
            positiveButton.setBackgroundResource(buttonBackgroundRes);
        }

        setCancelable(cancelable);

        // Focus goes to the positive button when it is visible and otherwise falls back to the
        // negative one.
        View focusView = positiveButton.getVisibility() == View.VISIBLE ? positiveButton : negativeButton;
        focusView.requestFocus();
    }


    @Override
    public final void onClick(View view) {
        // Buttons are told apart by view id, matching the ids bound in onCreate.
        if (view.getId() == R.id.bt_dialog_reset_sure) {
            if (dismissOnPositive)
                dismiss();
            if (positiveListener != null) {
                positiveListener.run();
            }
        } else if (view.getId() == R.id.bt_dialog_reset_cancel) {
            if (dismissOnNegative)
                dismiss();
            if (negativeListener != null) {
                negativeListener.run();
            }
        }
    }

    @Override
    public final void show() {
        super.show();
    }
}
