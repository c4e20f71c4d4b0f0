/*
 * Wraps a Retrofit Call of Entity<T> so that callers receive ApiResult<T>. ApiResultCallAdapter
 * creates it, and enqueue hands the delegate an inner callback. That callback turns every HTTP
 * outcome into a successful Retrofit Response carrying Success or Failure. Cancel, timeout,
 * request and the state queries go straight to the delegate.
 */
package com.privilin.cloudpc.android.network

import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.entity.Entity
import util.ResourceUtils
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiResultCall<T>(
    private val delegate: Call<Entity<T>>
) : Call<ApiResult<T>> {
    
    override fun enqueue(callback: Callback<ApiResult<T>>) {
        delegate.enqueue(ApiResultCallback(callback, this))
    }
    
    override fun cancel() {
        delegate.cancel()
    }

    override fun clone(): Call<ApiResult<T>> {
        return ApiResultCall(delegate.clone())
    }

    override fun isCanceled() = delegate.isCanceled

    override fun request(): Request = delegate.request()

    /**
     * Only asynchronous use through enqueue is supported; synchronous execute always throws.
     */
    override fun execute(): Response<ApiResult<T>> = throw UnsupportedOperationException()

    override fun isExecuted() = delegate.isExecuted

    override fun timeout(): Timeout = delegate.timeout()
    

    private class ApiResultCallback<T>(
        private val callback: Callback<ApiResult<T>>,
        private val apiCall: ApiResultCall<T>
    ) : Callback<Entity<T>> {
        
        override fun onResponse(call: Call<Entity<T>>, response: Response<Entity<T>>) {
            val resp = response.raw()
            try {
                // For example, HTTP 200 with isSuccess() true gives Success(result), and 200 with
                // isSuccess() false gives Failure with the body's code and msg. A 200 with no body
                // gives Failure(-10000), and a 500 gives Failure(500, error body or status
                // message).
                callback.onResponse(apiCall, Response.success(when {
                    resp.isSuccessful      -> {
                        response.body()?.run {
                            when {
                                isSuccess() -> ApiResult.Success(result)
                                else        -> ApiResult.Failure(code, msg)
                            }
                        } ?: ApiResult.Failure(code=-10000, msg="Server api returns no data")
                    }
                    else -> ApiResult.Failure(code=resp.code, msg=response.errorBody()?.string() ?: resp.message)
                }))
            } catch (e: Exception) {
                e.printStackTrace()
                callback.onFailure(apiCall, e)
            }
        }
        
        // Transport failures are not passed on as errors; they become Failure(-10001) with the
        // localized network error text.
        override fun onFailure(call: Call<Entity<T>>, t: Throwable) {
            callback.onResponse(apiCall, Response.success(ApiResult.Failure(code=-10001, msg=ResourceUtils.getString(R.string.error_network)), ))
        }
    }
}
