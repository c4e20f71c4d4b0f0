package callback;

import android.app.Activity;

/**
 * A listener that knows the activity it acts for and the dialog or popup it was shown from.
 */
public interface ActionDialogHolder {
    Activity getActivity();

    Object getDialog();
}
