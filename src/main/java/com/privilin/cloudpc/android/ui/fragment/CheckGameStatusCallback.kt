/*
 * Singleton no-argument function object whose invocation has no effect and returns Unit.
 */
package com.privilin.cloudpc.android.ui.fragment

internal object CheckGameStatusCallback : () -> Unit {
    override operator fun invoke() {}
}
