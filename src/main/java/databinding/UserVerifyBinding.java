/*
 * Binds the activity_user_verify layout to two EditText inputs, several TextViews and two
 * LinearLayout sections, all of them required. inflate builds the tree, then bind looks up nine
 * IDs in a fixed order. It stops at the first missing one with a NullPointerException that names
 * it. The constructor is private, so only bind creates instances, and every looked-up field of a
 * returned binding is non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class UserVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final EditText idCardInput;

  @NonNull
  public final TextView nameError;

  @NonNull
  public final TextView idCardError;

  /**
   * confirmButton and actionButton are TextViews in this layout, looked up as btn_confirm and
   * btn_action.
   */
  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final LinearLayout llVerifySuccess;

  /**
   * Found under ll_reward; tvRewardCoin below comes from tv_reward_coin.
   */
  @NonNull
  public final LinearLayout llReward;

  @NonNull
  public final TextView tvRewardCoin;

  @NonNull
  public final TextView actionButton;

  /**
   * Private; called only from bind, with views that have already been found.
   */
  private UserVerifyBinding(@NonNull LinearLayout rootView, @NonNull EditText nameInput, @NonNull EditText idCardInput, @NonNull TextView nameError, @NonNull TextView idCardError, @NonNull TextView confirmButton, @NonNull LinearLayout llVerifySuccess, @NonNull LinearLayout llReward, @NonNull TextView tvRewardCoin, @NonNull TextView actionButton) {
    this.rootView = rootView;
    this.nameInput = nameInput;
    this.idCardInput = idCardInput;
    this.nameError = nameError;
    this.idCardError = idCardError;
    this.confirmButton = confirmButton;
    this.llVerifySuccess = llVerifySuccess;
    this.llReward = llReward;
    this.tvRewardCoin = tvRewardCoin;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, and a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_user_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserVerifyBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search, so a break leaves it on the first missing ID. The IDs
    // are checked in the order et_name, et_id_card, tv_name_error and so on, down to btn_action.
    missingId: {
      id = R.id.et_name;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.et_id_card;
      EditText idCardInput = ViewBindings.findChildViewById(rootView, id);
      if (idCardInput == null) {
        break missingId;
      }

      id = R.id.tv_name_error;
      TextView nameError = ViewBindings.findChildViewById(rootView, id);
      if (nameError == null) {
        break missingId;
      }

      id = R.id.tv_id_card_error;
      TextView idCardError = ViewBindings.findChildViewById(rootView, id);
      if (idCardError == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.ll_verify_success;
      LinearLayout llVerifySuccess = ViewBindings.findChildViewById(rootView, id);
      if (llVerifySuccess == null) {
        break missingId;
      }

      id = R.id.ll_reward;
      LinearLayout llReward = ViewBindings.findChildViewById(rootView, id);
      if (llReward == null) {
        break missingId;
      }

      id = R.id.tv_reward_coin;
      TextView tvRewardCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardCoin == null) {
        break missingId;
      }

      id = R.id.btn_action;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new UserVerifyBinding((LinearLayout) rootView, nameInput, idCardInput, nameError, idCardError, confirmButton, llVerifySuccess, llReward, tvRewardCoin, actionButton);
    }
    // getResourceName turns the ID into a readable name, such as package:id/et_name, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
