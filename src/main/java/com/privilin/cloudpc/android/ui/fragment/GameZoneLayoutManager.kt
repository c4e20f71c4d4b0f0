/*
 * Lays a RecyclerView out as a four-span grid on the given activity, with canScrollHorizontally
 * fixed to false.
 */
package com.privilin.cloudpc.android.ui.fragment

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager

/** Four-column grid that never scrolls horizontally. */
class GameZoneLayoutManager(activity: FragmentActivity) : GridLayoutManager(activity, 4) {
    override fun canScrollHorizontally(): Boolean = false
}
