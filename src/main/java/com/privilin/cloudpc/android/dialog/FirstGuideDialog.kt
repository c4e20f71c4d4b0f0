/*
 * Displays a full-screen first-run guide from a list of GuideInfo entries. The first entry is
 * marked selected, its gif and large image are loaded with Glide, and all entries feed a
 * horizontal RecyclerView through GuideAdapter. Item clicks go to a FirstGuideListener that holds
 * this dialog, and the close and skip buttons get listeners built with the code 1.
 */
package com.privilin.cloudpc.android.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.GuideAdapter
import com.bumptech.glide.Glide
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.entity.GuideInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import databinding.FirstGuideDialogBinding

class FirstGuideDialog(activity: Activity, val guides: List<GuideInfo>) : BaseDialog(activity, R.style.FullScreenDialog){

    /**
     * Inflated when the dialog is constructed, so binding can be used before onCreate runs.
     */
    val binding: FirstGuideDialogBinding = FirstGuideDialogBinding.inflate(layoutInflater)

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val adapter: BaseQuickAdapter<GuideInfo, BaseViewHolder> = GuideAdapter()
        // Needs at least two guides, or the access at index 1 throws; these flags change the
        // caller's own GuideInfo objects, which the adapter then renders.
        guides[0].isSelect = true
        guides[0].isSplit = false
        guides[1].isSplit = true

        Glide.with(context).load(guides[0].gif).into(binding.gifImage)
        Glide.with(context).load(guides[0].bigImg).error(R.mipmap.game_guide_placeholder).fitCenter().into(binding.bigImage as ImageView)

        adapter.setNewInstance(guides as MutableList<GuideInfo>)

        adapter.setOnItemClickListener(FirstGuideListener(this))

        binding.guideList.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            setAdapter(adapter)
        }

        binding.closeButton.setOnClickListener(DialogClickListener(this, 1))
        binding.skipButton.setOnClickListener(DialogClickListener2(this, 1))
    }

}
