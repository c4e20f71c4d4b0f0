/*
 * Asks the server to reconnect the user's game session and passes any returned play data to the
 * game zone activity.
 */
package com.privilin.cloudpc.android.ui

import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.entity.GamePlay
import com.privilin.cloudpc.android.network.request.CommonRequest

internal suspend fun gameReconnect(activity: GameZoneActivity) {
  val response = activity.networkClient.reconnectGame(request = CommonRequest())
  when (response) {
    is ApiResult.Success -> {
      val gamePlay = response.result as GamePlay?
      LogUtils.d("--api gameReconnect() decryptResult == $gamePlay")
      // A success without play data dismisses loading just as a failure does; only non-null play
      // data goes on to handleGamePlay.
      if (gamePlay == null) activity.dismissLoading()
      else activity.handleGamePlay(gamePlay)
    }

    is ApiResult.Failure -> {
      activity.dismissLoading()
      LogUtils.d("--api gameReconnect() Failure == ${response.code} , ${response.msg}")
    }
  }
}
