/*
 * Holds payment order state for a screen. createOrder builds a CreateOrderRequest for the given
 * period with the "WECHAT_PAY_NATIVE" method and runs PayViewModelCreateOrderCoroutine in
 * viewModelScope, so the work is cancelled when the ViewModel is cleared. Results are exposed as
 * read-only LiveData views over mutable fields.
 */
package com.privilin.cloudpc.android.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privilin.cloudpc.android.network.ApiDataRepository
import com.privilin.cloudpc.android.network.entity.QueryOrderResult
import com.privilin.cloudpc.android.network.entity.WXPayInfo
import com.privilin.cloudpc.android.network.request.CreateOrderRequest
import kotlinx.coroutines.launch

class PayOrderViewModel : ViewModel() {
    /**
     * This is a Lazy, so the repository is built on the first access to .value rather than when
     * the ViewModel is created.
     */
    val networkClient = lazy {
        ApiDataRepository()
    }

    /**
     * The mutable fields are public, so code outside this class can set values that observers of
     * the read-only views then receive.
     */
    val _wxPayInfo = MutableLiveData<WXPayInfo>()
    val wxPayInfo: LiveData<WXPayInfo> = _wxPayInfo

    val _queryOrderResult = MutableLiveData<QueryOrderResult>()
    val queryOrderResult: LiveData<QueryOrderResult> = _queryOrderResult

    fun createOrder(period: Long) {
        val req = CreateOrderRequest(period,"WECHAT_PAY_NATIVE")

        // Each call starts a new coroutine; repeated calls are not merged or cancelled.
        viewModelScope.launch { PayViewModelCreateOrderCoroutine(this@PayOrderViewModel, req).run() }
    }
}
