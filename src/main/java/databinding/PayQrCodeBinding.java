// View binding for layout pay_qr_code.xml, written in the form of the Android Gradle plugin's generated bindings.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Holds the views of the pay_qr_code layout. Sixteen views are looked up by ID in bind, and eleven
 * of them can also be reached through one or more of the alias fields declared further down.
 */
public final class PayQrCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  /**
   * Found under tv_countdown; this view has no alias.
   */
  @NonNull
  public final TextView countdownText;

  /**
   * Also reachable as errorIcon and ivStatus.
   */
  @NonNull
  public final ImageView ivPayResult;

  /**
   * Also reachable as qrImage and qrCodeImage.
   */
  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutLoading;

  @NonNull
  public final LinearLayout layoutPayResult;

  @NonNull
  public final LinearLayout layoutPaying;

  @NonNull
  public final LinearLayout layoutQrCodeTips;

  /**
   * payHintText, payIcon and titleText come from tv_pay_hint, iv_pay_icon and tv_title, and none
   * of them has an alias.
   */
  @NonNull
  public final TextView payHintText;

  @NonNull
  public final ImageView payIcon;

  @NonNull
  public final TextView titleText;

  /**
   * Also exposed as retryButton, refreshButton and tvPayStatus, so all four names reach one
   * TextView.
   */
  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvFailTips;

  @NonNull
  public final TextView tvPayResult;

  @NonNull
  public final TextView tvPrice;

  // The same views under the other names their callers use.
  @NonNull
  public final LinearLayout loadingView;

  /**
   * successLayout is the same object as layoutContent.
   */
  @NonNull
  public final LinearLayout successLayout;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView qrImage;

  /**
   * retryButton is tvAction. refreshButton and tvPayStatus point at it too, so text or listeners
   * set through one name show through the others.
   */
  @NonNull
  public final TextView retryButton;

  @NonNull
  public final LinearLayout paidHint;

  @NonNull
  public final LinearLayout expiredHint;

  /**
   * statusHintView, expiredLayout and llContinue all hold layoutPayResult, so hiding one hides
   * them all.
   */
  @NonNull
  public final LinearLayout statusHintView;

  @NonNull
  public final ImageView errorIcon;

  /**
   * errorText, statusText and tvStatus all hold tvPayResult.
   */
  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView refreshButton;

  @NonNull
  public final ImageView qrCodeImage;

  @NonNull
  public final LinearLayout expiredLayout;

  /**
   * payTipText is a LinearLayout, the same one as expiredHint and tvTip, namely layoutQrCodeTips.
   */
  @NonNull
  public final LinearLayout payTipText;

  @NonNull
  public final TextView statusText;

  /**
   * tvEntry is the LinearLayout layoutPaying, which can also be reached as paidHint.
   */
  @NonNull
  public final LinearLayout tvEntry;

  @NonNull
  public final TextView tvPayStatus;

  @NonNull
  public final LinearLayout tvTip;

  @NonNull
  public final LinearLayout llContinue;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView tvStatus;

  /**
   * tvContinue is tvFailTips and is the only alias of that view.
   */
  @NonNull
  public final TextView tvContinue;

  /**
   * Private, so instances come only from bind. The first seventeen assignments store the root and
   * the found views; the rest copy those same references into alias fields without any new
   * lookups.
   */
  private PayQrCodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose, @NonNull TextView countdownText, @NonNull ImageView ivPayResult, @NonNull ImageView ivQrCode, @NonNull LinearLayout layoutContent, @NonNull LinearLayout layoutLoading, @NonNull LinearLayout layoutPayResult, @NonNull LinearLayout layoutPaying, @NonNull LinearLayout layoutQrCodeTips, @NonNull TextView payHintText, @NonNull ImageView payIcon, @NonNull TextView titleText, @NonNull TextView tvAction, @NonNull TextView tvFailTips, @NonNull TextView tvPayResult, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.countdownText = countdownText;
    this.ivPayResult = ivPayResult;
    this.ivQrCode = ivQrCode;
    this.layoutContent = layoutContent;
    this.layoutLoading = layoutLoading;
    this.layoutPayResult = layoutPayResult;
    this.layoutPaying = layoutPaying;
    this.layoutQrCodeTips = layoutQrCodeTips;
    this.payHintText = payHintText;
    this.payIcon = payIcon;
    this.titleText = titleText;
    this.tvAction = tvAction;
    this.tvFailTips = tvFailTips;
    this.tvPayResult = tvPayResult;
    this.tvPrice = tvPrice;
    // Every alias receives a reference already stored above, so it is always the identical object
    // as its source field. Adding an alias takes one more line here and no change to bind.
    this.loadingView = layoutLoading;
    this.successLayout = layoutContent;
    this.closeButton = btnClose;
    this.qrImage = ivQrCode;
    this.retryButton = tvAction;
    this.paidHint = layoutPaying;
    this.expiredHint = layoutQrCodeTips;
    this.statusHintView = layoutPayResult;
    this.errorIcon = ivPayResult;
    this.errorText = tvPayResult;
    this.refreshButton = tvAction;
    this.qrCodeImage = ivQrCode;
    this.expiredLayout = layoutPayResult;
    this.payTipText = layoutQrCodeTips;
    this.statusText = tvPayResult;
    this.tvEntry = layoutPaying;
    this.tvPayStatus = tvAction;
    this.tvTip = layoutQrCodeTips;
    this.llContinue = layoutPayResult;
    this.ivStatus = ivPayResult;
    this.tvStatus = tvPayResult;
    this.tvContinue = tvFailTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params. Attaching is done below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.pay_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayQrCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is written before each of the sixteen lookups, so a break leaves it on the first missing
    // ID in this order.
    missingId: {
      // btn_close must resolve to an ImageView here.
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.iv_pay_result;
      ImageView ivPayResult = ViewBindings.findChildViewById(rootView, id);
      if (ivPayResult == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      LinearLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.layout_pay_result;
      LinearLayout layoutPayResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutPayResult == null) {
        break missingId;
      }

      id = R.id.layout_paying;
      LinearLayout layoutPaying = ViewBindings.findChildViewById(rootView, id);
      if (layoutPaying == null) {
        break missingId;
      }

      id = R.id.layout_qr_code_tips;
      LinearLayout layoutQrCodeTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutQrCodeTips == null) {
        break missingId;
      }

      id = R.id.tv_pay_hint;
      TextView payHintText = ViewBindings.findChildViewById(rootView, id);
      if (payHintText == null) {
        break missingId;
      }

      id = R.id.iv_pay_icon;
      ImageView payIcon = ViewBindings.findChildViewById(rootView, id);
      if (payIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_fail_tips;
      TextView tvFailTips = ViewBindings.findChildViewById(rootView, id);
      if (tvFailTips == null) {
        break missingId;
      }

      id = R.id.tv_pay_result;
      TextView tvPayResult = ViewBindings.findChildViewById(rootView, id);
      if (tvPayResult == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast fails. The aliases are not passed in; the
      // constructor fills them from these arguments.
      return new PayQrCodeBinding((LinearLayout) rootView, btnClose, countdownText, ivPayResult, ivQrCode, layoutContent, layoutLoading, layoutPayResult, layoutPaying, layoutQrCodeTips, payHintText, payIcon, titleText, tvAction, tvFailTips, tvPayResult, tvPrice);
    }
    // The resource name lets the exception name the missing view, such as package:id/tv_price when
    // only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
