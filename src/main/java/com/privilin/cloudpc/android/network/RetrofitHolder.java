/*
 * Static, process-wide slots for two Retrofit instances; each stays null until assigned.
 */
package com.privilin.cloudpc.android.network;

import retrofit2.Retrofit;

public final class RetrofitHolder {
    public static Retrofit cloudRetrofit;
    public static Retrofit reporterRetrofit;
}
