/*
 * This copies the view model text that matches the selected type into the badge: 0 takes the
 * duration text, 1 the upload text and 2 the download text.
 */
package com.privilin.cloudpc.android.ui

class PayCenterStatusObserver(
    private val activity: PayCenterActivity
) : (Int?) -> Unit {

    override fun invoke(type: Int?) {
        when (type) {
            0 -> {
                // The elvis return leaves invoke before assigning, so a null text keeps the
                // badge's previous text; any other type does the same.
                activity.binding.tvBadge.text = activity.viewModel.durationText.value ?: return
            }
            1 -> {
                activity.binding.tvBadge.text = activity.viewModel.uploadText.value ?: return
            }
            2 -> {
                activity.binding.tvBadge.text = activity.viewModel.downloadText.value ?: return
            }
        }
    }
}
