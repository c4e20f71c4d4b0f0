// View binding for layout dialog_queue.xml, written in the form of the Android Gradle plugin's generated bindings.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Holds the dialog_queue root with its exit button and two queue text views. The constructor is
 * private, so instances come only from bind, and every field has passed bind's null checks.
 */
public final class DialogQueueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnExitQueue;

  @NonNull
  public final TextView tvQueueIndex;

  @NonNull
  public final TextView tvQueueTime;

  private DialogQueueBinding(@NonNull LinearLayout rootView, @NonNull Button btnExitQueue, @NonNull TextView tvQueueIndex, @NonNull TextView tvQueueTime) {
    this.rootView = rootView;
    this.btnExitQueue = btnExitQueue;
    this.tvQueueIndex = tvQueueIndex;
    this.tvQueueTime = tvQueueTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQueueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only shapes the layout parameters. If
    // attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQueueBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run btn_exit_queue, tv_queue_index, tv_queue_time, and id is reassigned before each.
    // A break therefore leaves id on the missing view, such as R.id.tv_queue_time when only that
    // view is absent.
    missingId: {
      id = R.id.btn_exit_queue;
      Button btnExitQueue = ViewBindings.findChildViewById(rootView, id);
      if (btnExitQueue == null) {
        break missingId;
      }

      id = R.id.tv_queue_index;
      TextView tvQueueIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvQueueIndex == null) {
        break missingId;
      }

      id = R.id.tv_queue_time;
      TextView tvQueueTime = ViewBindings.findChildViewById(rootView, id);
      if (tvQueueTime == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new DialogQueueBinding((LinearLayout) rootView, btnExitQueue, tvQueueIndex, tvQueueTime);
    }
    // getResourceName yields package:id/entry text for the id, which is appended to the fixed
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
