package com.privilin.cloudpc.android.ui

import androidx.activity.n_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.s_2
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.c_2
import com.privilin.cloudpc.android.network.ApiDataRepository
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.entity.CheckAppVersion
import com.privilin.cloudpc.android.network.request.CommonRequest
import kotlinx.coroutines.launch

class SplashViewModel : ViewModel() {

	private val apiClient by lazy { ApiDataRepository() }

	private val mutableCheckTokenResult = s_2<Boolean>()
	val checkTokenResult: s_2<Boolean> = mutableCheckTokenResult

	private val mutableAppVersion = s_2<CheckAppVersion>()
	val appVersion: s_2<CheckAppVersion> = mutableAppVersion

	/**
	 * Runs in viewModelScope, so no result arrives after the view model is cleared.
	 */
	fun checkToken() {
		viewModelScope.launch {
			val params = CommonRequest()
			when (val checkTokenResult = apiClient.checkToken(params)) {
				is ApiResult.Success -> {
					// The success payload is ignored; only the outcome is passed on.
					mutableCheckTokenResult.j(true)
					c_2.a("--api checkToken() Success == ")
				}
				is ApiResult.Failure -> {
					c_2.a(n_2.k(checkTokenResult, StringBuilder("--api checkToken() Failure == "), " , "))
					// Every failure, whatever its code, becomes false; the failure details reach
					// only the c_2.a call.
					mutableCheckTokenResult.j(false)
				}
			}
		}
	}


}
