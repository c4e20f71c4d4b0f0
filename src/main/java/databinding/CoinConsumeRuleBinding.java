/*
 * Binds the coin_consume_rule layout, whose one required child is the RecyclerView with id
 * rv_rule. The inflate overloads build the tree and pass it to bind. bind returns the binding, or
 * throws a NullPointerException naming rv_rule when that view is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.privilin.cloudpc.android.R;

public final class CoinConsumeRuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvRule;

  public CoinConsumeRuleBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvRule) {
    this.rootView = rootView;
    this.rvRule = rvRule;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoinConsumeRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoinConsumeRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards means parent may be null
    // only when attachToParent is false.
    View root = inflater.inflate(R.layout.coin_consume_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoinConsumeRuleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.rv_rule;
      RecyclerView rvRule = ViewBindings.findChildViewById(rootView, id);
      if (rvRule == null) {
        break missingId;
      }

      // getRoot later returns this same LinearLayout, so the cast fails with ClassCastException
      // for any other root type.
      return new CoinConsumeRuleBinding((LinearLayout) rootView, rvRule);
    }
    // Reached only through the break, with id still R.id.rv_rule.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
