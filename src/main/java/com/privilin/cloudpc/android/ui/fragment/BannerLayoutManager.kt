/*
 * Sets up a RecyclerView grid of three spans on the given activity, with horizontal scrolling
 * reported as unavailable.
 */
package com.privilin.cloudpc.android.ui.fragment

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager

/** Three-column grid that never scrolls horizontally. */
class BannerLayoutManager(activity: FragmentActivity) : GridLayoutManager(activity, 3) {
    override fun canScrollHorizontally(): Boolean = false
}
