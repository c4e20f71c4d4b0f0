/*
 * Shows or hides the main screen's coin-expiry tip from a game status, using the first hint's
 * coins and its remaining time.
 */
package com.privilin.cloudpc.android.ui

import app.common.CoroutineUtils
import android.text.TextUtils
import android.view.View
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.entity.GameStatus

class ExpireHintUpdater(private val activity: MainActivity) : (GameStatus?) -> Unit {
  override fun invoke(status: GameStatus?) {
    val hintList = status?.expireHintList
    if (null != status && !hintList.isNullOrEmpty()) {
      val hint = hintList[0]
      // Remaining time is measured against the status's own currentTime rather than the device
      // clock.
      val timeDiff = CoroutineUtils.formatRemainingTime(hint.expireTime, status.currentTime)
      activity.binding.llMainNavigationbar.tvCoinTips.text = activity.getString(R.string.text_expire_hint, hint.coins, timeDiff)
      // An empty time string hides the tip even though its text was already set.
      activity.binding.llMainNavigationbar.tvCoinTips.visibility = if (TextUtils.isEmpty(timeDiff)) View.GONE else View.VISIBLE
      return
    }
    // Reached when the status is null or has no hints.
    activity.binding.llMainNavigationbar.tvCoinTips.visibility = View.GONE
  }
}
