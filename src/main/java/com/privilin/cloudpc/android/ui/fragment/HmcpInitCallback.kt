/*
 * Empty zero-argument action held as one shared object; calling it does nothing.
 */
package com.privilin.cloudpc.android.ui.fragment

internal object HmcpInitCallback : () -> Unit {
    override operator fun invoke() {}
}
