/*
 * Overlap and edge-contact tests between two Rects.
 */
package com.privilin.cloudpc.android.widget.spannedgridlayoutmanager

import android.graphics.Rect

fun Rect.intersects(rect: Rect) = intersects(rect.left, rect.top, rect.right, rect.bottom)

fun Rect.isAdjacentTo(rect: Rect): Boolean {
    // For example, a right edge of 10 matching the other's left edge of 10 counts as adjacent.
    return right == rect.left || top == rect.bottom || left == rect.right || bottom == rect.top
}
