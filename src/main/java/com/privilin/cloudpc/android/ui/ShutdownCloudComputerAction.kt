/*
 * Shuts down the cloud computer for cid when run; a null cid throws.
 */
package com.privilin.cloudpc.android.ui

class ShutdownCloudComputerAction(private val activity: GameZoneActivity, private val cid: String?) :
  Function0<Unit> {
  override fun invoke() {
    activity.shutdownCloudComputer(cid!!)
  }
}
