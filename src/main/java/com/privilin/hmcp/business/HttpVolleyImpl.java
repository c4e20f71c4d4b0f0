package com.privilin.hmcp.business;

import android.content.Context;

public class HttpVolleyImpl {
    private Context context;
    private int value;
    public HttpVolleyImpl(Context context, int value) { this.context = context; this.value = value; }
}
