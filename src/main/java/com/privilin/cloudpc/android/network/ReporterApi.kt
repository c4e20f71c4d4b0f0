package com.privilin.cloudpc.android.network;

import com.privilin.cloudpc.android.network.entity.ApiResult;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body as a_2;
import retrofit2.http.Headers as k;
import retrofit2.http.POST as o_2;

public interface ReporterApi {
    /**
     * Takes a raw RequestBody, so encoding the report is left to the caller. The reply's payload
     * type is left unspecified.
     */
    @k("tag:reporter")
    @o_2("/rpt/json")
    suspend fun reportLog(@a_2 body: RequestBody): ApiResult<*>
}
