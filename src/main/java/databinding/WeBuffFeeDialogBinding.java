/*
 * Binds the fee dialog layout by inflating it and looking up fourteen views by id in a fixed
 * order. Nine of those views are kept in final fields, together with the root LinearLayout. Both
 * inflate overloads end in bind, which throws a NullPointerException naming the first missing id
 * rather than returning a partial binding. The image views, the fee RecyclerView, the
 * ShapeLinearLayout and the three text views are then reached through the public fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.privilin.cloudpc.android.R;
import com.privilin.cloudpc.android.widget.shape.layout.ShapeLinearLayout;

public final class WeBuffFeeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAlipay;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivWechat;

  @NonNull
  public final RecyclerView rvFeeList;

  /**
   * The view with id sll_pay must be a ShapeLinearLayout or a subclass of it.
   */
  @NonNull
  public final ShapeLinearLayout sllPay;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPaymentHelp;

  @NonNull
  public final TextView tvHelpCenter;

  /**
   * Arguments follow field order, not the lookup order in bind: tvPrice comes before tvPaymentHelp
   * and tvHelpCenter. Keep the call in bind in the same order when a view is added or removed.
   */
  public WeBuffFeeDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAlipay, @NonNull ImageView ivClose, @NonNull ImageView ivHelp, @NonNull ImageView ivWechat, @NonNull RecyclerView rvFeeList, @NonNull ShapeLinearLayout sllPay, @NonNull TextView tvPrice, @NonNull TextView tvPaymentHelp, @NonNull TextView tvHelpCenter) {
    this.rootView = rootView;
    this.ivAlipay = ivAlipay;
    this.ivClose = ivClose;
    this.ivHelp = ivHelp;
    this.ivWechat = ivWechat;
    this.rvFeeList = rvFeeList;
    this.sllPay = sllPay;
    this.tvPrice = tvPrice;
    this.tvPaymentHelp = tvPaymentHelp;
    this.tvHelpCenter = tvHelpCenter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeBuffFeeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeBuffFeeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching happens here through addView, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.we_buff_fee_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeBuffFeeDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup that returns null breaks out to the shared throw. Since id keeps the last id
    // tried, the error names exactly the view that was missing.
    missingId: {
      // cl_page, cl_we_buff_fee, content_scroll, ll_pay_type and tv_pay_title are looked up and
      // required even though no field keeps them. Removing any of them from the layout makes bind
      // throw.
      id = R.id.cl_page;
      ConstraintLayout clPage = ViewBindings.findChildViewById(rootView, id);
      if (clPage == null) {
        break missingId;
      }

      id = R.id.cl_we_buff_fee;
      ConstraintLayout clWeBuffFee = ViewBindings.findChildViewById(rootView, id);
      if (clWeBuffFee == null) {
        break missingId;
      }

      id = R.id.content_scroll;
      NestedScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.iv_alipay;
      ImageView ivAlipay = ViewBindings.findChildViewById(rootView, id);
      if (ivAlipay == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.iv_wechat;
      ImageView ivWechat = ViewBindings.findChildViewById(rootView, id);
      if (ivWechat == null) {
        break missingId;
      }

      id = R.id.ll_pay_type;
      LinearLayout llPayType = ViewBindings.findChildViewById(rootView, id);
      if (llPayType == null) {
        break missingId;
      }

      id = R.id.rv_fee_list;
      RecyclerView rvFeeList = ViewBindings.findChildViewById(rootView, id);
      if (rvFeeList == null) {
        break missingId;
      }

      id = R.id.sll_pay;
      ShapeLinearLayout sllPay = ViewBindings.findChildViewById(rootView, id);
      if (sllPay == null) {
        break missingId;
      }

      id = R.id.tv_help_center;
      TextView tvHelpCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpCenter == null) {
        break missingId;
      }

      id = R.id.tv_pay_title;
      TextView tvPayTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPayTitle == null) {
        break missingId;
      }

      id = R.id.tv_payment_help;
      TextView tvPaymentHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentHelp == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the root must be a LinearLayout or the
      // cast throws.
      return new WeBuffFeeDialogBinding((LinearLayout) rootView, ivAlipay, ivClose, ivHelp, ivWechat, rvFeeList, sllPay, tvPrice, tvPaymentHelp, tvHelpCenter);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
