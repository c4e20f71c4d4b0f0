/*
 * Holds the Android Context passed to its constructor.
 */
package com.privilin.hmcp.beans;

import android.content.Context;

public class AndroidInfo {
    private Context context;
    public AndroidInfo(Context context) { this.context = context; }
}
