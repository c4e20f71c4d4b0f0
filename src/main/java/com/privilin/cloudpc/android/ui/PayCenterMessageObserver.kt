package com.privilin.cloudpc.android.ui

class PayCenterMessageObserver(
    private val activity: PayCenterActivity
) : (String?) -> Unit {

    /**
     * Other progress values drop the message, so the text keeps whatever was last shown.
     */
    override fun invoke(message: String?) {
        val progress = activity.viewModel.progress.value
        // Only shown while the download type (2) is selected
        if (progress == 2) {
            activity.binding.tvBadge.text = message
        }
    }
}
