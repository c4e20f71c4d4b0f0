/*
 * Loads sign-in history, coin info and continuous sign-in details and exposes each through
 * LiveData. Each fetch launches a coroutine in viewModelScope, calls ApiDataRepository and writes
 * the result to its backing MutableLiveData. On failure it writes a new, otherwise empty entity
 * that carries only the failure code, so observers must check code to tell the outcomes apart.
 * codeExchange and gameStatus are not written in this class; their internal backing fields let
 * other code in the module set them.
 */
package com.privilin.cloudpc.android.ui

import androidx.activity.n_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.network.ApiDataRepository
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.entity.CodeExchange
import com.privilin.cloudpc.android.network.entity.CoinInfo
import com.privilin.cloudpc.android.network.entity.GameStatus
import com.privilin.cloudpc.android.network.entity.SignDetail
import com.privilin.cloudpc.android.network.entity.SignHistory
import com.privilin.cloudpc.android.network.request.CommonRequest
import com.privilin.cloudpc.android.network.request.SignHistoryRequest
import kotlinx.coroutines.launch

class MainViewModel : ViewModel() {

	/**
	 * The repository is created on first use, when the first fetch runs.
	 */
	internal val apiClient by lazy { ApiDataRepository() }

	internal val mutableCodeExchange = MutableLiveData<CodeExchange>()
	/**
	 * The public property is the same MutableLiveData object as the backing field, so observers
	 * can also set it.
	 */
	val codeExchange: MutableLiveData<CodeExchange> = mutableCodeExchange

	private val mutableCoinInfo = MutableLiveData<CoinInfo>()
	val coinInfo: MutableLiveData<CoinInfo> = mutableCoinInfo

	internal val mutableGameStatus = MutableLiveData<GameStatus>()
	val gameStatus: MutableLiveData<GameStatus> = mutableGameStatus

	private val mutableSignDetail = MutableLiveData<SignDetail>()
	val signDetail: MutableLiveData<SignDetail> = mutableSignDetail

	private val mutableSignHistory = MutableLiveData<SignHistory>()
	val signHistory: MutableLiveData<SignHistory> = mutableSignHistory


	/**
	 * toMonths goes unchanged into SignHistoryRequest; no check or format is applied here.
	 */
	fun getSignDayHistory(toMonths: String) {
		viewModelScope.launch {
			val params = SignHistoryRequest(toMonths)
			when (val signHistory = apiClient.getSignDetails(params)) {
				is ApiResult.Success -> {
					// setValue needs the main thread; viewModelScope runs on the main dispatcher,
					// so the value is set right after the suspending call returns.
					mutableSignHistory.setValue(signHistory.result)
					LogUtils.d("--api MainViewModel getSignDayHistory() Success == ")
				}
				is ApiResult.Failure -> {
					LogUtils.d(n_2.k(signHistory, StringBuilder("--api MainViewModel getSignDayHistory() Failure == "), " , "))
					// A new SignHistory whose only set field is the failure code stands in for a
					// result, so observers always receive a value.
					mutableSignHistory.setValue(SignHistory().apply {
						this.code = signHistory.code
					})
				}
			}
		}
	}

	fun getUserCoinInfo() {
		viewModelScope.launch {
			val params = CommonRequest()
			when (val coinInfoResult = apiClient.getCoinInfo(params)) {
				is ApiResult.Success -> {
					mutableCoinInfo.setValue(coinInfoResult.result)
					LogUtils.d("--api MainViewModel getUserCoinInfo() Success == ")
				}
				is ApiResult.Failure -> {
					LogUtils.d(n_2.k(coinInfoResult, StringBuilder("--api MainViewModel getUserCoinInfo() Failure == "), " , "))
					// As with sign history, observers get a new CoinInfo carrying only the failure
					// code.
					mutableCoinInfo.setValue(CoinInfo().apply {
						this.code = coinInfoResult.code
					})
				}
			}
		}
	}

	fun getSignDayInfo() {
		viewModelScope.launch {
			val params = CommonRequest()
			when (val signDetails = apiClient.getContinuousSignDetails(params)) {
				is ApiResult.Success -> {
					mutableSignDetail.setValue(signDetails.result)
					LogUtils.d("--api MainViewModel getSignDayInfo() Success == ")
				}
				is ApiResult.Failure -> {
					LogUtils.d(n_2.k(signDetails, StringBuilder("--api MainViewModel getSignDayInfo() Failure == "), " , "))
					// The failure value is a new SignDetail whose only set field is the failure
					// code.
					mutableSignDetail.setValue(SignDetail().apply {
						this.code = signDetails.code
					})
				}
			}
		}
	}

}
