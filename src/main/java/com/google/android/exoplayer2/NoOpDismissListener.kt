package com.google.android.exoplayer2

import com.privilin.cloudpc.android.dialog.BaseDialog

/**
 * A dialog listener without captured state. Kind 14 (the agreement dialog's primary slot, which
 * that dialog never calls) has nothing to do.
 */
class NoOpDismissListener(private val kind: Int) : BaseDialog.DismissListener {
    override fun run() {
    }
}
