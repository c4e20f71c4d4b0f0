/*
 * Binds user cloud computers in a selection list: a selected item shows its selection block and
 * hides its name text, and the divider is removed under the last row.
 */
package app.ui.adapter

import android.util.Log
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.entity.UserCloudComputer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ComputerSelectAdapter : BaseQuickAdapter<UserCloudComputer, BaseViewHolder>(R.layout.cloud_computer_select_item,null) {
    override fun convert(holder: BaseViewHolder, item: UserCloudComputer) {
        Log.e("dev", "convert: item $item" )
        holder.setGone(R.id.ll_select, !item.isSelect)
            .setVisible(R.id.tv_computer_name, !item.isSelect)
            .setGone(R.id.view, holder.layoutPosition == data.size - 1)
    }


}
