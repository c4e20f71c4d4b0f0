/*
 * Binds each GuideInfo row. The tip goes into the title, isSplit sets the visibility of the split
 * view, and isSelect becomes the title view's selected state.
 */
package app.ui.adapter

import android.widget.TextView
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.entity.GuideInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GuideAdapter : BaseQuickAdapter<GuideInfo, BaseViewHolder>(R.layout.guide_item) {

    override fun convert(holder: BaseViewHolder, item: GuideInfo) {
        item.let {
            it as GuideInfo
            holder.setText(R.id.apply_title, it.tip)
                .setVisible(R.id.item_split, it.isSplit)
            holder.getView<TextView>(R.id.apply_title).isSelected = it.isSelect
        }
    }
}
