/*
 * Handles taps on the pay center: action 0 opens payment help, and any other action shows the
 * duration-card page. The first such tap builds the page and stores every view and adapter on
 * PayCenterActivity. That page has three horizontal lists, and each list's adapter is built from
 * the one before it: card, then fps group, then gpu group. Later taps reuse the stored page,
 * either re-setting the card adapter's data or reloading it when empty. Every non-zero tap ends by
 * showing the page and setting the view model's progress to 1.
 */
package com.privilin.cloudpc.android.ui

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.CardAdapter as DurationCardAdapter
import app.ui.adapter.FpsGroupAdapter
import app.ui.adapter.GpuGroupAdapter
import animation.CardItemAnimation
import com.privilin.cloudpc.android.R
import kotlinx.coroutines.launch

class DurationCardClickListener(
    private val activity: PayCenterActivity,
    private val action: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.openPaymentHelp()
            }

            else -> {
                // A null durationCardView means the page has not been built yet. The else branch
                // reads durationCardAdapter, which an earlier tap assigned in this branch.
                if(activity.durationCardView == null){
                    activity.durationCardView = View.inflate(activity, R.layout.view_duration_card, null)
                    activity.rvDurationCard = activity.durationCardView!!.findViewById<RecyclerView>(R.id.rv_card_list)!!
                    activity.rvDurationCard.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                    // The view model is passed in so the card adapter can read from it.
                    activity.durationCardAdapter = DurationCardAdapter(activity.viewModel, 1)
                    activity.rvDurationCard.adapter = activity.durationCardAdapter
                    activity.durationCardAdapter.adapterAnimation = CardItemAnimation()

                    activity.rvDurationFps = activity.durationCardView!!.findViewById<RecyclerView>(R.id.rv_fps_list)!!
                    activity.rvDurationFps.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                    // The fps adapter takes the card adapter, so the card adapter must already
                    // exist at this point.
                    activity.durationFpsAdapter = FpsGroupAdapter(activity.durationCardAdapter)
                    activity.rvDurationFps.adapter = activity.durationFpsAdapter

                    activity.rvDurationGpu = activity.durationCardView!!.findViewById<RecyclerView>(R.id.rv_gpu_list)!!
                    activity.rvDurationGpu.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                    // Likewise, the gpu adapter takes the fps adapter, so this follows the fps
                    // setup.
                    activity.durationGpuAdapter = GpuGroupAdapter(activity.durationFpsAdapter)
                    activity.rvDurationGpu.adapter = activity.durationGpuAdapter

                    activity.payTitleText = activity.durationCardView!!.findViewById<TextView>(R.id.tv_card_tips)!!

                    // Card data loads directly, while the tip text is fetched in a coroutine tied
                    // to the activity's lifecycle.
                    activity.loadDurationCardData()
                    activity.lifecycleScope.launch { activity.getDurationCardTipData() }
                }else{
                    if(activity.durationCardAdapter.data.isNotEmpty()){
                        // Reset the adapter with its current data
                        val adapterData = activity.durationCardAdapter.data
                        // The list is captured before clearing, so it is not lost. Clearing to
                        // null and then setting the same list back makes the adapter take it as a
                        // new instance instead of the one it already holds.
                        activity.durationCardAdapter.setNewInstance(null)
                        activity.durationCardAdapter.setNewInstance(adapterData)
                    }else{
                        activity.loadDurationCardData()
                        activity.lifecycleScope.launch { activity.getDurationCardTipData() }
                    }
                }
                // By this point durationCardView is non-null in both branches.
                activity.showPage(R.mipmap.bg_duration_card_page, activity.durationCardView!!)
                // PayCenterClickListener reads this value, and progress 1 makes a payment use the
                // upload fields with type 2578.
                activity.viewModel.progress.value = 1
            }
        }
    }
}
