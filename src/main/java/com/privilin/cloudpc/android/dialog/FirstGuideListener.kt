/*
 * Drives the first-run guide dialog. run() closes the dialog and reports an event. onItemClick
 * moves the selection within the dialog's guide list, refreshes the adapter, and loads the chosen
 * entry's gif and large image with Glide.
 */
package com.privilin.cloudpc.android.dialog

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.EventReporter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class FirstGuideListener (val dialog: FirstGuideDialog) :
    BaseDialog.ConfirmListener, OnItemClickListener {

    override fun run() {
        dialog.dismiss()
        EventReporter.reportEvent("3033")
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        com.blankj.utilcode.util.LogUtils.e("position = $position")
        val data = dialog.guides
        // Every entry's flags are cleared first, so exactly one entry ends up selected.
        data.forEach {
            it.isSelect = false
            it.isSplit = false
        }
        data[position].isSelect = true
        // The entry after the selected one gets the split flag, and selecting the last entry wraps
        // the flag to the first. For size 4, position 3 marks data[0] and position 1 marks
        // data[2].
        if (position+1 < data.size) data[position+1].isSplit = true
        if (position == data.size - 1) data[0].isSplit = true
        // The whole list is refreshed because every entry's flags may have changed.
        adapter.notifyDataSetChanged()
        com.bumptech.glide.Glide.with(dialog.context)
            .load(data[position].gif)
            .into(dialog.binding.gifImage)
        // The placeholder shows while the large image loads, and dontAnimate stops the swap from
        // fading.
        com.bumptech.glide.Glide.with(dialog.context)
            .load(data[position].bigImg)
            .placeholder(R.mipmap.ic_gray_default_image)
            .dontAnimate()
            .into(dialog.binding.bigImage as ImageView)
    }

}
