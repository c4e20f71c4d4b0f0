/*
 * Holds the LiveData for cards, orders, consumption history and cloud computer data, and starts
 * the API calls that fill them. The paged loaders build a request from page and pageSize and
 * launch in viewModelScope, so calls are cancelled when the view model is cleared and results are
 * set on the main thread. Cloud computer and card loading are handed to CloudComputerListFetcher
 * and MyCardsFetcher, which write back into this class's mutable fields. Each result replaces the
 * stored value rather than appending to it.
 */
package com.privilin.cloudpc.android.ui.vm

import androidx.activity.n_2
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.network.ApiDataRepository
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.entity.CloudComputerData
import com.privilin.cloudpc.android.network.entity.ConsumeList
import com.privilin.cloudpc.android.network.entity.MyCardInfo
import com.privilin.cloudpc.android.network.entity.OrderList
import com.privilin.cloudpc.android.network.request.CommonRequest
import com.privilin.cloudpc.android.network.request.ConsumeListRequest
import com.privilin.cloudpc.android.network.request.OrderListRequest
import kotlinx.coroutines.launch

class NavViewModel : ViewModel() {
    /**
     * Created on first access by any loader and then shared by every request, including both
     * fetchers.
     */
    val apiClient by lazy { ApiDataRepository() }
    
    val myCardsMutable = MutableLiveData<List<MyCardInfo>?>()
    
    /**
     * This is the same instance as myCardsMutable, not a read-only view, so writes through either
     * name reach the same observers.
     */
    val myCards = myCardsMutable
    
    val orderListMutable = MutableLiveData<OrderList>()
    
    val orderList = orderListMutable
    
    val consumeListMutable = MutableLiveData<ConsumeList>()
    
    val consumeList = consumeListMutable
    
    val cloudComputerDataMutable = MutableLiveData<CloudComputerData>()
    
    val cloudComputerData = cloudComputerDataMutable
    
    fun loadConsumeList(page: Int, pageSize: Int) {
        val request = ConsumeListRequest(page, pageSize)
        viewModelScope.launch {
            when (val result = apiClient.getConsumeHistory(request)) {
                is ApiResult.Success -> {
                    consumeListMutable.value = result.result
                    LogUtils.d("--api getOrderList() decryptResult == ${consumeListMutable.value}")
                }
                
                is ApiResult.Failure -> {
                    // A Failure is only logged, so consumeList keeps its last value.
                    LogUtils.d(n_2.k(result, StringBuilder("--api getOrderList() Failure == "), " , "))
                }

                else -> {}
            }
        }
    }
    
    fun loadOrderList(page: Int, pageSize: Int) {
        val request = OrderListRequest(page, pageSize)
        viewModelScope.launch {
            when (val result = apiClient.getOrderList(request)) {
                is ApiResult.Success -> {
                    orderListMutable.value = result.result
                    LogUtils.d("--api getOrderList() decryptResult == ${orderList.value}")
                }
                
                is ApiResult.Failure -> {
                    LogUtils.d(n_2.k(result, StringBuilder("--api getOrderList() Failure == "), " , "))
                }

                else -> {}
            }
        }
    }

    fun refreshCloudComputerData() {
        viewModelScope.launch { CloudComputerListFetcher(this@NavViewModel).fetch() }
    }

    /**
     * Suspends in the caller's coroutine instead of launching one, so the caller chooses the scope
     * and must be on the main thread when the result is assigned.
     */
    suspend fun fetchMyCards(request: CommonRequest) = MyCardsFetcher(this, request).fetch()
}
