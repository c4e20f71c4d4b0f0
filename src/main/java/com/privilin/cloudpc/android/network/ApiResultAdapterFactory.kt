package com.privilin.cloudpc.android.network

import com.privilin.cloudpc.android.network.entity.ApiResult
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Serves service methods returning Call<ApiResult<T>> (suspend ones included) with
 * ApiResultCallAdapter; any other return type is left to Retrofit's other factories.
 */
class ApiResultAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val resultType = getParameterUpperBound(0, returnType)
        if (getRawType(resultType) != ApiResult::class.java || resultType !is ParameterizedType) return null
        return ApiResultCallAdapter<Any>(getParameterUpperBound(0, resultType))
    }
}
