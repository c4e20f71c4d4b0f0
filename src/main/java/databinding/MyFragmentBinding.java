/*
 * Wraps the views of layout my_fragment. bind checks seventeen child IDs in alphabetical order and
 * returns a binding holding thirteen of them plus the LinearLayout root, or throws a
 * NullPointerException naming the first that is missing. The constructor's parameter order differs
 * from the lookup order, so a field's ID is found by its name in bind, not by its position.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.privilin.cloudpc.android.R;

public final class MyFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final LinearLayout llAbout;

  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llPrivacy;

  @NonNull
  public final LinearLayout llResetDisk;

  @NonNull
  public final LinearLayout llHelp;

  @NonNull
  public final LinearLayout llUserAgreement;

  @NonNull
  public final LinearLayout llUserVerify;

  @NonNull
  public final LinearLayout llAuthReward;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvAuthReward;

  /**
   * Typed as a plain View, so any view class carrying the ID view_verify_line satisfies bind.
   */
  @NonNull
  public final View viewVerifyLine;

  /**
   * The order is root, btnLogout, eight LinearLayouts, three TextViews, then the View, which does
   * not match bind's lookup order. With eight LinearLayout parameters in a row, a swapped pair
   * compiles silently.
   */
  public MyFragmentBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogout, @NonNull LinearLayout llAbout, @NonNull LinearLayout llFeedback, @NonNull LinearLayout llPrivacy, @NonNull LinearLayout llResetDisk, @NonNull LinearLayout llHelp, @NonNull LinearLayout llUserAgreement, @NonNull LinearLayout llUserVerify, @NonNull LinearLayout llAuthReward, @NonNull TextView tvCopy, @NonNull TextView tvUsername, @NonNull TextView tvAuthReward, @NonNull View viewVerifyLine) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.llAbout = llAbout;
    this.llFeedback = llFeedback;
    this.llPrivacy = llPrivacy;
    this.llResetDisk = llResetDisk;
    this.llHelp = llHelp;
    this.llUserAgreement = llUserAgreement;
    this.llUserVerify = llUserVerify;
    this.llAuthReward = llAuthReward;
    this.tvCopy = tvCopy;
    this.tvUsername = tvUsername;
    this.tvAuthReward = tvAuthReward;
    this.viewVerifyLine = viewVerifyLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because addView is called on it;
    // otherwise it only supplies layout params.
    View root = inflater.inflate(R.layout.my_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups go in alphabetical ID order, and each sets id first, so a break leaves id on the
    // first missing ID.
    missingId: {
      id = R.id.btn_logout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      // iv_avatar is fetched as a plain View, so any view type passes. It, ll_user_info, tv_title
      // and tv_verify must each exist for bind to succeed, even though the constructor takes none
      // of them.
      id = R.id.iv_avatar;
      View ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ll_about;
      LinearLayout llAbout = ViewBindings.findChildViewById(rootView, id);
      if (llAbout == null) {
        break missingId;
      }

      id = R.id.ll_auth_reward;
      LinearLayout llAuthReward = ViewBindings.findChildViewById(rootView, id);
      if (llAuthReward == null) {
        break missingId;
      }

      id = R.id.ll_feedback;
      LinearLayout llFeedback = ViewBindings.findChildViewById(rootView, id);
      if (llFeedback == null) {
        break missingId;
      }

      id = R.id.ll_help;
      LinearLayout llHelp = ViewBindings.findChildViewById(rootView, id);
      if (llHelp == null) {
        break missingId;
      }

      id = R.id.ll_privacy;
      LinearLayout llPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacy == null) {
        break missingId;
      }

      id = R.id.ll_reset_disk;
      LinearLayout llResetDisk = ViewBindings.findChildViewById(rootView, id);
      if (llResetDisk == null) {
        break missingId;
      }

      id = R.id.ll_user_agreement;
      LinearLayout llUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (llUserAgreement == null) {
        break missingId;
      }

      id = R.id.ll_user_info;
      LinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.ll_user_verify;
      LinearLayout llUserVerify = ViewBindings.findChildViewById(rootView, id);
      if (llUserVerify == null) {
        break missingId;
      }

      id = R.id.tv_auth_reward;
      TextView tvAuthReward = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthReward == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tv_verify;
      TextView tvVerify = ViewBindings.findChildViewById(rootView, id);
      if (tvVerify == null) {
        break missingId;
      }

      id = R.id.view_verify_line;
      View viewVerifyLine = ViewBindings.findChildViewById(rootView, id);
      if (viewVerifyLine == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new MyFragmentBinding((LinearLayout) rootView, btnLogout, llAbout, llFeedback, llPrivacy, llResetDisk, llHelp, llUserAgreement, llUserVerify, llAuthReward, tvCopy, tvUsername, tvAuthReward, viewVerifyLine);
    }
    // Example: if btn_logout is present and iv_avatar is absent, id is R.id.iv_avatar and the
    // message ends in id/iv_avatar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
