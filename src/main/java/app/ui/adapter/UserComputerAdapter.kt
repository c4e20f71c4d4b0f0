/*
 * Binds a user's cloud computers to cards showing the group tag, name, expiry, bandwidth,
 * resolution, remaining time, card-type badges and action buttons. The adapter owns one resolution
 * popup config and an action listener shared by every row. Each bind attaches fresh click
 * listeners for entering, starting, dispatching, picking a resolution and opening the card. The
 * computer's status decides which buttons show.
 */
package app.ui.adapter

import android.view.View
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.dialog.PopupConfig
import com.privilin.cloudpc.android.network.entity.UserCloudComputer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import util.ResourceUtils
import java.util.Locale

class UserComputerAdapter : BaseQuickAdapter<UserCloudComputer, BaseViewHolder>(
    R.layout.cloud_computer_list_item, null
){
    /**
     * A single popup config for the whole list; PopupClickListener stores the open popup here.
     */
    val resolutionPopup = PopupConfig()
    var listener : ComputerCardAdapter.ComputerActionListener?= null
    /**
     * This flag is adapter-wide, so only the first item ever bound gets a default resolution
     * index; later items keep whatever selectResolutionIndex they already hold.
     */
    var resolutionInitialized: Boolean = false
    override fun convert(holder: BaseViewHolder, item: UserCloudComputer) {
        // The recent badge shows only for the item at position 0, and the bandwidth text reads the
        // first entry of the first resolution group.
        holder.setText(R.id.tv_status_tag, item.groupTitle)
            .setText(R.id.tv_machine_name, item.computerInfo?.name)
            .setVisible(R.id.iv_recent, getItemPosition(item) == 0)
            .setText(R.id.tv_status_desc, item.cardInfo?.expireDesc)
            .setText(R.id.tv_bandwidth_usage, ResourceUtils.getString(R.string.cloudpc_often_used_used_bandwidth,item.computerInfo?.list?.get(0)?.list?.get(0)?.bandwidth)
            )
        if (!resolutionInitialized) {
            resolutionInitialized = true
            item.selectResolutionIndex = 0 // 默认选中第一项
            // Picks the last resolution whose name equals the literal label; if none matches, the
            // index stays 0.
            for (i in item.computerInfo!!.list.indices) {
                if ("自适应" == item.computerInfo!!.list[i].name) {
                    item.selectResolutionIndex = i
                }
            }
        }
        holder.setText(
            R.id.tv_resolution,
            item.computerInfo?.list?.get(item.selectResolutionIndex)?.name
        )
        // Remaining minutes are split into zero-padded hours and minutes: 125 gives 02 and 05.
        // Zero or null hides the block.
        if (item.cardInfo?.totalRemainMinutes != null && item.cardInfo?.totalRemainMinutes!! > 0) {
            holder.setVisible(R.id.ll_remain_minute, true)
            val minutes: Long = item.cardInfo?.totalRemainMinutes!!
            val hours = (minutes / 60).toInt()
            val mins = (minutes % 60).toInt()
            holder.setText(
                R.id.tv_remain_minutes,
                String.format("%02d小时%02d分钟", hours, mins)
            )
        } else {
            holder.setGone(R.id.ll_remain_minute, true)
        }
        val switchListener = SwitchClickListener(this,item,1)
        holder.getView<View>(R.id.ll_enter_computer).setOnClickListener(switchListener)
        val listener2 = ActionClickListener(this,item,1)
        holder.getView<View>(R.id.ll_start_computer).setOnClickListener(listener2)
        val dispatchListener = DispatchClickListener2(this,item,1)
        holder.getView<View>(R.id.ll_dispatch).setOnClickListener(dispatchListener)
        val chooseTitle = ResourceUtils.getString(R.string.cloudpc_often_used_gpu_lowest_config)
        // A group title containing the lowest-config GPU string tints the tag color_2a72ef; others
        // get color_f5f6f6.
        val specialTitle = item.groupTitle?.contains(chooseTitle) == true
        val color = if(specialTitle) context.getColor(R.color.color_2a72ef) else context.getColor(R.color.color_f5f6f6)
        holder.getView<View>(R.id.tv_status_tag).background.setTint(color)
        // Both badges start gone (as inflated). Card type 8 shows the common point and 9 shows
        // the high point.
        holder.setGone(R.id.common_point, true)
        holder.setGone(R.id.high_point, true)
        item.cardInfo?.cardTypes?.forEachIndexed { _, it ->
            when(it){
                8 -> holder.setVisible(R.id.common_point,true)
                9 -> holder.setVisible(R.id.high_point,true)
            }
        }
        holder.getView<View>(R.id.tv_resolution).setOnClickListener(PopupClickListener(this,holder,item,1))
        // A tap on the card opens the computer's video preview, when it has one.
        holder.itemView.setOnClickListener { listener?.onOpenVideo(item.computerInfo) }
        val status = item.computerInfo?.status?.lowercase(Locale.getDefault())
        // A null status becomes the text "null" and falls to the else branch. A working computer
        // shows enter and dispatch only when the current user runs it; otherwise it shows start.
        when(status.toString()) {
            "working" -> {
                if (item.computerInfo!!.isRunningByMe) {
                    holder.setVisible(R.id.ll_enter_computer, true)
                    holder.setVisible(R.id.ll_dispatch, true)
                    holder.setGone(R.id.ll_start_computer, true)
                } else {
                    holder.setGone(R.id.ll_enter_computer, true)
                    holder.setGone(R.id.ll_dispatch, true)
                    holder.setVisible(R.id.ll_start_computer, true)
                }
            }
            "maintenance" -> {
                holder.setGone(R.id.ll_enter_computer, true)
                holder.setGone(R.id.ll_dispatch, true)
                holder.setGone(R.id.ll_start_computer, true)
                holder.setVisible(R.id.tv_start_computer2, true)
                // Maintenance returns early, so tv_start_computer2 stays visible; every other
                // branch reaches the final line, which hides it.
                return
            }
            else -> {
                holder.setGone(R.id.ll_enter_computer, true)
                holder.setGone(R.id.ll_dispatch, true)
                holder.setVisible(R.id.ll_start_computer, true)
            }
        }

        holder.setGone(R.id.tv_start_computer2, true)
    }
}
