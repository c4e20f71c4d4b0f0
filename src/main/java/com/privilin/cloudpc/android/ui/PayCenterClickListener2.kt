/*
 * Click handler for the pay center. Mode 0 only reveals the controls through the view model, and
 * any other mode opens the unlimited card page. That page is inflated once and cached on the
 * activity with three horizontal lists whose adapters are chained card to fps to gpu. The card
 * data and the tip are then loaded in two separate coroutines. Later clicks reuse the cached view
 * and either rebind the existing cards or reload when there are none. Every non-zero path ends by
 * showing the page and setting progress to 2.
 */
package com.privilin.cloudpc.android.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.CardItemAnimation
import app.ui.adapter.CardAdapter as DurationCardAdapter
import app.ui.adapter.FpsGroupAdapter
import app.ui.adapter.GpuGroupAdapter
import com.privilin.cloudpc.android.R
import coroutine.CoroutineUtils

class PayCenterClickListener2(
    private val activity: PayCenterActivity,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> activity.viewModel.controlsVisible.setValue(true)
            else -> {
                // A null view means first use. The lists, adapters and totalText are assigned only
                // in this branch, and the other branches read them directly, so this branch must
                // run first.
                if (activity.unlimitedCardView == null) {
                    val cardView = View.inflate(activity, R.layout.view_duration_card, null)
                    activity.unlimitedCardView = cardView

                    activity.rvUnlimitedCard =
                        cardView.findViewById<RecyclerView>(R.id.rv_card_list)!!
                    activity.rvUnlimitedCard.layoutManager =
                        LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                    activity.unlimitedCardAdapter =
                        DurationCardAdapter(activity.viewModel, 2)
                    activity.rvUnlimitedCard.adapter = activity.unlimitedCardAdapter
                    activity.unlimitedCardAdapter.adapterAnimation =
                        CardItemAnimation()

                    activity.rvUnlimitedCardFps =
                        cardView.findViewById<RecyclerView>(R.id.rv_fps_list)!!
                    activity.rvUnlimitedCardFps.layoutManager =
                        LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                    // Each group adapter takes the previous adapter, so the card adapter must
                    // exist before the fps adapter, and the fps adapter before the gpu one.
                    activity.unlimitedCardFpsAdapter =
                        FpsGroupAdapter(
                            activity.unlimitedCardAdapter
                        )
                    activity.rvUnlimitedCardFps.adapter = activity.unlimitedCardFpsAdapter

                    activity.rvUnlimitedCardGpu =
                        cardView.findViewById<RecyclerView>(R.id.rv_gpu_list)!!
                    activity.rvUnlimitedCardGpu.layoutManager =
                        LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                    activity.monthGpuAdapter =
                        GpuGroupAdapter(
                            activity.unlimitedCardFpsAdapter
                        )
                    activity.rvUnlimitedCardGpu.adapter = activity.monthGpuAdapter
                    activity.totalText = cardView.findViewById<TextView>(R.id.tv_card_tips)!!

                    // The two loads run concurrently, with no order between them.
                    CoroutineUtils.launch(CoroutineUtils.scope(activity)) {
                        UnlimitedCardLoader().getUnlimitedCardData(activity)
                    }
                    CoroutineUtils.launch(CoroutineUtils.scope(activity)) {
                        activity.getUnlimitedCardTipData()
                    }
                } else if (!activity.unlimitedCardAdapter.data.isNullOrEmpty()) {
                    val data = activity.unlimitedCardAdapter.data
                    // Setting null and then the same list makes the adapter rebind every card from
                    // scratch without fetching again.
                    activity.unlimitedCardAdapter.setNewInstance(null)
                    activity.unlimitedCardAdapter.setNewInstance(data)
                } else {
                    CoroutineUtils.launch(CoroutineUtils.scope(activity)) {
                        UnlimitedCardLoader().getUnlimitedCardData(activity)
                    }
                    CoroutineUtils.launch(CoroutineUtils.scope(activity)) {
                        activity.getUnlimitedCardTipData()
                    }
                }
                // The !! holds on every branch, because the first branch stores the view before
                // any later click reaches here.
                activity.showPage(R.mipmap.bg_unlimited_card_page, activity.unlimitedCardView!!)
                activity.viewModel.progress.setValue(2)
            }
        }
    }
}
