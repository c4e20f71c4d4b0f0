/*
 * Binds each FpsGroup row, showing its title and a background that follows isSelect. When a group
 * is selected, the bind makes sure one of its cards is selected and then hands the group's cards
 * to the CardAdapter passed in. A tap goes to ItemSelectClickListener with type 1.
 */
package app.ui.adapter

import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.entity.FpsGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FpsGroupAdapter(val listener: CardAdapter) :
    BaseQuickAdapter<FpsGroup, BaseViewHolder>(R.layout.fps_group_item) {

    override fun convert(holder: BaseViewHolder, item: FpsGroup) {
        val fpsGroup = item as FpsGroup
        holder.setText(R.id.option_group_text, fpsGroup.title)
            .setBackgroundResource(
                R.id.option_group_text,
                if (fpsGroup.isSelect) R.drawable.option_ed_bg else R.drawable.option_bg
            )
        if (fpsGroup.isSelect) {
            // make sure one card of the selected group is selected
            if (fpsGroup.cards?.isNotEmpty() == true && fpsGroup.cards!!.firstOrNull { it -> it.isSelect } == null) {
                fpsGroup.cards!![0].isSelect = true
            }
            // The card list is pushed to the card adapter 20 ms later, posted on the item view,
            // rather than during this bind.
            holder.itemView.postDelayed({
                listener.setList(fpsGroup.cards)
            }, 20)
        }
        holder.itemView.setOnClickListener(ItemSelectClickListener(fpsGroup, this, holder, 1))
    }
}
