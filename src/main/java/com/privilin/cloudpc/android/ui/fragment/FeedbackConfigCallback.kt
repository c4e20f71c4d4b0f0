/*
 * Object-level function with an empty body, so invoking it has no effect.
 */
package com.privilin.cloudpc.android.ui.fragment

internal object FeedbackConfigCallback : () -> Unit {
    override operator fun invoke() {}
}
