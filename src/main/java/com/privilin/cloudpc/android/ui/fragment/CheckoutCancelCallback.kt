/*
 * Stateless shared callback: invoking it does no work and changes no state.
 */
package com.privilin.cloudpc.android.ui.fragment

internal object CheckoutCancelCallback : () -> Unit {
    override operator fun invoke() {}
}
