/*
 * Shared zero-argument callback whose invoke body is empty, making every call a no-op.
 */
package com.privilin.cloudpc.android.ui.fragment

internal object GameZoneCancelCallback : () -> Unit {
    override operator fun invoke() {}
}
