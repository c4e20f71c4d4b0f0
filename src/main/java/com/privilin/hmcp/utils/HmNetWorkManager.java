package com.privilin.hmcp.utils;

import android.content.Context;

public class HmNetWorkManager {
    public static void init(Context context) {}
}
