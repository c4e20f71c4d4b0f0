package com.privilin.cloudpc.android.network;

import com.privilin.cloudpc.android.network.entity.ApiResult;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import p6.a_2;
import p6.k;
import p6.o_2;

public interface ReporterApi {
    /**
     * Takes a raw RequestBody, so encoding the report is left to the caller. The reply's payload
     * type is left unspecified.
     */
    @k({"tag:reporter"})
    @o_2("/rpt/json")
    Object reportLog(@a_2 RequestBody body, Continuation<? super ApiResult<?>> continuation);
}
