/*
 * Shows a screen with two fixed text lines, a build time and a build number. initBinding inflates
 * the layout into a BuildBinding, and onCreate sets that binding's root as the content view and
 * fills both texts.
 */
package com.privilin.cloudpc.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privilin.cloudpc.android.R;
import com.privilin.cloudpc.android.base.BaseActivity;

import databinding.BuildBinding;

public final class BuildActivity extends BaseActivity {
    @Override
    public final ViewBinding initBinding() {
        View inflate = getLayoutInflater().inflate(R.layout.activity_build, null, false);
        // The root is cast before any lookup, so a layout whose root is not a ConstraintLayout
        // fails here with ClassCastException rather than with the missing-view error.
        ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
        int i9 = R.id.buildTimeText;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.buildTimeText);
        if (textView != null) {
            i9 = R.id.build_num_text;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.build_num_text);
            if (textView2 != null) {
                return new BuildBinding(constraintLayout, textView, textView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i9)));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This screen sets its content view itself, from the binding root, before writing the two
        // texts.
        setContentView(((BuildBinding) getBinding()).getRoot());
        ((BuildBinding) getBinding()).buildTimeText.setText("buildTime: 202501242208");
        ((BuildBinding) getBinding()).buildNumText.setText("buildNum: 780");
    }
}
