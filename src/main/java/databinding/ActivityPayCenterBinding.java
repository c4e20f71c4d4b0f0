/*
 * View binding for the pay center screen. bind looks up fourteen required views by ID and keeps
 * twelve of them along with the root; any absent view makes it throw. Several fields have names
 * unlike their IDs, so trace a field to the layout through its lookup in bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.privilin.cloudpc.android.R;
import com.privilin.cloudpc.android.widget.shape.layout.ShapeLinearLayout;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ActivityPayCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout pageLayout;

  @NonNull
  public final NestedScrollView contentScroll;

  @NonNull
  public final ImageView btnLeft;

  @NonNull
  public final ImageView btnPaymentHelp;

  @NonNull
  public final ImageView btnRight;

  @NonNull
  public final ImageView btnVpn;

  @NonNull
  public final ShapeLinearLayout containerCenter;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvNext;

  /**
   * The three tabs are held as plain View, so only View methods are available on them without a
   * cast.
   */
  @NonNull
  public final View coinTab;

  @NonNull
  public final View durationTab;

  @NonNull
  public final View monthTab;

  /**
   * Stores the twelve views and the root without checks; bind is the path that verifies they
   * exist.
   */
  public ActivityPayCenterBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout pageLayout, @NonNull NestedScrollView contentScroll, @NonNull ImageView btnLeft, @NonNull ImageView btnPaymentHelp, @NonNull ImageView btnRight, @NonNull ImageView btnVpn, @NonNull ShapeLinearLayout containerCenter, @NonNull TextView tvBadge, @NonNull TextView tvNext, @NonNull View coinTab, @NonNull View durationTab, @NonNull View monthTab) {
    this.rootView = rootView;
    this.pageLayout = pageLayout;
    this.contentScroll = contentScroll;
    this.btnLeft = btnLeft;
    this.btnPaymentHelp = btnPaymentHelp;
    this.btnRight = btnRight;
    this.btnVpn = btnVpn;
    this.containerCenter = containerCenter;
    this.tvBadge = tvBadge;
    this.tvNext = tvNext;
    this.coinTab = coinTab;
    this.durationTab = durationTab;
    this.monthTab = monthTab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only lends its layout params; the flag below alone decides
    // attachment.
    View root = inflater.inflate(R.layout.activity_pay_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayCenterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // cl_pay_center must exist for bind to succeed, but it has no field; the root passed on is
      // rootView itself.
      id = R.id.cl_pay_center;
      ConstraintLayout clPayCenter = ViewBindings.findChildViewById(rootView, id);
      if (clPayCenter == null) {
        break missingId;
      }

      // cl_page is exposed as pageLayout, a ConstraintLayout separate from the root.
      id = R.id.cl_page;
      ConstraintLayout pageLayout = ViewBindings.findChildViewById(rootView, id);
      if (pageLayout == null) {
        break missingId;
      }

      id = R.id.content_scroll;
      NestedScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      // Each of these four fields holds a differently named ID: btnLeft holds iv_alipay,
      // btnPaymentHelp iv_close, btnRight iv_help and btnVpn iv_wechat.
      id = R.id.iv_alipay;
      ImageView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView btnPaymentHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnPaymentHelp == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.iv_wechat;
      ImageView btnVpn = ViewBindings.findChildViewById(rootView, id);
      if (btnVpn == null) {
        break missingId;
      }

      // containerCenter holds sll_pay, a ShapeLinearLayout from the app's own widget package.
      id = R.id.sll_pay;
      ShapeLinearLayout containerCenter = ViewBindings.findChildViewById(rootView, id);
      if (containerCenter == null) {
        break missingId;
      }

      // tvBadge holds tv_price, and tvNext holds tv_payment_help.
      id = R.id.tv_price;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tv_payment_help;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      // tv_pay_title is required but is not kept in a field.
      id = R.id.tv_pay_title;
      TextView tvPayTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPayTitle == null) {
        break missingId;
      }

      id = R.id.coin_tab;
      View coinTab = ViewBindings.findChildViewById(rootView, id);
      if (coinTab == null) {
        break missingId;
      }

      id = R.id.duration_tab;
      View durationTab = ViewBindings.findChildViewById(rootView, id);
      if (durationTab == null) {
        break missingId;
      }

      id = R.id.month_tab;
      View monthTab = ViewBindings.findChildViewById(rootView, id);
      if (monthTab == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the root must be a ConstraintLayout or
      // the cast throws.
      return new ActivityPayCenterBinding((ConstraintLayout) rootView, pageLayout, contentScroll, btnLeft, btnPaymentHelp, btnRight, btnVpn, containerCenter, tvBadge, tvNext, coinTab, durationTab, monthTab);
    }
    // id still holds the ID that failed, so the message names it; for example, a name ending in
    // month_tab when that tab is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
