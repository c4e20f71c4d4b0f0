package com.privilin.hmcp.virtual.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Base of the virtual-key editor's "add" dialogs. The app's click dispatchers hand the clicks of such a
 * dialog's views here; a click closes the dialog.
 */
public class HmBaseAddDialog extends Dialog {
    public HmBaseAddDialog(Context context) {
        super(context);
    }

    public static void onViewClick(HmBaseAddDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void handleClick(HmBaseAddDialog dialog, View view) {
        dialog.dismiss();
    }
}
