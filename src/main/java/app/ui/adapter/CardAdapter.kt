/*
 * Binds product cards with title, description, price, an optional hot badge and a selected or
 * unselected indicator. Binding a selected card also writes that card's id and formatted price
 * into the view model's upload or download fields, depending on type. Clicks go to
 * ItemSelectClickListener, which moves the selection and rebinds both rows. So the view model only
 * learns the new choice when the newly selected row is bound again.
 */
package app.ui.adapter

import android.text.TextUtils
import app.veltefen.TimeFormatUtils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.entity.Card
import com.privilin.cloudpc.android.ui.vm.SessionViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CardAdapter(private val viewModel: SessionViewModel, private val type: Int) :
    BaseQuickAdapter<Card, BaseViewHolder>(R.layout.item_layout_cycle_time) {

    override fun convert(holder: BaseViewHolder, item: Card) {
        // Prices are held in cents and shown converted. The badge is hidden whenever its text is
        // null or empty.
        holder.setText(R.id.tv_product_title, item.title).setText(R.id.tv_desc, item.description)
            .setText(R.id.tv_price, TimeFormatUtils.centsToYuan(item.price))
            .setText(R.id.tv_hot, item.superscriptDesc).setGone(
                R.id.tv_hot, TextUtils.isEmpty(item.superscriptDesc)
            ).setBackgroundResource(
                R.id.iv_selector, if (item.isSelect) R.drawable.icon_indicated
                else R.drawable.icon_indicator
            )
        if (item.isSelect) {
            // Type 1 fills the upload fields and type 2 the download fields. Any other type leaves
            // the view model untouched even for a selected card.
            if (type == 1) {
                viewModel.uploadBytes.setValue(item.id)
                viewModel.uploadText.setValue(TimeFormatUtils.centsToYuan(item.price))
            } else if (type == 2) {
                viewModel.downloadBytes.setValue(item.id)
                viewModel.downloadText.setValue(TimeFormatUtils.centsToYuan(item.price))
            }
        }
        holder.itemView.setOnClickListener(
            ItemSelectClickListener(
                item, this, holder, 0
            )
        )
    }
}
