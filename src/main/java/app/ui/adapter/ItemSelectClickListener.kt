/*
 * Moves single selection within a card list (flag 0) or an fps group list (any other flag).
 * Clicking an unselected item clears the first selected item, selects the clicked one and notifies
 * both rows so they rebind. Clicking the item that is already selected returns at once. If no item
 * in the list is selected, the click does nothing, so each list needs one selection to begin with.
 */
package app.ui.adapter

import android.view.View
import com.privilin.cloudpc.android.network.entity.Card
import com.privilin.cloudpc.android.network.entity.FpsGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ItemSelectClickListener(
    private val any: Any?,
    private val value2: BaseQuickAdapter<*, *>,
    private val holder: BaseViewHolder,
    private val flag: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (flag) {
            0 -> {
                val cardAdapter = value2 as CardAdapter
                val card = any as Card
                if (card.isSelect) return
                cardAdapter.data.forEachIndexed { index, card1 ->
                    if (card1.isSelect) {
                        card1.isSelect = false
                        cardAdapter.notifyItemChanged(index)
                        card.isSelect = true
                        // For a CardAdapter, this rebind is what writes the new card's id and
                        // price into the view model.
                        cardAdapter.notifyItemChanged(holder.layoutPosition)
                        // Returning ends onClick, so only the first selected item found is
                        // cleared.
                        return
                    }
                }
            }

            else -> {
                // Every flag other than 0 is treated as the fps group case, so the adapter must be
                // a FpsGroupAdapter.
                val fpsGroupAdapter = value2 as FpsGroupAdapter
                val fpsGroup = any as FpsGroup
                if (fpsGroup.isSelect) return
                fpsGroupAdapter.data.forEachIndexed { index, group ->
                    if (group.isSelect) {
                        group.isSelect = false
                        fpsGroupAdapter.notifyItemChanged(index)
                        fpsGroup.isSelect = true
                        fpsGroupAdapter.notifyItemChanged(holder.layoutPosition)
                        return
                    }
                }
            }
        }
    }
}
