/*
 * Shows a status string on the badge only while progress is 0. The alternate consumer writes the
 * badge at progress 1.
 */
package com.privilin.cloudpc.android.ui

class PayCenterStatusTextConsumer(private val activity: PayCenterActivity) : (String?) -> Unit {
    override fun invoke(statusString: String?) {
        if (activity.viewModel.progress.value == 0) {
            activity.binding.tvBadge.text = statusString // 更新页面状态
        }
    }
}
