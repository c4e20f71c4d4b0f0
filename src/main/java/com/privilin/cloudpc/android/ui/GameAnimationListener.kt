/*
 * Hides the game screen's animation layout once the animation ends; the start and repeat callbacks
 * do nothing.
 */
package com.privilin.cloudpc.android.ui

import android.view.View
import android.view.animation.Animation

class GameAnimationListener(private val activity: GameActivity) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    /**
     * Uses View.GONE rather than INVISIBLE, so the layout stops taking space once the animation is
     * over.
     */
    override fun onAnimationEnd(animation: Animation) {
        activity.binding.animLayout.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
