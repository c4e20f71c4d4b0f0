// View binding for layout hm_protocol_dialog.xml, written in the form of the Android Gradle plugin's generated bindings.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.privilin.cloudpc.android.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binds layout hm_protocol_dialog, keeping a LinearLayout root plus two buttons, two text views
 * and a ConstraintLayout. Field names do not follow the layout IDs, so the ID behind each field is
 * given in bind.
 */
public final class HmProtocolDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button exchangeDialogButtonOk;

  @NonNull
  public final Button exchangeDialogImg;

  @NonNull
  public final TextView exchangeDialogText;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout clContent;

  /**
   * rootView is the third parameter. The two Buttons share a type, as do the two TextViews, so
   * passing either pair in the wrong order still compiles and silently swaps references.
   */
  public HmProtocolDialogBinding(@NonNull Button exchangeDialogButtonOk, @NonNull Button exchangeDialogImg, @NonNull LinearLayout rootView, @NonNull TextView exchangeDialogText, @NonNull TextView tvTitle, @NonNull ConstraintLayout clContent) {
    this.exchangeDialogButtonOk = exchangeDialogButtonOk;
    this.exchangeDialogImg = exchangeDialogImg;
    this.rootView = rootView;
    this.exchangeDialogText = exchangeDialogText;
    this.tvTitle = tvTitle;
    this.clContent = clContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HmProtocolDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HmProtocolDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must not be null. When it is false, parent only supplies
    // layout params for the inflated root.
    View root = inflater.inflate(R.layout.hm_protocol_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HmProtocolDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // IDs map to fields as btn_first to exchangeDialogButtonOk, btn_second to exchangeDialogImg,
    // tv_first to exchangeDialogText, tv_title to tvTitle and cl_content to clContent. A missing
    // ID ends the block with id left on that ID.
    missingId: {
      id = R.id.btn_first;
      Button exchangeDialogButtonOk = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDialogButtonOk == null) {
        break missingId;
      }

      id = R.id.btn_second;
      Button exchangeDialogImg = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDialogImg == null) {
        break missingId;
      }

      id = R.id.tv_first;
      TextView exchangeDialogText = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDialogText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; otherwise the cast throws
      // ClassCastException.
      return new HmProtocolDialogBinding(exchangeDialogButtonOk, exchangeDialogImg, (LinearLayout) rootView, exchangeDialogText, tvTitle, clContent);
    }
    // getResourceName turns the failing ID into its full resource name. For example, a missing
    // cl_content gives a message ending in id/cl_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
