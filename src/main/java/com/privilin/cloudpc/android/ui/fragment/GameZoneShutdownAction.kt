/*
 * Invoking reads the cid from the shared reference at call time, not at construction, and passes
 * it to the fragment's shutdown; a null cid throws.
 */
package com.privilin.cloudpc.android.ui.fragment

import kotlin.jvm.internal.Ref

internal class GameZoneShutdownAction(
    private val fragment: HomeFragment,
    private val cid: Ref.ObjectRef<String>,
) : () -> Unit {
    override fun invoke() {
        fragment.shutdownCloudComputer(cid.element!!)
    }
}
