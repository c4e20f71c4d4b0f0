/*
 * Handles a click in one of several ways, chosen by the integer flag given at construction, and
 * casts its two untyped constructor values to whatever that branch expects. Flag 0 deletes a media
 * row from an image picker adapter. Flag 1 forwards a start request for a user computer. Flag 2
 * reports a chosen virtual key and then delivers it. Any other flag is handed to the keyboard
 * switch handler. If a caller pairs a flag with values of the wrong types, the ClassCastException
 * is thrown on click, not at construction.
 */
package app.ui.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.UserCloudComputer
import com.privilin.cloudpc.android.network.entity.VirtualKeyConfig
import com.privilin.cloudpc.android.widget.MenuClickListener
import com.privilin.cloudpc.android.widget.MenuPopUtils
import app.veltefen.GamePlayController

class ActionClickListener(
    private val any: Any?, private val value2: Any?, private val flag: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (flag) {
            0 -> {
                val adapter = any as ImagePickerAdapter
                val viewHolder: ImagePickerAdapter.MediaViewHolder =
                    value2 as ImagePickerAdapter.MediaViewHolder
                // The position is read at click time rather than bind time, so it follows rows
                // that moved after earlier deletions. NO_POSITION means the holder is no longer
                // bound to a row, and then nothing is removed.
                val absoluteAdapterPosition = viewHolder.absoluteAdapterPosition
                if (absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                    // The size check keeps removeAt from throwing when the list has already shrunk
                    // below a stale position.
                    if (adapter.mediaList.size > absoluteAdapterPosition) {
                        adapter.mediaList.removeAt(absoluteAdapterPosition)
                        adapter.notifyItemRemoved(absoluteAdapterPosition)
                        // The rebind starts at the removed index, so the rows that slid up redraw
                        // with their new positions.
                        adapter.notifyItemRangeChanged(
                            absoluteAdapterPosition, adapter.mediaList.size
                        )
                    }
                }
            }

            1 -> {
                val value = value2 as UserCloudComputer
                val userComputerAdapter = any as UserComputerAdapter
                userComputerAdapter.listener?.run {
                    // The third argument is the entry at selectResolutionIndex. It becomes null
                    // when either the computer info or its list is null.
                    onStartComputerClick(
                        userComputerAdapter.getItemPosition(value),
                        value.computerInfo,
                        value.computerInfo?.list?.get(value.selectResolutionIndex)
                    )
                }
            }

            2 -> {
                val bean = value2 as VirtualKeyConfig
                val virtualkeyAdapter = any as VirtualKeyAdapter
                // With no selection listener set, the branch does nothing at all: no toast, no
                // event report and no popup dismissal.
                virtualkeyAdapter.selectionListener?.let { selectionListener ->
                    // The not-ready message is only shown. The key is still added and both popups
                    // are still closed (the listener adds the key and closes its popup).
                    if (!GamePlayController.getInstance(virtualkeyAdapter.context).ready) {
                        ToastUtils.showShort(R.string.game_waiting_text)
                    }
                    bean?.let {
                        val hashMap = hashMapOf<String, String>().apply {
                            put("name", it.name)
                            put("id", it.id)
                        }
                        // The event is reported before the listener runs, carrying the key's name
                        // and id under those two map keys.
                        EventReporter.reportEventWithMap("3031", hashMap)
                    }
                    selectionListener.invoke(bean)
                    MenuPopUtils.getInstance().dismissPop()
                }

            }

            else -> {
                // Any flag other than 0, 1 or 2 lands here, with the first value taken as the
                // switch icon and the second as the menu listener.
                MenuPopUtils.onKeyboardSwitchClick(
                    any as ImageView, value2 as MenuClickListener, view
                )
            }
        }
    }
}
