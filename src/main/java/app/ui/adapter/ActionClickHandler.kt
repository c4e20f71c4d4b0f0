package app.ui.adapter

import android.view.View
import android.widget.ImageView
import androidx.activity.o_2
import com.google.android.exoplayer2.b0_2
import com.privilin.cloudpc.android.HmApp
import com.privilin.cloudpc.android.dialog.PopupHolder
import com.privilin.cloudpc.android.network.entity.CloudGameItem
import com.privilin.cloudpc.android.network.entity.VirtualKeyConfig

/**
 * type 0 forwards a recent-game click with action code 0, and any other type handles a virtual key
 * choice. adapter and data must match type, or the casts throw.
 */
class ActionClickHandler(
    val index: Int,
    val adapter: Any?,
    val data: Any?,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val gameAdapter = adapter as RecentGameAdapter
                val item = data as CloudGameItem
                gameAdapter.listener?.onBtnClick(index, item, 0)
            }

            else -> {
                val keyAdapter = adapter as VirtualKeyAdapter
                val config = data as VirtualKeyConfig
                val listener = keyAdapter.actionListener
                if (listener != null) {
                    // the callback carries the popup and the image view that shows the key map
                    val callback = listener as b0_2
                    val popup = callback.b as PopupHolder
                    val imageView = callback.c as ImageView
                    o_2.y(HmApp.appContext, config.keymapImg, imageView)
                    val popupAdapter = popup.keyAdapter
                    // The index is set on the popup's adapter, not on keyAdapter. The full refresh
                    // clears the old highlight.
                    popupAdapter.selectedPosition = index
                    popupAdapter.notifyDataSetChanged()
                }
            }
        }
    }
}
