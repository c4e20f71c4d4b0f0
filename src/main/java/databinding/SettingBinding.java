/*
 * Gives typed access to four required views of the activity_setting layout and to its LinearLayout
 * root. inflate creates the tree and passes its root to bind. bind checks logout_button and the
 * three setting rows in order and throws a NullPointerException naming the first one it cannot
 * find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.privilin.cloudpc.android.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class SettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button logoutButton;

  @NonNull
  public final LinearLayout rlSettingAccount;

  @NonNull
  public final LinearLayout rlSettingClear;

  @NonNull
  public final LinearLayout rlSettingVersion;

  /**
   * Public; the given references are stored without checks.
   */
  public SettingBinding(@NonNull LinearLayout rootView, @NonNull Button logoutButton, @NonNull LinearLayout rlSettingAccount, @NonNull LinearLayout rlSettingClear, @NonNull LinearLayout rlSettingVersion) {
    this.rootView = rootView;
    this.logoutButton = logoutButton;
    this.rlSettingAccount = rlSettingAccount;
    this.rlSettingClear = rlSettingClear;
    this.rlSettingVersion = rlSettingVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The root is added below instead, which
    // requires parent to be non-null when the flag is true.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so breaking out of the block reports the right view.
    missingId: {
      id = R.id.logout_button;
      Button logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.rl_setting_account;
      LinearLayout rlSettingAccount = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingAccount == null) {
        break missingId;
      }

      id = R.id.rl_setting_clear;
      LinearLayout rlSettingClear = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingClear == null) {
        break missingId;
      }

      id = R.id.rl_setting_version;
      LinearLayout rlSettingVersion = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingVersion == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new SettingBinding((LinearLayout) rootView, logoutButton, rlSettingAccount, rlSettingClear, rlSettingVersion);
    }
    // The resource name of the first missing ID is appended to the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
