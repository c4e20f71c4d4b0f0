// View binding for layout new_user_dialog.xml, written in the form of the Android Gradle plugin's generated bindings.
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
import com.privilin.cloudpc.android.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binds layout new_user_dialog: a LinearLayout root with one ImageView and two TextViews, looked
 * up once in bind and kept in final fields.
 */
public final class NewUserDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView newUserDialogClose;

  @NonNull
  public final TextView newUserDialogOk;

  /**
   * Bound to the view with ID tv_title, despite the field name.
   */
  @NonNull
  public final TextView newUserDialogTime;

  /**
   * The root comes first, then the close, ok and tv_title views. The two TextViews share a type
   * and can be swapped without a compile error.
   */
  public NewUserDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView newUserDialogClose, @NonNull TextView newUserDialogOk, @NonNull TextView newUserDialogTime) {
    this.rootView = rootView;
    this.newUserDialogClose = newUserDialogClose;
    this.newUserDialogOk = newUserDialogOk;
    this.newUserDialogTime = newUserDialogTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewUserDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewUserDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it;
    // otherwise it only supplies layout params.
    View root = inflater.inflate(R.layout.new_user_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewUserDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // IDs map as iv_close to newUserDialogClose, tv_ok to newUserDialogOk and tv_title to
    // newUserDialogTime. id is set before each lookup, so after a break it names the first missing
    // view.
    missingId: {
      id = R.id.iv_close;
      ImageView newUserDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (newUserDialogClose == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView newUserDialogOk = ViewBindings.findChildViewById(rootView, id);
      if (newUserDialogOk == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView newUserDialogTime = ViewBindings.findChildViewById(rootView, id);
      if (newUserDialogTime == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new NewUserDialogBinding((LinearLayout) rootView, newUserDialogClose, newUserDialogOk, newUserDialogTime);
    }
    // Example: if iv_close and tv_ok are found but tv_title is not, the message ends in
    // id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
