/*
 * Zero-argument singleton whose invoke does nothing, usable wherever a no-op callback is expected.
 */
package com.privilin.cloudpc.android.ui.fragment

internal object VirtualKeyConfigCallback : () -> Unit {
    override operator fun invoke() {}
}
