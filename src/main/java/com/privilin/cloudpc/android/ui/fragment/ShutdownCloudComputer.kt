/*
 * Ends a cloud-computer game for HomeFragment by asking the repository to shut down the given cid,
 * then dismissing the supplied ending dialog on either result type. On success with data, the
 * game-exit dialog's first action rechecks game status, reloads the game list and refreshes coin
 * info; its second action does nothing.
 */
package com.privilin.cloudpc.android.ui.fragment

import androidx.activity.n_2
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.dialog.DialogManager
import com.privilin.cloudpc.android.dialog.GameEndingDialog
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.entity.GameEnd
import com.privilin.cloudpc.android.network.request.GameEndRequest

suspend fun HomeFragment.shutdownCloudComputerSuspend(
    cid: String,
    endingDialog: GameEndingDialog,
) {
    when (val result = mRepository.shutdownGame(GameEndRequest(cid))) {
        is ApiResult.Success<*> -> {
            LogUtils.d("--api gameExit() Success == $result")
            endingDialog.dismiss()
            // A success with a null result closes the ending dialog but shows no exit dialog;
            // non-null data must be a GameEnd or the cast throws.
            result.result?.also { data ->
                DialogManager.showGameExitDialog(
                    requireActivity(),
                    data as GameEnd,
                    {
                        // Refresh the home screen after the game has ended
                        checkGameStatus(1)
                        getGameList()
                        viewModel.getUserCoinInfo()
                    },
                    {},
                )
            }
        }

        is ApiResult.Failure -> {
            // Failure only logs the result and closes the ending dialog; nothing else happens in
            // this branch.
            LogUtils.d(n_2.k(result, StringBuilder("--api gameExit() Failure == "), " , "))
            endingDialog.dismiss()
        }
    }
}
