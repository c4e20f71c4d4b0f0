/*
 * Runs a settings screen. initBinding inflates the layout and gathers a logout button and three
 * row layouts into a SettingBinding. onCreate reports an event, sets the title and attaches a
 * click listener to the back icon, to each row and to the logout button. The listeners are shared
 * classes chosen by a numeric selector; two SettingClickListener instances, with selectors 0 and
 * 1, serve back and logout. onDestroy closes every dialog before the activity goes away.
 */
package com.privilin.cloudpc.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

import databinding.SettingBinding;

public final class SettingActivity extends BaseActivity {
    public static final int DEFAULT_ID = 0;

    @Override
    public final ViewBinding initBinding() {
        View inflate = getLayoutInflater().inflate(R.layout.activity_setting, null, false);
        // Tracks the id under test, so the thrown message names the first view not found. For
        // example, it names R.id.rl_setting_clear when the button and the account row exist.
        int i9 = R.id.logout_button;
        Button button = (Button) ViewBindings.findChildViewById(inflate, R.id.logout_button);
        if (button != null) {
            i9 = R.id.rl_setting_account;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.rl_setting_account);
            if (linearLayout != null) {
                i9 = R.id.rl_setting_clear;
                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.rl_setting_clear);
                if (linearLayout2 != null) {
                    i9 = R.id.rl_setting_version;
                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.rl_setting_version);
                    if (linearLayout3 != null) {
                        // Casting the root to LinearLayout assumes the layout root is one;
                        // otherwise a ClassCastException is thrown here.
                        return new SettingBinding((LinearLayout) inflate, button, linearLayout, linearLayout2, linearLayout3);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i9)));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reported on every onCreate, before the title and listeners are set. The title and back
        // views are found by id in the activity's content, not through the binding.
        EventReporter.reportEvent("1048");
        ((TextView) findViewById(R.id.title)).setText(R.string.settings);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new SettingClickListener(this, 0));
        ((SettingBinding) getBinding()).rlSettingVersion.setOnClickListener(new DialogClickListener(this, 11));
        ((SettingBinding) getBinding()).rlSettingClear.setOnClickListener(new DialogClickListener2(this, 13));
        ((SettingBinding) getBinding()).rlSettingAccount.setOnClickListener(new ActivityClickListener(this, 13));
        ((SettingBinding) getBinding()).logoutButton.setOnClickListener(new SettingClickListener(this, 1));
    }

    @Override
    public final void onDestroy() {
        // Dismissed before super.onDestroy so that dialogs opened from these rows do not outlive
        // the activity.
        DialogManager.dismissAll();
        super.onDestroy();
    }
}
