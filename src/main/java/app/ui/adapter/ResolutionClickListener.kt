/*
 * Applies a resolution picked from a popup: it stores index as the computer's selected resolution,
 * shows that entry's name, refreshes the list and closes the popup.
 */
package app.ui.adapter

import com.privilin.cloudpc.android.R
import android.view.View

class ResolutionClickListener(
    val owner: ResolutionAdapter,
    val index: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // owner.listener must be a ComputerActionCallback and computerInfo must be non-null, or
        // the click throws.
        val callback = owner.listener as ComputerActionCallback
        val computer = callback.computer
        val holder = callback.holder
        val ly = callback.adapter

        computer.selectResolutionIndex = index
        holder.setText(R.id.tv_resolution, computer.computerInfo!!.list[index].name)
        ly.notifyDataSetChanged()
        ly.resolutionPopup.popupWindow?.dismiss()
    }
}
