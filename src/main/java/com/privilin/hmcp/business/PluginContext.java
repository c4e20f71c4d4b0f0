package com.privilin.hmcp.business;

import android.app.Activity;
import android.content.Context;

public class PluginContext {
    private Activity activity;
    private Context context;
    public PluginContext(Activity activity) { this.activity = activity; }
    public PluginContext(Context context) { this.context = context; }
}
