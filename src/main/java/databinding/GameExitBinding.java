// View binding for layout game_exit.xml, written in the form of the Android Gradle plugin's generated bindings.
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
 * Holds the root LinearLayout of game_exit and twelve views under it. Unlike some other bindings,
 * the constructor is public, so instances can be built directly as well as through bind.
 */
public final class GameExitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfirm;

  /**
   * Holds the view with id iv_close_exit.
   */
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llCoin;

  @NonNull
  public final LinearLayout llNoLimitCard;

  @NonNull
  public final LinearLayout llTimeCard;

  @NonNull
  public final TextView tvConsumedCoin;

  @NonNull
  public final TextView tvRemainCoin;

  @NonNull
  public final TextView tvNoLimitCardTime;

  @NonNull
  public final TextView tvTimeCardTime;

  @NonNull
  public final TextView tvConsumedTime;

  @NonNull
  public final TextView tvNoLimitCardExpire;

  @NonNull
  public final TextView tvTimeCardRemain;

  /**
   * Every argument is positional, and seven share the TextView type. A swapped pair compiles but
   * puts text into the wrong field's view. bind passes them in the same order as its lookups.
   */
  public GameExitBinding(@NonNull LinearLayout rootView, @NonNull Button btnConfirm, @NonNull ImageView ivClose, @NonNull LinearLayout llCoin, @NonNull LinearLayout llNoLimitCard, @NonNull LinearLayout llTimeCard, @NonNull TextView tvConsumedCoin, @NonNull TextView tvRemainCoin, @NonNull TextView tvNoLimitCardTime, @NonNull TextView tvTimeCardTime, @NonNull TextView tvConsumedTime, @NonNull TextView tvNoLimitCardExpire, @NonNull TextView tvTimeCardRemain) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ivClose = ivClose;
    this.llCoin = llCoin;
    this.llNoLimitCard = llNoLimitCard;
    this.llTimeCard = llTimeCard;
    this.tvConsumedCoin = tvConsumedCoin;
    this.tvRemainCoin = tvRemainCoin;
    this.tvNoLimitCardTime = tvNoLimitCardTime;
    this.tvTimeCardTime = tvTimeCardTime;
    this.tvConsumedTime = tvConsumedTime;
    this.tvNoLimitCardExpire = tvNoLimitCardExpire;
    this.tvTimeCardRemain = tvTimeCardRemain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates game_exit. Giving the parent lets the inflater apply the parent's layout params to
    // the root, while attachment waits for the next step.
    View root = inflater.inflate(R.layout.game_exit, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameExitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The twelve lookups run in declaration order. If tv_remain_coin and tv_time_card_remain are
    // both absent, the seventh lookup breaks out first, so the message names tv_remain_coin.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_close_exit;
      // The id looked up is iv_close_exit, so the layout must use that id for the close image.
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_coin;
      // The three LinearLayouts are found by id like any other view, so each must carry its id in
      // the layout even if only used as a container.
      LinearLayout llCoin = ViewBindings.findChildViewById(rootView, id);
      if (llCoin == null) {
        break missingId;
      }

      id = R.id.ll_no_limit_card;
      LinearLayout llNoLimitCard = ViewBindings.findChildViewById(rootView, id);
      if (llNoLimitCard == null) {
        break missingId;
      }

      id = R.id.ll_time_card;
      LinearLayout llTimeCard = ViewBindings.findChildViewById(rootView, id);
      if (llTimeCard == null) {
        break missingId;
      }

      id = R.id.tv_consumed_coin;
      TextView tvConsumedCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvConsumedCoin == null) {
        break missingId;
      }

      id = R.id.tv_remain_coin;
      TextView tvRemainCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainCoin == null) {
        break missingId;
      }

      id = R.id.tv_no_limit_card_time;
      TextView tvNoLimitCardTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNoLimitCardTime == null) {
        break missingId;
      }

      id = R.id.tv_time_card_time;
      TextView tvTimeCardTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeCardTime == null) {
        break missingId;
      }

      id = R.id.tv_consumed_time;
      TextView tvConsumedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvConsumedTime == null) {
        break missingId;
      }

      id = R.id.tv_no_limit_card_expire;
      TextView tvNoLimitCardExpire = ViewBindings.findChildViewById(rootView, id);
      if (tvNoLimitCardExpire == null) {
        break missingId;
      }

      id = R.id.tv_time_card_remain;
      TextView tvTimeCardRemain = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeCardRemain == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new GameExitBinding((LinearLayout) rootView, btnConfirm, ivClose, llCoin, llNoLimitCard, llTimeCard, tvConsumedCoin, tvRemainCoin, tvNoLimitCardTime, tvTimeCardTime, tvConsumedTime, tvNoLimitCardExpire, tvTimeCardRemain);
    }
    // Uses the id that failed last. getResourceName formats it as package:type/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
