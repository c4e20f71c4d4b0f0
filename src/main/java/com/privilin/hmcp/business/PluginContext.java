package com.privilin.hmcp.business;

import android.content.Context;
import android.content.ContextWrapper;

/** The context the SDK shows its own views and dialogs in: the app's current activity. */
public class PluginContext extends ContextWrapper {
    public PluginContext(Context context) { super(context); }
}
