/*
 * Loads the cloud computer list through NavViewModel's apiClient and publishes a successful result
 * to cloudComputerDataMutable; setting LiveData.value needs the main thread, which viewModelScope
 * provides.
 */
package com.privilin.cloudpc.android.ui.vm

import androidx.activity.n_2
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.CommonRequest

class CloudComputerListFetcher(private val viewModel: NavViewModel) {
    
    suspend fun fetch() {
        val api = viewModel.apiClient
        val reqCommon = CommonRequest()
        val computerList = api.getComputerList(reqCommon)
        // A Failure is only logged, so observers keep the previous value; any other result type is
        // silently ignored.
        if (computerList is ApiResult.Success) {
            viewModel.cloudComputerDataMutable.value = computerList.result
            LogUtils.d("--api getCloudComputerData() result == ${computerList.result}")
        } else if (computerList is ApiResult.Failure) {
            LogUtils.d(n_2.k(computerList, StringBuilder("--api getCloudComputerList() Failure == "), " , "))
        }
    }
}
