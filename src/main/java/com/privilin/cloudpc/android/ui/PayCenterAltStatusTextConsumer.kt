/*
 * Shows a status string on the badge only while the view model's progress is 1.
 */
package com.privilin.cloudpc.android.ui

class PayCenterAltStatusTextConsumer(private val activity: PayCenterActivity) : (String?) -> Unit {
    override fun invoke(statusString: String?) {
        if (activity.viewModel.progress.value == 1) {
            activity.binding.tvBadge.text = statusString
        }
    }
}
