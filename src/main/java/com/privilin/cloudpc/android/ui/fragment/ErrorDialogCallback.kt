/*
 * A single empty action; calling it does nothing and returns immediately.
 */
package com.privilin.cloudpc.android.ui.fragment

internal object ErrorDialogCallback : () -> Unit {
    override operator fun invoke() {}
}
