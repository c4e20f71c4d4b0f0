// View binding for layout first_guide_dialog.xml, written in the form of the Android Gradle plugin's generated bindings.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

/**
 * Holds the root FrameLayout of first_guide_dialog and five child views. The constructor is
 * private, so bind is the only way to build one, and all five fields are non-null when it returns.
 */
public final class FirstGuideDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bigImage;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView gifImage;

  @NonNull
  public final RecyclerView guideList;

  /**
   * The skip control is typed as a TextView, so any view under tv_skip that extends TextView
   * satisfies the lookup.
   */
  @NonNull
  public final TextView skipButton;

  private FirstGuideDialogBinding(@NonNull FrameLayout rootView, @NonNull ImageView bigImage, @NonNull ImageView closeButton, @NonNull ImageView gifImage, @NonNull RecyclerView guideList, @NonNull TextView skipButton) {
    this.rootView = rootView;
    this.bigImage = bigImage;
    this.closeButton = closeButton;
    this.gifImage = gifImage;
    this.guideList = guideList;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstGuideDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstGuideDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, but the inflater does not attach it.
    // Attachment happens in the next step, and only when asked for.
    View root = inflater.inflate(R.layout.first_guide_dialog, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstGuideDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookups run in a fixed order: iv_big_image, iv_close, iv_gif, rv_guide, tv_skip. If only
    // rv_guide is absent, the first three succeed, the fourth breaks out, and the message names
    // rv_guide.
    missingId: {
      id = R.id.iv_big_image;
      // findChildViewById returns null only when no view under the root has the id. A view with
      // the id but of another class fails with ClassCastException on this assignment instead.
      ImageView bigImage = ViewBindings.findChildViewById(rootView, id);
      if (bigImage == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.iv_gif;
      ImageView gifImage = ViewBindings.findChildViewById(rootView, id);
      if (gifImage == null) {
        break missingId;
      }

      id = R.id.rv_guide;
      RecyclerView guideList = ViewBindings.findChildViewById(rootView, id);
      if (guideList == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type throws ClassCastException.
      return new FirstGuideDialogBinding((FrameLayout) rootView, bigImage, closeButton, gifImage, guideList, skipButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the package:type/entry form, so the message shows the full resource
    // name of the absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
