/*
 * Page transformer for ViewPager2 that shrinks pages toward 0.85 scale as they move off center and
 * places them behind nearer pages.
 */
package com.privilin.cloudpc.android.widget

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class ScaleInTransformer : ViewPager2.PageTransformer {

    private val mMinScale: Float = DEFAULT_MIN_SCALE

    override fun transformPage(view: View, position: Float) {
        // Elevation falls with distance, so the page closer to center draws on top where pages
        // overlap.
        view.elevation = -Math.abs(position)
        val pageWidth = view.width
        val pageHeight = view.height
        view.pivotY = (pageHeight / 2).toFloat()
        view.pivotX = (pageWidth / 2).toFloat()

        when {
            position < -1 -> {
                // page entirely off to the left
                view.scaleX = mMinScale
                view.scaleY = mMinScale
                view.pivotX = pageWidth.toFloat()
            }

            position <= 1 -> { // [-1,1]
                if (position < 0) { // page moving out to the left
                    // Scale goes linearly from 1 at position 0 to mMinScale at -1; for example,
                    // -0.5 gives 0.925.
                    val scaleFactor = (1 + position) * (1 - mMinScale) + mMinScale
                    view.scaleX = scaleFactor
                    view.scaleY = scaleFactor
                    // The pivot slides from center toward the right edge as the page leaves; for
                    // example, -0.5 puts it at 0.75 of the width.
                    view.pivotX = pageWidth * (DEFAULT_CENTER + 0.5f * -position)
                } else { // page on the right side of the center
                    val scaleFactor = (1 - position) * (1 - mMinScale) + mMinScale
                    view.scaleX = scaleFactor
                    view.scaleY = scaleFactor
                    // The pivot moves from center at 0 to the left edge at 1; for example, 0.5
                    // puts it at 0.25 of the width.
                    view.pivotX = pageWidth * ((1 - position) * 0.5f)
                }
            }

            else -> {
                // page entirely off to the right
                view.pivotX = 0f
                view.scaleX = mMinScale
                view.scaleY = mMinScale
            }
        }
    }

    companion object {
        const val DEFAULT_CENTER = 0.5f
        const val DEFAULT_MIN_SCALE = 0.85f
    }
}
