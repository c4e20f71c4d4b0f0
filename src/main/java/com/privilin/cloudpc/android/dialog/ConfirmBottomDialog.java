/*
 * Material bottom-sheet dialog whose click handler closes it for the confirm or cancel view. The
 * handler calls no ConfirmListener method. Because it extends BottomSheetDialog rather than
 * BaseDialog, DialogManager does not track it.
 */
package com.privilin.cloudpc.android.dialog;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.privilin.cloudpc.android.R;

public class ConfirmBottomDialog extends BottomSheetDialog implements View.OnClickListener {

    public interface ConfirmListener {
        void onCancelButtonClicked();

        void onConfirmButtonClicked();
    }

    public ConfirmBottomDialog(Context context) {
        super(context);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.confirm || view.getId() == R.id.cancel) {
            dismiss();
        }
    }
}
