package com.privilin.cloudpc.android.ui

import android.view.View
import app.veltefen.TimeFormatUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * A tap on a coin package selects it, as the first package is selected after loading: its id and
 * price (cents shown as yuan) go to the view model that the pay button reads.
 */
class CoinItemClickListener(private val activity: PayCenterActivity) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = activity.coinListAdapter.data
        data.forEachIndexed { index, fee -> fee.isSelect = index == position }
        activity.viewModel.durationMillis.setValue(data[position].id)
        activity.viewModel.durationText.setValue(TimeFormatUtils.centsToYuan(data[position].price))
        adapter.notifyDataSetChanged()
    }
}
