// View binding for layout general_notice.xml, written in the form of the Android Gradle plugin's generated bindings.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.privilin.cloudpc.android.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds final references to the views of layout general_notice, so callers skip repeated
 * findViewById calls. The constructor does no checking, so bind is the normal way to build one,
 * since it only returns after finding every view.
 */
public final class GeneralNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ShapeableImageView ivImgTextImage;

  @NonNull
  public final LinearLayout llImgText;

  @NonNull
  public final TextView tvImgTextContent;

  @NonNull
  public final TextView tvImgTextTitle;

  @NonNull
  public final ShapeableImageView ivImage;

  @NonNull
  public final LinearLayout llText;

  @NonNull
  public final TextView tvTextContent;

  @NonNull
  public final TextView tvTextTitle;

  /**
   * Arguments must match the layout's views one for one: rootView comes first, then the nine
   * children in field order. Several share a type (two ShapeableImageViews, two LinearLayouts,
   * four TextViews), so a misordered call still compiles and silently swaps references.
   */
  public GeneralNoticeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull ShapeableImageView ivImgTextImage, @NonNull LinearLayout llImgText, @NonNull TextView tvImgTextContent, @NonNull TextView tvImgTextTitle, @NonNull ShapeableImageView ivImage, @NonNull LinearLayout llText, @NonNull TextView tvTextContent, @NonNull TextView tvTextTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivImgTextImage = ivImgTextImage;
    this.llImgText = llImgText;
    this.tvImgTextContent = tvImgTextContent;
    this.tvImgTextTitle = tvImgTextTitle;
    this.ivImage = ivImage;
    this.llText = llText;
    this.tvTextContent = tvTextContent;
    this.tvTextTitle = tvTextTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout given to the constructor, which is the root of the inflated
    // layout.
    return rootView;
  }

  @NonNull
  public static GeneralNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes have no parent to be resolved
    // against, and the caller must add the view to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then adding by hand lets the parent supply layout
    // params while still returning the layout root rather than the parent. When attachToParent is
    // true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.general_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralNoticeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its ID in id before searching, so when a view is missing the break leaves
    // id on exactly that ID and skips every later lookup. findChildViewById searches the views
    // under rootView, not rootView itself.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_img_text_image;
      ShapeableImageView ivImgTextImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImgTextImage == null) {
        break missingId;
      }

      id = R.id.ll_img_text;
      LinearLayout llImgText = ViewBindings.findChildViewById(rootView, id);
      if (llImgText == null) {
        break missingId;
      }

      id = R.id.tv_img_text_content;
      TextView tvImgTextContent = ViewBindings.findChildViewById(rootView, id);
      if (tvImgTextContent == null) {
        break missingId;
      }

      id = R.id.tv_img_text_title;
      TextView tvImgTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvImgTextTitle == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ShapeableImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ll_text;
      LinearLayout llText = ViewBindings.findChildViewById(rootView, id);
      if (llText == null) {
        break missingId;
      }

      id = R.id.tv_text_content;
      TextView tvTextContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTextContent == null) {
        break missingId;
      }

      id = R.id.tv_text_title;
      TextView tvTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTextTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new GeneralNoticeBinding((LinearLayout) rootView, ivClose, ivImgTextImage, llImgText, tvImgTextContent, tvImgTextTitle, ivImage, llText, tvTextContent, tvTextTitle);
    }
    // Example: if iv_close is found but iv_img_text_image is not, id still holds
    // R.id.iv_img_text_image. The message is then "Missing required view with ID: " plus its full
    // resource name, in the form package:id/iv_img_text_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
