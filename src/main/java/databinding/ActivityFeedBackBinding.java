/*
 * View binding for the feedback form: a submit button, the content and phone inputs with their
 * error texts, a list of feedback types, a list of images and count labels. inflate creates the
 * layout, and bind fetches each view by ID in a fixed order and throws on the first one missing.
 * All eleven lookups must succeed before an instance exists.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public final class ActivityFeedBackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etFeedbackContent;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final RecyclerView rvFeedbackType;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView tvContentCount;

  @NonNull
  public final TextView tvImageLabel;

  @NonNull
  public final TextView tvImageCount;

  @NonNull
  public final TextView tvContentError;

  @NonNull
  public final TextView tvPhoneError;

  /**
   * Takes ten views and the root and checks nothing, so any caller other than bind must pass views
   * that really exist.
   */
  public ActivityFeedBackBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit, @NonNull EditText etFeedbackContent, @NonNull EditText etPhone, @NonNull RecyclerView rvFeedbackType, @NonNull RecyclerView rvImages, @NonNull TextView tvContentCount, @NonNull TextView tvImageLabel, @NonNull TextView tvImageCount, @NonNull TextView tvContentError, @NonNull TextView tvPhoneError) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etFeedbackContent = etFeedbackContent;
    this.etPhone = etPhone;
    this.rvFeedbackType = rvFeedbackType;
    this.rvImages = rvImages;
    this.tvContentCount = tvContentCount;
    this.tvImageLabel = tvImageLabel;
    this.tvImageCount = tvImageCount;
    this.tvContentError = tvContentError;
    this.tvPhoneError = tvPhoneError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the layout takes the parent's layout params without being added
    // twice; attachment happens below only when asked for.
    View root = inflater.inflate(R.layout.activity_feed_back, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedBackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in this order and id is updated before each one, so the exception names
      // the first ID absent from the layout, even if later ones are missing too.
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_feedback_content;
      EditText etFeedbackContent = ViewBindings.findChildViewById(rootView, id);
      if (etFeedbackContent == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      // Both lists are RecyclerViews with no adapter or layout manager set here; the screen has to
      // configure them.
      id = R.id.rv_feedback_type;
      RecyclerView rvFeedbackType = ViewBindings.findChildViewById(rootView, id);
      if (rvFeedbackType == null) {
        break missingId;
      }

      id = R.id.rv_images;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.tv_content_count;
      TextView tvContentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvContentCount == null) {
        break missingId;
      }

      // bind needs tv_feedback_type_label to succeed, but that view is not passed to the
      // constructor and has no field.
      id = R.id.tv_feedback_type_label;
      TextView tvFeedbackTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackTypeLabel == null) {
        break missingId;
      }

      id = R.id.tv_image_label;
      TextView tvImageLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvImageLabel == null) {
        break missingId;
      }

      id = R.id.tv_image_count;
      TextView tvImageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvImageCount == null) {
        break missingId;
      }

      id = R.id.tv_content_error;
      TextView tvContentError = ViewBindings.findChildViewById(rootView, id);
      if (tvContentError == null) {
        break missingId;
      }

      id = R.id.tv_phone_error;
      TextView tvPhoneError = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneError == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException rather
      // than the missing-view error.
      return new ActivityFeedBackBinding((LinearLayout) rootView, btnSubmit, etFeedbackContent, etPhone, rvFeedbackType, rvImages, tvContentCount, tvImageLabel, tvImageCount, tvContentError, tvPhoneError);
    }
    // Builds the message from the full resource name of id; for example, a name ending in et_phone
    // when the phone input is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
