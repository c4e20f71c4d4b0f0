/*
 * Binds the game_zone layout. inflate creates the view tree and optionally adds it to a parent,
 * then bind finds six child views by id and returns a binding that holds them with the
 * LinearLayout root. The first id not found ends the lookups, and bind throws a
 * NullPointerException naming that resource.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class GameZoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView unitText;

  @NonNull
  public final TextView descriptionText;

  /**
   * Typed as TextView, so a clickable control declared as any TextView subclass fits this field.
   */
  @NonNull
  public final TextView payButton;

  @NonNull
  public final RecyclerView gameListView;

  private GameZoneBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull TextView priceText, @NonNull TextView unitText, @NonNull TextView descriptionText, @NonNull TextView payButton, @NonNull RecyclerView gameListView) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.priceText = priceText;
    this.unitText = unitText;
    this.descriptionText = descriptionText;
    this.payButton = payButton;
    this.gameListView = gameListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout params during inflation; the root is attached only in the next
    // step, when asked.
    View root = inflater.inflate(R.layout.game_zone, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameZoneBinding bind(@NonNull View rootView) {
    int id;
    // Each break exits this block with id holding the failed lookup. With title_text present but
    // price_text absent, the exception names price_text.
    missingId: {
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.unit_text;
      TextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.pay_button;
      // A Button under pay_button also passes this lookup, since Button extends TextView.
      TextView payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.game_list_view;
      RecyclerView gameListView = ViewBindings.findChildViewById(rootView, id);
      if (gameListView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or ClassCastException is thrown.
      return new GameZoneBinding((LinearLayout) rootView, titleText, priceText, unitText, descriptionText, payButton, gameListView);
    }
    // getResourceName gives the package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
