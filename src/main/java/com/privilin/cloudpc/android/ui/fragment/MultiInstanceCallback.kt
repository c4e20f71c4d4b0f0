/*
 * No-op function object: invoking the singleton leaves all state untouched and returns.
 */
package com.privilin.cloudpc.android.ui.fragment

internal object MultiInstanceCallback : () -> Unit {
    override operator fun invoke() {}
}
