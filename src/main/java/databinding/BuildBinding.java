/*
 * Binds the activity_build layout to typed references for its two text views. Both inflate
 * overloads end in bind, and callers can also call bind directly on a view tree they already hold.
 * bind looks up each required child by id and throws a NullPointerException naming the first id it
 * cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.privilin.cloudpc.android.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class BuildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buildTimeText;

  @NonNull
  public final TextView buildNumText;

  public BuildBinding(@NonNull ConstraintLayout rootView, @NonNull TextView buildTimeText, @NonNull TextView buildNumText) {
    this.rootView = rootView;
    this.buildTimeText = buildTimeText;
    this.buildNumText = buildNumText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout parameters. Attaching is
    // left to the addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_build, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuildBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id looked up, so a break leaves it naming the missing view. For example, a
    // tree lacking build_num_text reaches the throw with id set to R.id.build_num_text.
    missingId: {
      id = R.id.buildTimeText;
      TextView buildTimeText = ViewBindings.findChildViewById(rootView, id);
      if (buildTimeText == null) {
        break missingId;
      }

      id = R.id.build_num_text;
      TextView buildNumText = ViewBindings.findChildViewById(rootView, id);
      if (buildNumText == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new BuildBinding((ConstraintLayout) rootView, buildTimeText, buildNumText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
