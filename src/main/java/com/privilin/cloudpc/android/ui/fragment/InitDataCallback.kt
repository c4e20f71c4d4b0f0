/*
 * Single shared callback that ignores its invocation entirely and does no work.
 */
package com.privilin.cloudpc.android.ui.fragment

internal object InitDataCallback : () -> Unit {
    override operator fun invoke() {}
}
