package androidx.activity

import androidx.lifecycle.viewModelScope
import com.privilin.cloudpc.android.dialog.QrCodeDialog
import com.privilin.cloudpc.android.network.request.QueryOrderRequest
import com.privilin.cloudpc.android.ui.queryOrderContinuation
import kotlinx.coroutines.launch

/**
 * A task without arguments; kind 7 (the only one in use) needs a QrCodeDialog target.
 */
class QrCodePollTask(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        // The QR dialog's status poll: one order query, answered through the view model's
        // order-result LiveData.
        val dialog = target as QrCodeDialog
        dialog.viewModel.viewModelScope.launch {
            dialog.viewModel.queryOrderContinuation(QueryOrderRequest(dialog.orderId))
        }
    }
}
