/*
 * One Retrofit call: POSTs a caller-built RequestBody to /rpt/json with the static header tag:
 * reporter, accepting an ApiResult of any payload.
 */
package com.privilin.cloudpc.android.network;

import com.privilin.cloudpc.android.network.entity.ApiResult;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ReporterApi {
    @Headers("tag:reporter")
    @POST("/rpt/json")
    suspend fun reportLog(@Body body: RequestBody): ApiResult<*>
}
