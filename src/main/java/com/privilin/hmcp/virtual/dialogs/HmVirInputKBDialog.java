package com.privilin.hmcp.virtual.dialogs;

import com.privilin.hmcp.business.PluginContext;
import com.privilin.hmcp.widgets.AbsIjkVideoView;

public class HmVirInputKBDialog {
    private PluginContext pluginContext;
    private AbsIjkVideoView absIjkVideoView;
    public void dismiss() {}
    public boolean isShowing() { return false; }
    public String setOnDismissListener(OnDismissListener onDismissListener) { return null; }
    public void show() {}
    public void updateKeyboardLayout() {}
    public HmVirInputKBDialog(PluginContext pluginContext, AbsIjkVideoView absIjkVideoView) { this.pluginContext = pluginContext; this.absIjkVideoView = absIjkVideoView; }
    public interface OnDismissListener {

    }
}
