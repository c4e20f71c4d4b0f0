package com.privilin.cloudpc.android.network;

import retrofit2.a0_2;

public final class RetrofitHolder {
    /**
     * Both fields are static and null until assigned, and every reader shares the same instances.
     */
    public static a0_2 cloudRetrofit;
    public static a0_2 reporterRetrofit;
}
