/*
 * Gives typed access to the views of the order_fragment layout. inflate builds the view tree and
 * passes its root to bind, which looks up seven IDs in a fixed order and stops at the first one
 * that is missing. Five of the found views go into public final fields next to the root. The
 * refresh header and footer are only checked for presence, so a layout lacking either fails to
 * bind. Because the fields are final, a binding keeps the same view references for as long as it
 * exists.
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
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class OrderFragmentBinding implements ViewBinding {
  /**
   * The root is kept as a plain View, so bind accepts a root of any view type instead of casting
   * to a layout class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout mClBannerRoot;

  @NonNull
  public final RecyclerView idRvHotCard;

  @NonNull
  public final RecyclerView idRv;

  @NonNull
  public final SmartRefreshLayout idRefreshLayout;

  @NonNull
  public final TextView idTvTLeft;

  /**
   * The parameters run in a different order from the lookups in bind, so pass them by position as
   * declared here.
   */
  public OrderFragmentBinding(@NonNull View rootView, @NonNull LinearLayout mClBannerRoot, @NonNull RecyclerView idRvHotCard, @NonNull RecyclerView idRv, @NonNull SmartRefreshLayout idRefreshLayout, @NonNull TextView idTvTLeft) {
    this.rootView = rootView;
    this.mClBannerRoot = mClBannerRoot;
    this.idRvHotCard = idRvHotCard;
    this.idRv = idRv;
    this.idRefreshLayout = idRefreshLayout;
    this.idTvTLeft = idTvTLeft;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params. Attaching is done
    // below and needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.order_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each search, so a break leaves it on the ID of the first view not found.
    missingId: {
      id = R.id.cl_banner_root;
      LinearLayout mClBannerRoot = ViewBindings.findChildViewById(rootView, id);
      if (mClBannerRoot == null) {
        break missingId;
      }

      // The footer and header are checked but not stored; a layout without either one throws here
      // instead of returning a binding.
      id = R.id.id_refresh_footer;
      BallPulseFooter idRefreshFooter = ViewBindings.findChildViewById(rootView, id);
      if (idRefreshFooter == null) {
        break missingId;
      }

      id = R.id.id_refresh_header;
      MaterialHeader idRefreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (idRefreshHeader == null) {
        break missingId;
      }

      id = R.id.id_refresh_layout;
      SmartRefreshLayout idRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (idRefreshLayout == null) {
        break missingId;
      }

      id = R.id.id_rv;
      RecyclerView idRv = ViewBindings.findChildViewById(rootView, id);
      if (idRv == null) {
        break missingId;
      }

      id = R.id.id_rv_hot_card;
      RecyclerView idRvHotCard = ViewBindings.findChildViewById(rootView, id);
      if (idRvHotCard == null) {
        break missingId;
      }

      id = R.id.id_tv_t_left;
      TextView idTvTLeft = ViewBindings.findChildViewById(rootView, id);
      if (idTvTLeft == null) {
        break missingId;
      }

      return new OrderFragmentBinding((View) rootView, mClBannerRoot, idRvHotCard, idRv, idRefreshLayout, idTvTLeft);
    }
    // Converts the ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
