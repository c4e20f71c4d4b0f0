/*
 * Binds the recharge_fragment layout, whose name differs from the class name, to nine public view
 * fields plus the root. inflate creates the view tree, and bind looks up each required ID in turn.
 * The first missing ID ends the lookup and raises a NullPointerException that names it. All nine
 * lookups must succeed before the constructor runs, so a binding returned by bind never holds a
 * null view field.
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

public final class PayFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout backLayout;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView expireDaysText;

  @NonNull
  public final TextView expireText;

  @NonNull
  public final LinearLayout feeContainer;

  @NonNull
  public final RecyclerView feeRecycler;

  @NonNull
  public final TextView helpButton;

  @NonNull
  public final Button payButton;

  @NonNull
  public final TextView remainCoinText;

  /**
   * Public, so other code can also assemble a binding. The argument order matches the lookup order
   * in bind.
   */
  public PayFragmentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout backLayout, @NonNull TextView closeButton, @NonNull TextView expireDaysText, @NonNull TextView expireText, @NonNull LinearLayout feeContainer, @NonNull RecyclerView feeRecycler, @NonNull TextView helpButton, @NonNull Button payButton, @NonNull TextView remainCoinText) {
    this.rootView = rootView;
    this.backLayout = backLayout;
    this.closeButton = closeButton;
    this.expireDaysText = expireDaysText;
    this.expireText = expireText;
    this.feeContainer = feeContainer;
    this.feeRecycler = feeRecycler;
    this.helpButton = helpButton;
    this.payButton = payButton;
    this.remainCoinText = remainCoinText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Loads recharge_fragment, not a layout named after this class. A given parent is used only
    // for layout params at this step.
    View root = inflater.inflate(R.layout.recharge_fragment, parent, false);
    // When true, parent must be non-null, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Nine lookups run in this order, and id always holds the current one, so a break reports
    // exactly which view was missing. For example, if fee_recycler is absent while the five before
    // it are present, the exception names fee_recycler.
    missingId: {
      id = R.id.back_layout;
      LinearLayout backLayout = ViewBindings.findChildViewById(rootView, id);
      if (backLayout == null) {
        break missingId;
      }

      id = R.id.close_button;
      TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.expire_days_text;
      TextView expireDaysText = ViewBindings.findChildViewById(rootView, id);
      if (expireDaysText == null) {
        break missingId;
      }

      id = R.id.expire_text;
      TextView expireText = ViewBindings.findChildViewById(rootView, id);
      if (expireText == null) {
        break missingId;
      }

      id = R.id.fee_container;
      LinearLayout feeContainer = ViewBindings.findChildViewById(rootView, id);
      if (feeContainer == null) {
        break missingId;
      }

      id = R.id.fee_recycler;
      RecyclerView feeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (feeRecycler == null) {
        break missingId;
      }

      id = R.id.help_button;
      TextView helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.pay_button;
      Button payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.remain_coin_text;
      TextView remainCoinText = ViewBindings.findChildViewById(rootView, id);
      if (remainCoinText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new PayFragmentBinding((LinearLayout) rootView, backLayout, closeButton, expireDaysText, expireText, feeContainer, feeRecycler, helpButton, payButton, remainCoinText);
    }
    // getResourceName gives a full name such as package:id/pay_button, which is appended to the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
