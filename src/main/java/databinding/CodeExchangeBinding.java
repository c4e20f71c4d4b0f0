/*
 * Binds the code_exchange layout, exposing its exchange button, code input and tip text. inflate
 * creates the view tree and hands it to bind. bind checks four ids in a fixed order, stops at the
 * first absent one and reports it by resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.privilin.cloudpc.android.R;

public final class CodeExchangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnExchange;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final TextView tvTip;

  public CodeExchangeBinding(@NonNull LinearLayout rootView, @NonNull Button btnExchange, @NonNull EditText etCode, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.btnExchange = btnExchange;
    this.etCode = etCode;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CodeExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CodeExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the tree. The addView below attaches it only
    // on request, and throws NullPointerException if parent is null at that point.
    View root = inflater.inflate(R.layout.code_exchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CodeExchangeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.btn_exchange;
      Button btnExchange = ViewBindings.findChildViewById(rootView, id);
      if (btnExchange == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // tv_title is checked only for presence: a layout without it makes bind throw, yet it is not
      // passed to the constructor.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new CodeExchangeBinding((LinearLayout) rootView, btnExchange, etCode, tvTip);
    }
    // getResourceName turns the failing id into a name of the form package:id/entry, such as
    // package:id/et_code when et_code was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
