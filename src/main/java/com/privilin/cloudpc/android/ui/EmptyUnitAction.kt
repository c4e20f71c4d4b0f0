/*
 * A callback that does nothing, for places that need a () -> Unit.
 */
package com.privilin.cloudpc.android.ui

object EmptyUnitAction : () -> Unit {
    override fun invoke() {}
}
