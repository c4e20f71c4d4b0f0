package com.privilin.cloudpc.android.network

import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiDataRepository {

    /**
     * Builds the shared Retrofit once in RetrofitHolder, then creates a CloudApi from it on every
     * call.
     */
    private object ApiServiceInitializer : () -> CloudApi {
        override fun invoke(): CloudApi {
            if (RetrofitHolder.cloudRetrofit == null) {
                val build = Retrofit.Builder()
                build.baseUrl("https://pc-api-rel.example")
                // Interceptors run in the order they are added, so the logger sees the request
                // after HeaderInterceptor has added headers.
                val builder = OkHttpClient.Builder().addInterceptor(HeaderInterceptor())
                val logging = HttpLoggingInterceptor()
                // Level NONE keeps the interceptor in the chain but logs nothing.
                logging.level = HttpLoggingInterceptor.Level.NONE
                val client = builder.addInterceptor(logging).build()
                build.client(client)
                val gson = Gson()
                build.addConverterFactory(GsonConverterFactory.create(gson))
                // Lets service methods return ApiResult instead of raw Entity bodies.
                build.addCallAdapterFactory(ApiResultAdapterFactory())
                RetrofitHolder.cloudRetrofit = build.build()
            }
            return RetrofitHolder.cloudRetrofit?.create(CloudApi::class.java)
                ?: throw IllegalStateException("retrofit 初始化失败")
        }
    }
}
