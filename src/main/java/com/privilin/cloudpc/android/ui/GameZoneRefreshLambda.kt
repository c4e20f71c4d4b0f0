/*
 * Exposes GameZoneActivity.getGameList as a no-argument function for refresh callbacks.
 */
package com.privilin.cloudpc.android.ui

class GameZoneRefreshLambda(private val activity: GameZoneActivity) : () -> Unit {
    override operator fun invoke() {
        activity.getGameList()
    }
}
