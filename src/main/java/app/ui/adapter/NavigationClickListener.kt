/*
 * Switches the main screen to a navigation entry on tap. Nothing happens if the adapter has no
 * listener or the entry is already selected. Otherwise the host fragment navigates to the entry's
 * destination and the menu item id at pos is reported. The position is then marked selected and
 * the whole list is redrawn.
 */
package app.ui.adapter

import android.view.View
import androidx.navigation.Navigation
import com.google.android.exoplayer2.s_2
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.NavigationInfo
import com.privilin.cloudpc.android.ui.MainActivity

class NavigationClickListener(val adapter: NavigationAdapter, val pos: Int, val item: NavigationInfo) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val listener = adapter.listener ?: return
        if (adapter.selectedIndex == pos) return
        val activity = (listener as s_2).target as MainActivity
        Navigation.findNavController(activity, activity.binding.navHostFragment.id).navigate(item.navigationId)
        EventReporter.reportEvent(MainActivity.menuItemIds[pos].toString())
        adapter.selectedIndex = pos
        adapter.notifyDataSetChanged()
    }

}
