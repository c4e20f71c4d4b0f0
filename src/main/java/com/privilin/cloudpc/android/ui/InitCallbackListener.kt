/*
 * Turns an init result into two plain callbacks, reporting an event before each: 3001 on success,
 * 3002 with the reason on failure.
 */
package com.privilin.cloudpc.android.ui

import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.hmcp.listeners.OnInitCallBackListener

class InitCallbackListener(private val onSuccess: () -> Unit, private val onFailure: () -> Unit) :
  OnInitCallBackListener {
  override fun fail(message: String?) {
    LogUtils.d("initHmcpManager fail, message = $message")
    // A null message is reported as an empty reason.
    EventReporter.reportEventWithParam("3002", "reason", message ?: "")
    onFailure()
  }

  override fun success() {
    LogUtils.d("initHmcpManager success")
    EventReporter.reportEvent("3001")
    onSuccess()
  }
}
