// View binding for layout dialog_sign_day.xml, written in the form of the Android Gradle plugin's generated bindings.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.privilin.cloudpc.android.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds the dialog_sign_day root plus eight required children: a sign button, a coin area with its
 * text, a close icon, a RecyclerView of days and three text views. The constructor is private, so
 * instances come from bind after every child has been found.
 */
public final class DialogSignDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSign;

  /**
   * Named coinLayout but found under id ll_coin. Likewise coinText comes from tv_coin, so
   * searching the layout for these field names will not find them.
   */
  @NonNull
  public final LinearLayout coinLayout;

  @NonNull
  public final TextView coinText;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView rvSignDays;

  @NonNull
  public final TextView tvContinuousDays;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvRule;

  private DialogSignDayBinding(@NonNull LinearLayout rootView, @NonNull Button btnSign, @NonNull LinearLayout coinLayout, @NonNull TextView coinText, @NonNull ImageView ivClose, @NonNull RecyclerView rvSignDays, @NonNull TextView tvContinuousDays, @NonNull TextView tvHistory, @NonNull TextView tvRule) {
    this.rootView = rootView;
    this.btnSign = btnSign;
    this.coinLayout = coinLayout;
    this.coinText = coinText;
    this.ivClose = ivClose;
    this.rvSignDays = rvSignDays;
    this.tvContinuousDays = tvContinuousDays;
    this.tvHistory = tvHistory;
    this.tvRule = tvRule;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps attaching under attachToParent. A null parent with that flag true
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_sign_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignDayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The eight lookups run in field order. The first null breaks out with id still set to that
    // child's id, so only that one view is reported even if several are missing.
    missingId: {
      id = R.id.btn_sign;
      Button btnSign = ViewBindings.findChildViewById(rootView, id);
      if (btnSign == null) {
        break missingId;
      }

      id = R.id.ll_coin;
      LinearLayout coinLayout = ViewBindings.findChildViewById(rootView, id);
      if (coinLayout == null) {
        break missingId;
      }

      id = R.id.tv_coin;
      TextView coinText = ViewBindings.findChildViewById(rootView, id);
      if (coinText == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rv_sign_days;
      RecyclerView rvSignDays = ViewBindings.findChildViewById(rootView, id);
      if (rvSignDays == null) {
        break missingId;
      }

      id = R.id.tv_continuous_days;
      TextView tvContinuousDays = ViewBindings.findChildViewById(rootView, id);
      if (tvContinuousDays == null) {
        break missingId;
      }

      id = R.id.tv_history;
      TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = ViewBindings.findChildViewById(rootView, id);
      if (tvRule == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order, which repeats the lookup
      // order. Swapping two TextView arguments still compiles but binds the wrong views.
      return new DialogSignDayBinding((LinearLayout) rootView, btnSign, coinLayout, coinText, ivClose, rvSignDays, tvContinuousDays, tvHistory, tvRule);
    }
    // getResourceName gives package:id/entry text, ending in id/tv_rule when tv_rule was the first
    // missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
