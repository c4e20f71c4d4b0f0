/*
 * Shows a non-cancellable dialog whose MarqueeView cycles through the comma-separated parts of a
 * text, and hides the marquee when the text is empty. showText stores the text on the dialog
 * first, so a dialog whose view does not exist yet picks the text up in onCreate. If the view
 * already exists, it is restarted with the new list at once. The dialog is then shown unless it is
 * already showing.
 */
package app.veltefen;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.privilin.cloudpc.android.R;
import com.privilin.cloudpc.android.widget.MarqueeView;

import java.util.Arrays;

/**
 * 通知消息
 */
public final class MarqueeTipController {

    public final MarqueeDialog dialog;

    public final void showText(String str) {
        MarqueeDialog dialog = this.dialog;
        dialog.text = str;

        // marqueeView stays null until onCreate runs on the first show, so before that only the
        // stored text changes.
        if (dialog.marqueeView != null) {
            if (!TextUtils.isEmpty(str)) {
                // e.g. "a,b,c" cycles three items; split drops trailing empty parts, so "a," gives
                // just one.
                dialog.marqueeView.startWithList(Arrays.asList(dialog.text.split(",")), R.anim.marquee_in, R.anim.marquee_out);
                dialog.marqueeView.setVisibility(View.VISIBLE);
            } else {
                dialog.marqueeView.setVisibility(View.GONE);
            }
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public MarqueeTipController(Context context) {
        this.dialog = new MarqueeDialog(context);
    }

    public static final class MarqueeDialog extends Dialog {
        public MarqueeView marqueeView;
        public String text;

        public MarqueeDialog(Context context) {
            super(context, R.style.MarqueeTipDialogTheme);
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.marquee_tip_dialog);
            // Neither an outside touch nor back closes the dialog; only code can dismiss it.
            setCanceledOnTouchOutside(false);
            setCancelable(false);

            marqueeView = findViewById(R.id.marquee_view);
            if (TextUtils.isEmpty(text)) {
                marqueeView.setVisibility(View.GONE);
            } else {
                marqueeView.setVisibility(View.VISIBLE);
                marqueeView.startWithList(Arrays.asList(text.split(",")), R.anim.marquee_in, R.anim.marquee_out);
            }
        }

        @Override
        public final void onStart() {
            // Flipping runs only between onStart and onStop, and both rely on onCreate having set
            // marqueeView.
            marqueeView.startFlipping();
            super.onStart();
        }

        @Override
        public final void onStop() {
            marqueeView.stopFlipping();
            super.onStop();
        }
    }
}
