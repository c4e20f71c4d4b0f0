/*
 * Binds the activity_game layout. inflate creates the view tree, optionally adds it to a parent,
 * then calls bind. bind finds nineteen child views by id in a fixed order and returns a binding
 * that stores all of them in public final fields. The first id that is absent stops the sequence,
 * and bind throws a NullPointerException naming that resource. The cast of the root means the
 * layout must have a RelativeLayout at its top.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.privilin.cloudpc.android.R;
import com.privilin.cloudpc.android.widget.DragLayout;
import com.privilin.cloudpc.android.widget.GestureDetectorPannel;
import com.privilin.keyboard.KeyboardView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * The constructor is private, so instances come only from bind. getRoot then always returns the
 * RelativeLayout that was passed to bind.
 */
public final class GameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GestureDetectorPannel gesturePanel;

  @NonNull
  public final DragLayout dragLayout;

  @NonNull
  public final RelativeLayout rlGamePlayNetwork;

  @NonNull
  public final LinearLayout llNetwork;

  @NonNull
  public final TextView tvNetDelay;

  @NonNull
  public final TextView tvPacketLoss;

  @NonNull
  public final ImageView ivFloat;

  @NonNull
  public final TextView tvMenu;

  @NonNull
  public final ImageView ivPanel;

  @NonNull
  public final LinearLayout llCoinHint;

  @NonNull
  public final ImageView ivCoinHint;

  @NonNull
  public final TextView tvCoinHint;

  @NonNull
  public final ImageView ivKeyboard;

  @NonNull
  public final KeyboardView keyboardView;

  @NonNull
  public final LinearLayout countDownLayout;

  @NonNull
  public final TextView tvCountDownHint;

  /**
   * Typed as plain View, so callers get only View methods from this field without a cast.
   */
  @NonNull
  public final View coverView;

  @NonNull
  public final FrameLayout animLayout;

  @NonNull
  public final ImageView ivStatus;

  /**
   * The parameter order matches bind's lookup order one for one. Many parameters share a type
   * (seven TextViews, six ImageViews), so a reordered argument compiles yet binds the wrong view.
   */
  private GameBinding(@NonNull RelativeLayout rootView, @NonNull GestureDetectorPannel gesturePanel, @NonNull DragLayout dragLayout, @NonNull RelativeLayout rlGamePlayNetwork, @NonNull LinearLayout llNetwork, @NonNull TextView tvNetDelay, @NonNull TextView tvPacketLoss, @NonNull ImageView ivFloat, @NonNull TextView tvMenu, @NonNull ImageView ivPanel, @NonNull LinearLayout llCoinHint, @NonNull ImageView ivCoinHint, @NonNull TextView tvCoinHint, @NonNull ImageView ivKeyboard, @NonNull KeyboardView keyboardView, @NonNull LinearLayout countDownLayout, @NonNull TextView tvCountDownHint, @NonNull View coverView, @NonNull FrameLayout animLayout, @NonNull ImageView ivStatus) {
    this.rootView = rootView;
    this.gesturePanel = gesturePanel;
    this.dragLayout = dragLayout;
    this.rlGamePlayNetwork = rlGamePlayNetwork;
    this.llNetwork = llNetwork;
    this.tvNetDelay = tvNetDelay;
    this.tvPacketLoss = tvPacketLoss;
    this.ivFloat = ivFloat;
    this.tvMenu = tvMenu;
    this.ivPanel = ivPanel;
    this.llCoinHint = llCoinHint;
    this.ivCoinHint = ivCoinHint;
    this.tvCoinHint = tvCoinHint;
    this.ivKeyboard = ivKeyboard;
    this.keyboardView = keyboardView;
    this.countDownLayout = countDownLayout;
    this.tvCountDownHint = tvCountDownHint;
    this.coverView = coverView;
    this.animLayout = animLayout;
    this.ivStatus = ivStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource here is activity_game. The parent, when given, only supplies layout
    // params during inflation; it is not attached yet.
    View root = inflater.inflate(R.layout.activity_game, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names the view that was not found. The
    // error path relies on this.
    int id;
    missingId: {
      id = R.id.gesture_panel;
      // GestureDetectorPannel and DragLayout are project widget types. A plain view with one of
      // these ids fails with ClassCastException on the assignment rather than a null check.
      GestureDetectorPannel gesturePanel = ViewBindings.findChildViewById(rootView, id);
      if (gesturePanel == null) {
        break missingId;
      }

      id = R.id.drag_layout;
      DragLayout dragLayout = ViewBindings.findChildViewById(rootView, id);
      if (dragLayout == null) {
        break missingId;
      }

      id = R.id.rl_game_play_network;
      RelativeLayout rlGamePlayNetwork = ViewBindings.findChildViewById(rootView, id);
      if (rlGamePlayNetwork == null) {
        break missingId;
      }

      id = R.id.ll_network;
      LinearLayout llNetwork = ViewBindings.findChildViewById(rootView, id);
      if (llNetwork == null) {
        break missingId;
      }

      id = R.id.tv_net_delay;
      TextView tvNetDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvNetDelay == null) {
        break missingId;
      }

      id = R.id.tv_packet_loss;
      TextView tvPacketLoss = ViewBindings.findChildViewById(rootView, id);
      if (tvPacketLoss == null) {
        break missingId;
      }

      id = R.id.iv_float;
      ImageView ivFloat = ViewBindings.findChildViewById(rootView, id);
      if (ivFloat == null) {
        break missingId;
      }

      id = R.id.tv_menu;
      TextView tvMenu = ViewBindings.findChildViewById(rootView, id);
      if (tvMenu == null) {
        break missingId;
      }

      id = R.id.iv_panel;
      ImageView ivPanel = ViewBindings.findChildViewById(rootView, id);
      if (ivPanel == null) {
        break missingId;
      }

      id = R.id.ll_coin_hint;
      LinearLayout llCoinHint = ViewBindings.findChildViewById(rootView, id);
      if (llCoinHint == null) {
        break missingId;
      }

      id = R.id.iv_coin_hint;
      ImageView ivCoinHint = ViewBindings.findChildViewById(rootView, id);
      if (ivCoinHint == null) {
        break missingId;
      }

      id = R.id.tv_coin_hint;
      TextView tvCoinHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinHint == null) {
        break missingId;
      }

      id = R.id.iv_keyboard;
      ImageView ivKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (ivKeyboard == null) {
        break missingId;
      }

      id = R.id.keyboard_view;
      // KeyboardView must be the exact class in the layout, or a subclass of it, for this
      // assignment to succeed.
      KeyboardView keyboardView = ViewBindings.findChildViewById(rootView, id);
      if (keyboardView == null) {
        break missingId;
      }

      id = R.id.count_down_layout;
      LinearLayout countDownLayout = ViewBindings.findChildViewById(rootView, id);
      if (countDownLayout == null) {
        break missingId;
      }

      id = R.id.tv_count_down_hint;
      TextView tvCountDownHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDownHint == null) {
        break missingId;
      }

      id = R.id.cover_view;
      // Any view class under cover_view passes this lookup, since the target type is View.
      View coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.anim_layout;
      FrameLayout animLayout = ViewBindings.findChildViewById(rootView, id);
      if (animLayout == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise ClassCastException is thrown here.
      return new GameBinding((RelativeLayout) rootView, gesturePanel, dragLayout, rlGamePlayNetwork, llNetwork, tvNetDelay, tvPacketLoss, ivFloat, tvMenu, ivPanel, llCoinHint, ivCoinHint, tvCoinHint, ivKeyboard, keyboardView, countDownLayout, tvCountDownHint, coverView, animLayout, ivStatus);
    }
    // getResourceName yields package:type/entry. If gesture_panel is the first absent view, the
    // message ends with that entry's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
