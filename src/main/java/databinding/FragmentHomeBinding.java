/*
 * Binds the fragment_home layout. inflate builds the view tree from that resource, optionally adds
 * it to a parent, and passes the root to bind. bind looks up each required child by id and returns
 * a binding whose public final fields give typed access to those views. Every id bind looks up
 * must be present under the root: the first absent one stops the sequence and is reported by name
 * in a NullPointerException. The fields are fixed at construction, and getRoot returns the same
 * LinearLayout on each call.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.privilin.cloudpc.android.R;
import com.privilin.cloudpc.android.widget.RoundImageView;

/**
 * Each field refers to a view inside the single tree under rootView. The binding adds no state of
 * its own, so it lives only as long as that tree is in use.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGameZoneMore;

  @NonNull
  public final RoundImageView ivGameZoneEmpty;

  @NonNull
  public final ImageView ivMyComputerEmptyBtn;

  @NonNull
  public final RelativeLayout rlMyComputerEmpty;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView rvBanner;

  @NonNull
  public final RecyclerView rvComputerGroup;

  @NonNull
  public final RecyclerView rvGameZone;

  @NonNull
  public final RecyclerView rvMyComputerIndicator;

  @NonNull
  public final TextView tvGameAreaPrice;

  @NonNull
  public final TextView tvGameAreaUnit;

  @NonNull
  public final TextView tvGameAreaName;

  @NonNull
  public final ViewPager2 vpMyComputer;

  /**
   * The arguments are positional, and several share a type: four RecyclerViews and three
   * TextViews. A swapped pair still compiles but wires the wrong view to a field. The parameter
   * order also differs from bind's lookup order, for example tvGameAreaPrice comes before
   * tvGameAreaName here.
   */
  public FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull Button btnGameZoneMore, @NonNull RoundImageView ivGameZoneEmpty, @NonNull ImageView ivMyComputerEmptyBtn, @NonNull RelativeLayout rlMyComputerEmpty, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView rvBanner, @NonNull RecyclerView rvComputerGroup, @NonNull RecyclerView rvGameZone, @NonNull RecyclerView rvMyComputerIndicator, @NonNull TextView tvGameAreaPrice, @NonNull TextView tvGameAreaUnit, @NonNull TextView tvGameAreaName, @NonNull ViewPager2 vpMyComputer) {
    this.rootView = rootView;
    this.btnGameZoneMore = btnGameZoneMore;
    this.ivGameZoneEmpty = ivGameZoneEmpty;
    this.ivMyComputerEmptyBtn = ivMyComputerEmptyBtn;
    this.rlMyComputerEmpty = rlMyComputerEmpty;
    this.swipeRefresh = swipeRefresh;
    this.rvBanner = rvBanner;
    this.rvComputerGroup = rvComputerGroup;
    this.rvGameZone = rvGameZone;
    this.rvMyComputerIndicator = rvMyComputerIndicator;
    this.tvGameAreaPrice = tvGameAreaPrice;
    this.tvGameAreaUnit = tvGameAreaUnit;
    this.tvGameAreaName = tvGameAreaName;
    this.vpMyComputer = vpMyComputer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent lets the inflater give the root that parent's layout params without
    // attaching it; attachment is left to the next step.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent, or addView
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break from any check skips the constructor call and lands on the error path. At that point
    // id still holds the id that failed.
    missingId: {
      id = R.id.btn_game_zone_more;
      // findChildViewById searches below rootView and returns null when the id is absent. A view
      // with the id but of another class throws ClassCastException on this assignment instead.
      Button btnGameZoneMore = ViewBindings.findChildViewById(rootView, id);
      if (btnGameZoneMore == null) {
        break missingId;
      }

      id = R.id.cl_game_zone_header;
      ConstraintLayout clGameZoneHeader = ViewBindings.findChildViewById(rootView, id);
      if (clGameZoneHeader == null) {
        break missingId;
      }

      id = R.id.cl_my_computer_header;
      ConstraintLayout clMyComputerHeader = ViewBindings.findChildViewById(rootView, id);
      if (clMyComputerHeader == null) {
        break missingId;
      }

      id = R.id.iv_game_zone_empty;
      // RoundImageView is a project widget type; an ordinary ImageView carrying this id would fail
      // the assignment with ClassCastException.
      RoundImageView ivGameZoneEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivGameZoneEmpty == null) {
        break missingId;
      }

      id = R.id.iv_my_computer_empty;
      ImageView ivMyComputerEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivMyComputerEmpty == null) {
        break missingId;
      }

      id = R.id.iv_my_computer_empty_btn;
      ImageView ivMyComputerEmptyBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivMyComputerEmptyBtn == null) {
        break missingId;
      }

      id = R.id.ll_game_zone;
      LinearLayout llGameZone = ViewBindings.findChildViewById(rootView, id);
      if (llGameZone == null) {
        break missingId;
      }

      id = R.id.ll_my_computer;
      LinearLayout llMyComputer = ViewBindings.findChildViewById(rootView, id);
      if (llMyComputer == null) {
        break missingId;
      }

      id = R.id.rl_my_computer_empty;
      RelativeLayout rlMyComputerEmpty = ViewBindings.findChildViewById(rootView, id);
      if (rlMyComputerEmpty == null) {
        break missingId;
      }

      id = R.id.rv_banner;
      RecyclerView rvBanner = ViewBindings.findChildViewById(rootView, id);
      if (rvBanner == null) {
        break missingId;
      }

      id = R.id.rv_computer_group;
      RecyclerView rvComputerGroup = ViewBindings.findChildViewById(rootView, id);
      if (rvComputerGroup == null) {
        break missingId;
      }

      id = R.id.rv_game_zone;
      RecyclerView rvGameZone = ViewBindings.findChildViewById(rootView, id);
      if (rvGameZone == null) {
        break missingId;
      }

      id = R.id.rv_my_computer_indicator;
      RecyclerView rvMyComputerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (rvMyComputerIndicator == null) {
        break missingId;
      }

      // swipe_refresh is checked after the RecyclerViews, so when several are absent the report
      // names the earliest in sequence. With both rv_banner and swipe_refresh missing, the message
      // names rv_banner.
      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tv_game_area_name;
      TextView tvGameAreaName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameAreaName == null) {
        break missingId;
      }

      id = R.id.tv_game_area_price;
      TextView tvGameAreaPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvGameAreaPrice == null) {
        break missingId;
      }

      id = R.id.tv_game_area_unit;
      TextView tvGameAreaUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvGameAreaUnit == null) {
        break missingId;
      }

      id = R.id.tv_my_computer_title;
      TextView tvMyComputerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMyComputerTitle == null) {
        break missingId;
      }

      id = R.id.vp_my_computer;
      // The final lookup: reaching the constructor below means every id in the sequence was found.
      ViewPager2 vpMyComputer = ViewBindings.findChildViewById(rootView, id);
      if (vpMyComputer == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentHomeBinding((LinearLayout) rootView, btnGameZoneMore, ivGameZoneEmpty, ivMyComputerEmptyBtn, rlMyComputerEmpty, swipeRefresh, rvBanner, rvComputerGroup, rvGameZone, rvMyComputerIndicator, tvGameAreaPrice, tvGameAreaUnit, tvGameAreaName, vpMyComputer);
    }
    // getResourceName returns the package:type/entry form of id, which becomes the suffix of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
