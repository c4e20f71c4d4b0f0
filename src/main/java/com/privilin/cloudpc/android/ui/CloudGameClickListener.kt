/*
 * Handles button taps on a cloud game item: it stores the item's id on the game zone activity,
 * then chooses an action by the tapped position, and any other position does nothing.
 */
package com.privilin.cloudpc.android.ui

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.dialog.DialogManager
import com.privilin.cloudpc.android.network.entity.CloudGameItem
import app.ui.adapter.OnBtnClickListener

class CloudGameClickListener(private val activity: GameZoneActivity) : OnBtnClickListener {
  override fun onBtnClick(index: Int, item: CloudGameItem, position: Int) {
    val gameId = item.id
    activity.gameId = gameId
    when (position) {
      // Position 0 starts play only when no cloud computer id is set or it equals this item's id;
      // gameStatus must be non-null here or the !! throws.
      0 -> {
        if (TextUtils.isEmpty(activity.gameStatus!!.cloudComputerId)) {
          activity.startPlayLoading()
        } else if (TextUtils.equals(activity.gameStatus!!.cloudComputerId, item.id)) {
          activity.startPlayLoading()
        } else {
          ToastUtils.showShort(R.string.error_diff_cid_warning)
        }
      }

      2 -> {
        val cid = activity.gameStatus?.cid
        // Shutdown waits for dialog confirmation, and an empty or null cid shows no dialog.
        if (!TextUtils.isEmpty(cid)) DialogManager.showConfirmDialog(
          activity, ShutdownCloudComputerAction(activity, cid), NoOpAction
        )
      }

      3 -> activity.startPlayLoading()
    }
  }
}
