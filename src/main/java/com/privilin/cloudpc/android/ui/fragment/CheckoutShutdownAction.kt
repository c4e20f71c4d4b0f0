/*
 * When invoked, asks the fragment to shut down the cloud computer whose cid the shared reference
 * holds at that moment; a null cid throws.
 */
package com.privilin.cloudpc.android.ui.fragment

import kotlin.jvm.internal.Ref

internal class CheckoutShutdownAction(
    private val fragment: HomeFragment,
    private val cid: Ref.ObjectRef<String>,
) : () -> Unit {
    override fun invoke() {
        fragment.shutdownCloudComputer(cid.element!!)
    }
}
