/*
 * Wraps the views of layout main_navigation_bar. inflate creates the tree and optionally adds it
 * to a parent, then bind resolves fourteen child IDs in a fixed order. If all are found it returns
 * a binding holding twelve of them plus the LinearLayout root; otherwise it throws a
 * NullPointerException naming the first missing ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.privilin.cloudpc.android.R;
import com.privilin.cloudpc.android.widget.OvalImageView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class MainNavigationBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPrimary;

  @NonNull
  public final Button btnSecondary;

  @NonNull
  public final Button btnSignIn;

  @NonNull
  public final LinearLayout llEntrance;

  @NonNull
  public final LinearLayout llWeBuff;

  @NonNull
  public final LinearLayout llUserInfo;

  /**
   * The RecyclerView is stored exactly as found; nothing in this class sets its adapter or layout
   * manager.
   */
  @NonNull
  public final RecyclerView rvNavigation;

  @NonNull
  public final TextView tvCoinTips;

  @NonNull
  public final TextView tvCoinTotal;

  @NonNull
  public final TextView tvWeBuffStatus;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserVerified;

  /**
   * The root comes first, then the children grouped by type: three Buttons, three LinearLayouts,
   * the RecyclerView and five TextViews. Within each group, same-type arguments can be swapped
   * without a compile error.
   */
  public MainNavigationBarBinding(@NonNull LinearLayout rootView, @NonNull Button btnPrimary, @NonNull Button btnSecondary, @NonNull Button btnSignIn, @NonNull LinearLayout llEntrance, @NonNull LinearLayout llWeBuff, @NonNull LinearLayout llUserInfo, @NonNull RecyclerView rvNavigation, @NonNull TextView tvCoinTips, @NonNull TextView tvCoinTotal, @NonNull TextView tvWeBuffStatus, @NonNull TextView tvUserName, @NonNull TextView tvUserVerified) {
    this.rootView = rootView;
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
    this.btnSignIn = btnSignIn;
    this.llEntrance = llEntrance;
    this.llWeBuff = llWeBuff;
    this.llUserInfo = llUserInfo;
    this.rvNavigation = rvNavigation;
    this.tvCoinTips = tvCoinTips;
    this.tvCoinTotal = tvCoinTotal;
    this.tvWeBuffStatus = tvWeBuffStatus;
    this.tvUserName = tvUserName;
    this.tvUserVerified = tvUserVerified;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainNavigationBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainNavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by addView after inflation means the returned view is always the layout root.
    // parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.main_navigation_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainNavigationBarBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before looking up its view, so a break leaves id on the first ID not
    // found.
    missingId: {
      id = R.id.btn_primary;
      Button btnPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimary == null) {
        break missingId;
      }

      id = R.id.btn_secondary;
      Button btnSecondary = ViewBindings.findChildViewById(rootView, id);
      if (btnSecondary == null) {
        break missingId;
      }

      id = R.id.btn_sign_in;
      Button btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      // iv_user_head is looked up as the app's OvalImageView type. Like tv_coin_title below, it
      // must be present for bind to succeed, even though neither is passed to the constructor.
      id = R.id.iv_user_head;
      OvalImageView ivUserHead = ViewBindings.findChildViewById(rootView, id);
      if (ivUserHead == null) {
        break missingId;
      }

      id = R.id.ll_entrance;
      LinearLayout llEntrance = ViewBindings.findChildViewById(rootView, id);
      if (llEntrance == null) {
        break missingId;
      }

      id = R.id.ll_we_buff;
      LinearLayout llWeBuff = ViewBindings.findChildViewById(rootView, id);
      if (llWeBuff == null) {
        break missingId;
      }

      id = R.id.ll_user_info;
      LinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.rv_navigation;
      RecyclerView rvNavigation = ViewBindings.findChildViewById(rootView, id);
      if (rvNavigation == null) {
        break missingId;
      }

      id = R.id.tv_coin_tips;
      TextView tvCoinTips = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinTips == null) {
        break missingId;
      }

      id = R.id.tv_coin_title;
      TextView tvCoinTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinTitle == null) {
        break missingId;
      }

      id = R.id.tv_coin_total;
      TextView tvCoinTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinTotal == null) {
        break missingId;
      }

      id = R.id.tv_we_buff_status;
      TextView tvWeBuffStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvWeBuffStatus == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_user_verified;
      TextView tvUserVerified = ViewBindings.findChildViewById(rootView, id);
      if (tvUserVerified == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise the cast throws ClassCastException.
      return new MainNavigationBarBinding((LinearLayout) rootView, btnPrimary, btnSecondary, btnSignIn, llEntrance, llWeBuff, llUserInfo, rvNavigation, tvCoinTips, tvCoinTotal, tvWeBuffStatus, tvUserName, tvUserVerified);
    }
    // Example: if the three buttons are found but iv_user_head is absent, id is R.id.iv_user_head
    // and the message ends in id/iv_user_head.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
