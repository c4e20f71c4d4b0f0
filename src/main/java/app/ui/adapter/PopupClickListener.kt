/*
 * Handles taps on computer rows, using index to decide what its untyped arguments hold. At index 0
 * the adapter is a computer-group adapter, the viewHolder parameter holds the computer and item
 * holds its holder, and a checkout request with the chosen resolution goes to the adapter's
 * listener. At any other index the tap toggles a user-computer row's resolution drop-down. An open
 * popup is dismissed; otherwise a new one is built from the computer's resolution list. The new
 * popup is stored in the adapter's shared popup config, so one popup is tracked for the whole
 * list.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ListView
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.entity.CloudComputer
import com.privilin.cloudpc.android.network.entity.UserCloudComputer
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import util.DensityUtils

class PopupClickListener(val adapter: RecyclerView.Adapter<*>, val viewHolder: Any, val item: Any, val index:Int) : View.OnClickListener {
    @SuppressLint("InflateParams")
    override fun onClick(v: View?) {
        when(index){
            0->{
                adapter as ComputerGroupAdapter
                viewHolder as CloudComputer
                item as ComputerGroupAdapter.ComputerGroupViewHolder
                adapter.listener?.onCheckoutClick(0,viewHolder,item.selectedResolution)
            }
            else ->{
                adapter as UserComputerAdapter
                viewHolder as BaseViewHolder
                item as UserCloudComputer
                // Closing uses the popup kept in the adapter's config, so a tap on any row closes
                // whatever popup is open.
                if (adapter.resolutionPopup.popupWindow != null && adapter.resolutionPopup.popupWindow!!.isShowing) {
                    adapter.resolutionPopup.popupWindow?.dismiss()
                }else{
                    val context = adapter.context as Activity
                    val computerResolution = item.computerInfo!!.list
                    val anchor = viewHolder.getView<View>(R.id.ll_resolution)
                    adapter.resolutionPopup.layout= ResolutionAdapter(computerResolution, item.selectResolutionIndex, context)
                    val listView = View.inflate(context, R.layout.cloud_resolution_popup, null) as ListView
                    listView.adapter = adapter.resolutionPopup.layout
                    // Scrolls the list so the row's current resolution is in view.
                    listView.setSelection(item.selectResolutionIndex)
                    // Lists longer than maxItems get a fixed height of maxItems rows at 41dp each,
                    // so the popup scrolls; with maxItems 5 that is 205dp. Shorter or null lists
                    // wrap their content.
                    adapter.resolutionPopup.popupWindow = if(computerResolution != null && computerResolution.size > adapter.resolutionPopup.maxItems){
                        PopupWindow(listView,  DensityUtils.dpToPx(156f),  DensityUtils.dpToPx(41f) * adapter.resolutionPopup.maxItems)
                    }else{
                        PopupWindow(listView,  DensityUtils.dpToPx(156f), ViewGroup.LayoutParams.WRAP_CONTENT)
                    }
                    adapter.resolutionPopup.popupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    adapter.resolutionPopup.popupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    adapter.resolutionPopup.popupWindow!!.isOutsideTouchable = true
                    adapter.resolutionPopup.popupWindow!!.update()
                    adapter.resolutionPopup.popupWindow!!.showAsDropDown(anchor, 0, DensityUtils.dpToPx(14f))
                    // The callback gets the item, holder and adapter and is attached to the same
                    // resolution adapter the list view uses.
                    val callback = ComputerActionCallback(item,viewHolder,adapter)
                    adapter.resolutionPopup.layout?.listener = callback

                }
            }
        }
    }

}
