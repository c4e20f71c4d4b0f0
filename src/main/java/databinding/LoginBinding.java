/*
 * Wraps the views of layout activity_login. inflate builds the view tree, then bind looks up each
 * required child by ID in a fixed order. It either returns a binding with final references to them
 * or throws a NullPointerException naming the first ID it could not find. The root is a
 * RelativeLayout, which getRoot returns.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.privilin.cloudpc.android.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Several field names differ from their IDs: accountInput comes from et_phone, agreeCheckBox from
 * iv_agree, accountDropdownButton from tv_account_list, tipText from tv_agree_tip and titleText
 * from login_title.
 */
public final class LoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final EditText accountInput;

  @NonNull
  public final ImageView agreeCheckBox;

  @NonNull
  public final ImageView passwordToggle;

  @NonNull
  public final LinearLayout formLayout;

  @NonNull
  public final LinearLayout accountContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView accountDropdownButton;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final TextView forgotPasswordText;

  /**
   * Takes the RelativeLayout root first, then the eleven children in field order. Several
   * parameters share a type (two EditTexts, two ImageViews, two LinearLayouts, five TextViews), so
   * a misordered call still compiles.
   */
  public LoginBinding(@NonNull RelativeLayout rootView, @NonNull EditText passwordInput, @NonNull EditText accountInput, @NonNull ImageView agreeCheckBox, @NonNull ImageView passwordToggle, @NonNull LinearLayout formLayout, @NonNull LinearLayout accountContainer, @NonNull TextView titleText, @NonNull TextView accountDropdownButton, @NonNull TextView tipText, @NonNull TextView agreementText, @NonNull TextView forgotPasswordText) {
    this.rootView = rootView;
    this.passwordInput = passwordInput;
    this.accountInput = accountInput;
    this.agreeCheckBox = agreeCheckBox;
    this.passwordToggle = passwordToggle;
    this.formLayout = formLayout;
    this.accountContainer = accountContainer;
    this.titleText = titleText;
    this.accountDropdownButton = accountDropdownButton;
    this.tipText = tipText;
    this.agreementText = agreementText;
    this.forgotPasswordText = forgotPasswordText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates R.layout.activity_login. A non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from et_password through tv_forgot_password, with id assigned before each one.
    // The first null therefore leaves id on the failing ID and skips all later lookups.
    missingId: {
      id = R.id.et_password;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText accountInput = ViewBindings.findChildViewById(rootView, id);
      if (accountInput == null) {
        break missingId;
      }

      id = R.id.iv_agree;
      ImageView agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      id = R.id.iv_password_toggle;
      ImageView passwordToggle = ViewBindings.findChildViewById(rootView, id);
      if (passwordToggle == null) {
        break missingId;
      }

      id = R.id.ll_form;
      LinearLayout formLayout = ViewBindings.findChildViewById(rootView, id);
      if (formLayout == null) {
        break missingId;
      }

      // ll_input is checked like the others: a layout without it makes bind throw, even though the
      // constructor takes no argument for it.
      id = R.id.ll_input;
      LinearLayout llInput = ViewBindings.findChildViewById(rootView, id);
      if (llInput == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      LinearLayout accountContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountContainer == null) {
        break missingId;
      }

      id = R.id.login_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_account_list;
      TextView accountDropdownButton = ViewBindings.findChildViewById(rootView, id);
      if (accountDropdownButton == null) {
        break missingId;
      }

      id = R.id.tv_agree_tip;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView agreementText = ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }

      id = R.id.tv_forgot_password;
      TextView forgotPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; a root of any other type throws ClassCastException
      // here.
      return new LoginBinding((RelativeLayout) rootView, passwordInput, accountInput, agreeCheckBox, passwordToggle, formLayout, accountContainer, titleText, accountDropdownButton, tipText, agreementText, forgotPasswordText);
    }
    // Example: if every view through iv_password_toggle is found but ll_form is missing, id is
    // R.id.ll_form and the message ends with id/ll_form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
