/*
 * Whenever the system reports a UI visibility change, this listener writes a fixed visibility
 * value back to the game activity's window.
 */
package com.privilin.cloudpc.android.ui

import android.view.View

class GameUiVisibilityListener(
    private val activity: GameActivity
) : View.OnSystemUiVisibilityChangeListener {

    override fun onSystemUiVisibilityChange(visibility: Int) {
        // Re-apply the immersive full-screen flags
        activity.window.decorView.systemUiVisibility = 5894
    }
}
