/*
 * Singleton callback with an empty body; any invocation simply returns without effect.
 */
package com.privilin.cloudpc.android.ui.fragment

internal object RefuseQueueCallback : () -> Unit {
    override operator fun invoke() {}
}
