// View binding for layout exchange_dialog.xml, written in the form of the Android Gradle plugin's generated bindings.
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
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds the exchange_dialog root with a code input, coins text, error text and exchange button.
 * The constructor is private, so only bind produces instances. The error TextView is reachable
 * under two field names.
 */
public final class ExchangeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names differ from the ids: codeInput is et_code, coinsText is tv_coins, errorText is
   * tv_error and exchangeButton is btn_exchange.
   */
  @NonNull
  public final EditText codeInput;

  @NonNull
  public final TextView coinsText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final Button exchangeButton;

  // The same views under the other names their callers use.
  @NonNull
  public final TextView errorView;

  private ExchangeDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText codeInput, @NonNull TextView coinsText, @NonNull TextView errorText, @NonNull Button exchangeButton) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.coinsText = coinsText;
    this.errorText = errorText;
    this.exchangeButton = exchangeButton;
    // Points errorView at the errorText object itself, so text or visibility set through either
    // field changes the same view. There is still only one tv_error lookup.
    this.errorView = errorText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExchangeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExchangeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so parent may be null only while attachToParent is
    // false.
    View root = inflater.inflate(R.layout.exchange_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExchangeDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups follow et_code, tv_coins, tv_error, btn_exchange; the first null breaks out with id
    // naming that view.
    missingId: {
      id = R.id.et_code;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.tv_coins;
      TextView coinsText = ViewBindings.findChildViewById(rootView, id);
      if (coinsText == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.btn_exchange;
      Button exchangeButton = ViewBindings.findChildViewById(rootView, id);
      if (exchangeButton == null) {
        break missingId;
      }

      // errorView needs no argument, because the constructor fills it from errorText.
      return new ExchangeDialogBinding((LinearLayout) rootView, codeInput, coinsText, errorText, exchangeButton);
    }
    // getResourceName renders the failing id as package:id/entry, such as package:id/tv_coins,
    // which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
