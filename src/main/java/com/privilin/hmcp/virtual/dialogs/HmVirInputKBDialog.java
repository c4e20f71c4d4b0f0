package com.privilin.hmcp.virtual.dialogs;

import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.privilin.hmcp.business.PluginContext;
import com.privilin.hmcp.widgets.AbsIjkVideoView;

/** The full virtual keyboard, shown as a dialog along the bottom of the video view. */
public class HmVirInputKBDialog extends Dialog {
    private final AbsIjkVideoView absIjkVideoView;

    public HmVirInputKBDialog(PluginContext pluginContext, AbsIjkVideoView absIjkVideoView) {
        super(pluginContext);
        this.absIjkVideoView = absIjkVideoView;
        updateKeyboardLayout();
    }

    /** Fits the keyboard to the video view's current width, at the bottom. */
    public void updateKeyboardLayout() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = absIjkVideoView.getWidth() > 0 ? absIjkVideoView.getWidth() : WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
