// View binding for layout new_user_reward_dialog.xml, written in the form of the Android Gradle plugin's generated bindings.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.privilin.cloudpc.android.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds the views of the new_user_reward_dialog layout, each found once in bind, so callers read
 * fields instead of repeating view lookups.
 */
public final class NewUserRewardDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to the view with ID btn_close, not to an ID that matches this field's name; see bind.
   */
  @NonNull
  public final Button newUserRewardDialogOk;

  /**
   * Bound to the view with ID iv_close.
   */
  @NonNull
  public final ImageView newUserRewardDialogClose;

  /**
   * Bound to ll_reward. The two text fields below are bound to tv_view_num and tv_reward_coin in
   * that order, and the image to iv_reward.
   */
  @NonNull
  public final LinearLayout newUserRewardDialogLayout;

  @NonNull
  public final TextView newUserRewardDialogText1;

  @NonNull
  public final TextView newUserRewardDialogText2;

  @NonNull
  public final ImageView newUserRewardDialogImg;

  /**
   * Public, so a caller may build a binding from views it found itself; the references are stored
   * as given and nothing is checked.
   */
  public NewUserRewardDialogBinding(@NonNull LinearLayout rootView, @NonNull Button newUserRewardDialogOk, @NonNull ImageView newUserRewardDialogClose, @NonNull LinearLayout newUserRewardDialogLayout, @NonNull TextView newUserRewardDialogText1, @NonNull TextView newUserRewardDialogText2, @NonNull ImageView newUserRewardDialogImg) {
    this.rootView = rootView;
    this.newUserRewardDialogOk = newUserRewardDialogOk;
    this.newUserRewardDialogClose = newUserRewardDialogClose;
    this.newUserRewardDialogLayout = newUserRewardDialogLayout;
    this.newUserRewardDialogText1 = newUserRewardDialogText1;
    this.newUserRewardDialogText2 = newUserRewardDialogText2;
    this.newUserRewardDialogImg = newUserRewardDialogImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewUserRewardDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewUserRewardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so the parent only resolves the root's layout params;
    // the add happens explicitly below.
    View root = inflater.inflate(R.layout.new_user_reward_dialog, parent, false);
    // A true flag needs a non-null parent, or parent.addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds the new root, so any ID the layout lacks surfaces as the exception thrown by bind.
    return bind(root);
  }

  @NonNull
  public static NewUserRewardDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this block leaves id
    // holding the first view that was not found. The checks run in the order shown.
    missingId: {
      id = R.id.btn_close;
      Button newUserRewardDialogOk = ViewBindings.findChildViewById(rootView, id);
      if (newUserRewardDialogOk == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView newUserRewardDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (newUserRewardDialogClose == null) {
        break missingId;
      }

      id = R.id.ll_reward;
      LinearLayout newUserRewardDialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (newUserRewardDialogLayout == null) {
        break missingId;
      }

      id = R.id.tv_view_num;
      TextView newUserRewardDialogText1 = ViewBindings.findChildViewById(rootView, id);
      if (newUserRewardDialogText1 == null) {
        break missingId;
      }

      id = R.id.tv_reward_coin;
      TextView newUserRewardDialogText2 = ViewBindings.findChildViewById(rootView, id);
      if (newUserRewardDialogText2 == null) {
        break missingId;
      }

      id = R.id.iv_reward;
      ImageView newUserRewardDialogImg = ViewBindings.findChildViewById(rootView, id);
      if (newUserRewardDialogImg == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException, but
      // only after all six lookups have succeeded.
      return new NewUserRewardDialogBinding((LinearLayout) rootView, newUserRewardDialogOk, newUserRewardDialogClose, newUserRewardDialogLayout, newUserRewardDialogText1, newUserRewardDialogText2, newUserRewardDialogImg);
    }
    // Turns the numeric ID into its resource name so the message names the missing view, such as
    // package:id/iv_close when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
