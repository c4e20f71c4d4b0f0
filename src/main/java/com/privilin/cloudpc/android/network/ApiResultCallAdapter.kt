/*
 * Tells Retrofit to parse bodies as Entity of the given type, for example Entity<GameStart> when
 * the type is GameStart, and turns each call into an ApiResultCall.
 */
package com.privilin.cloudpc.android.network

import com.google.gson.reflect.TypeToken
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.entity.Entity
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

class ApiResultCallAdapter<T>(private val type: Type) : CallAdapter<Entity<T>, Call<ApiResult<T>>> {
    override fun responseType(): Type = TypeToken.getParameterized(TypeToken.get(Entity::class.java).type,type).type
    override fun adapt(call: Call<Entity<T>>) = ApiResultCall(call)
}
