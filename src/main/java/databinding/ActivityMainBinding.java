/*
 * View binding for the main screen: a fragment container for navigation and an included navigation
 * bar, which is bound through its own MainNavigationBarBinding. bind throws if either ID is
 * missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.privilin.cloudpc.android.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView navHostFragment;

  /**
   * A nested binding rather than a view, so the bar's own views come from that binding.
   */
  @NonNull
  public final MainNavigationBarBinding llMainNavigationbar;

  public ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull FragmentContainerView navHostFragment, @NonNull MainNavigationBarBinding llMainNavigationbar) {
    this.rootView = rootView;
    this.navHostFragment = navHostFragment;
    this.llMainNavigationbar = llMainNavigationbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, with parent used only for layout params; the root is attached below
    // only when requested.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.ll_main_navigationbar;
      // The included bar is found first as a plain View, so a missing include is reported as
      // ll_main_navigationbar here.
      View llMainNavigationbar_ = ViewBindings.findChildViewById(rootView, id);
      if (llMainNavigationbar_ == null) {
        break missingId;
      }
      // Binds the bar from the root found above; any exception from this call is not caught here
      // and passes on to the caller.
      MainNavigationBarBinding llMainNavigationbar = MainNavigationBarBinding.bind(llMainNavigationbar_);

      // The root must be a ConstraintLayout or the cast throws.
      return new ActivityMainBinding((ConstraintLayout) rootView, navHostFragment, llMainNavigationbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
