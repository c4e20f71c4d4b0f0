/*
 * Runs an about screen. initBinding inflates the layout and gathers its four text views into an
 * AboutUsBinding. onCreate reports an event, fills the title and version text, underlines three
 * link texts and attaches click listeners. Those listeners are shared classes picked by a numeric
 * selector, so what each tap does is decided inside them. onDestroy closes every dialog through
 * DialogManager before the activity is torn down.
 */
package com.privilin.cloudpc.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privilin.cloudpc.android.R;
import com.privilin.cloudpc.android.base.BaseActivity;
import com.privilin.cloudpc.android.dialog.ActivityClickListener;
import com.privilin.cloudpc.android.dialog.DialogClickListener;
import com.privilin.cloudpc.android.dialog.DialogClickListener2;
import com.privilin.cloudpc.android.dialog.DialogManager;
import com.privilin.cloudpc.android.network.EventReporter;

import databinding.AboutUsBinding;

public final class AboutUsActivity extends BaseActivity {
    public static final int DEFAULT_ID = 0;
    public int clickCount;
    public long lastClickTime;

    @Override
    public final ViewBinding initBinding() {
        // Inflated with no parent, so the returned view is the layout root itself and becomes the
        // binding root.
        View inflate = getLayoutInflater().inflate(R.layout.activity_about_us, null, false);
        // Holds the id being checked at each step, so the exception below names the first view not
        // found. For example, it names R.id.service_terms_text when the first two views were
        // found.
        int i9 = R.id.user_agreement_text;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.user_agreement_text);
        if (textView != null) {
            i9 = R.id.privacy_policy_text;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.privacy_policy_text);
            if (textView2 != null) {
                i9 = R.id.service_terms_text;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.service_terms_text);
                if (textView3 != null) {
                    i9 = R.id.version_text;
                    TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, R.id.version_text);
                    if (textView4 != null) {
                        return new AboutUsBinding((LinearLayout) inflate, textView, textView2, textView3, textView4);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i9)));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The casts below assume getBinding returns the AboutUsBinding built by initBinding. Paint
        // flag 8 is Paint.UNDERLINE_TEXT_FLAG. The event is reported every time onCreate runs,
        // including when the activity is recreated.
        EventReporter.reportEvent("1077");
        ((TextView) findViewById(R.id.title)).setText(R.string.about_us);
        ((AboutUsBinding) getBinding()).versionText.setText(getString(R.string.version_str, "1.7.9"));
        ((AboutUsBinding) getBinding()).privacyPolicyText.setPaintFlags(8);
        ((AboutUsBinding) getBinding()).serviceTermsText.setPaintFlags(8);
        ((AboutUsBinding) getBinding()).userAgreementText.setPaintFlags(8);
        ((AboutUsBinding) getBinding()).versionText.setOnClickListener(new AboutClickListener(this, 0));
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new DialogClickListener(this, 7));
        ((AboutUsBinding) getBinding()).serviceTermsText.setOnClickListener(new DialogClickListener2(this, 7));
        ((AboutUsBinding) getBinding()).privacyPolicyText.setOnClickListener(new ActivityClickListener(this, 6));
        ((AboutUsBinding) getBinding()).userAgreementText.setOnClickListener(new AboutClickListener(this, 1));
    }

    @Override
    public final void onDestroy() {
        // Dialogs are dismissed before super.onDestroy so that none stays attached to the window
        // of an activity that is going away.
        DialogManager.dismissAll();
        super.onDestroy();
    }
}
