/*
 * Runs the splash-screen checks in viewModelScope. checkToken reduces the API outcome to a Boolean
 * in checkTokenResult. checkAppVersion hands its work to a two-argument checkAppVersion function,
 * which can write appVersion through its internal backing field.
 */
package com.privilin.cloudpc.android.ui

import androidx.activity.n_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.network.ApiDataRepository
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.entity.CheckAppVersion
import com.privilin.cloudpc.android.network.request.CheckAppVersionRequest
import com.privilin.cloudpc.android.network.request.CommonRequest
import kotlinx.coroutines.launch

class SplashViewModel : ViewModel() {

	/**
	 * The repository is created on first use.
	 */
	internal val apiClient by lazy { ApiDataRepository() }

	private val mutableCheckTokenResult = MutableLiveData<Boolean>()
	val checkTokenResult: MutableLiveData<Boolean> = mutableCheckTokenResult

	internal val mutableAppVersion = MutableLiveData<CheckAppVersion>()
	val appVersion: MutableLiveData<CheckAppVersion> = mutableAppVersion

	fun checkToken() {
		viewModelScope.launch {
			val params = CommonRequest()
			when (val checkTokenResult = apiClient.checkToken(params)) {
				is ApiResult.Success -> {
					// The success payload is discarded; observers learn only that the call
					// succeeded.
					mutableCheckTokenResult.setValue(true)
					LogUtils.d("--api checkToken() Success == ")
				}
				is ApiResult.Failure -> {
					LogUtils.d(n_2.k(checkTokenResult, StringBuilder("--api checkToken() Failure == "), " , "))
					// Every failure, whatever its code, becomes false; the failure details reach
					// only the LogUtils.d call.
					mutableCheckTokenResult.setValue(false)
				}
			}
		}
	}

	fun checkAppVersion(request: CheckAppVersionRequest) {
		// Calls the two-argument checkAppVersion function with this view model and the request, so
		// it is cancelled when the view model is cleared.
		viewModelScope.launch { checkAppVersion(this@SplashViewModel, request) }
	}
}
