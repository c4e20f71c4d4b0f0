/*
 * Shows a row of sign-in days, one cell per SignDayInfo in days, and shows nothing when days is
 * null. Each bind compares the item's date with its currentTime and picks one of three looks: a
 * future day, a past day that was or was not claimed, or the current day. The view holder records
 * the icon's inflated margin and size once. Every bind restores them first, and only then do the
 * past and signed branches move or resize the icon, so a recycled cell never keeps another state's
 * icon geometry.
 */
package app.ui.adapter

import com.privilin.cloudpc.android.R
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.common.CoroutineUtils
import com.blankj.utilcode.util.Utils
import util.DensityUtils
import util.ResourceUtils
import com.privilin.cloudpc.android.network.entity.SignDayInfo
import java.util.Calendar

class SignDayAdapter : RecyclerView.Adapter<SignDayAdapter.SignDayViewHolder>() {

    /**
     * Nothing in this adapter observes the list, so replacing or editing it needs a notify call
     * from whoever changes it.
     */
    var days: MutableList<SignDayInfo>? = mutableListOf()


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SignDayViewHolder, position: Int) {
        // Binding only happens below getItemCount, which is 0 while days is null, so days is
        // non-null here as long as it is not changed without notifying.
        val item = days!![position]

        // The plus-prefixed reward is set up front; only a past unclaimed day replaces it with the
        // not-received text.
        val signCoin = "+${item.coinNum}"
        holder.coinText.text = signCoin
        val currentTime = CoroutineUtils.toCalendar(item.currentTime)
        // The two calendars are compared below as full Date instants, so a negative result means
        // the date is later than currentTime. The current-day branch runs only when both hold
        // exactly the same time.
        val signTime = CoroutineUtils.toCalendar(item.date)
        //时间比较
        val result = currentTime.time.compareTo(signTime.time)
        val iconView = holder.iconView
        val iconParams =
            iconView.layoutParams as RelativeLayout.LayoutParams
        // Rows that keep the layout's icon get its inflated position and size back.
        iconParams.topMargin = holder.iconTopMargin
        iconParams.width = holder.iconWidth
        iconParams.height = holder.iconHeight
        when {
            result < 0 -> {
                //未来哪一天  显示时间
                holder.dateText.text = ResourceUtils.getString(
                    R.string.signIn_day,
                    signTime.get(Calendar.MONTH)
                        .plus(1),// Calendar.MONTH 从 0 开始，所以要加 1
                    signTime.get(Calendar.DAY_OF_MONTH),
                )
                holder.dateText.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color._999999))

                holder.itemLayout.setBackgroundResource(R.drawable.shape_f7f7f7_corners_6)
                iconView.setBackgroundResource(R.mipmap.signin_false)
                holder.coinText.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color._333333))
                holder.coinText.textSize = 18F
                iconView.layoutParams = iconParams
            }
            result > 0 -> {//已经过去
                //今天之前哪一天  显示未领取 或者 已领取
                holder.dateText.text = ResourceUtils.getString(
                    R.string.signIn_day,
                    signTime.get(Calendar.MONTH)
                        .plus(1),// Calendar.MONTH 从 0 开始，所以要加 1
                    signTime.get(Calendar.DAY_OF_MONTH)
                )
                holder.dateText.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color._999999))
                holder.coinText.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color._FF8A39))
                // Comparing with true treats a null signed as unclaimed. An unclaimed past day
                // swaps the reward for a small label, so its icon is enlarged and moved up, while
                // a claimed one gets the smaller check mark lower down.
                if (item.signed != true) {
                    holder.itemLayout.setBackgroundResource(R.drawable.shape_fff0e6_corners_6)
                    iconView.setBackgroundResource(R.drawable.signin_sign_text)
                    holder.coinText.text = ResourceUtils.getString(R.string.not_received, *arrayOfNulls(0))
                    holder.coinText.textSize = 10F
                    iconParams.topMargin = DensityUtils.dpToPx(8F)  //定位参数调整
                    iconParams.width =
                        DensityUtils.dpToPx(26F)    //定位参数调整
                    iconParams.height = DensityUtils.dpToPx(26F)    //定位参数调整

                } else {
                    holder.itemLayout.setBackgroundResource(R.drawable.shape_white_corners_6)
                    iconView.setBackgroundResource(R.drawable.signin_have_been_received_check_mark)
                    holder.coinText.textSize = 18F
                    iconParams.topMargin = DensityUtils.dpToPx(16F)
                    iconParams.width = DensityUtils.dpToPx(20F)
                    iconParams.height = DensityUtils.dpToPx(15F)
                }
                // Reassigning the same params object makes the view pick up the changed margin and
                // size.
                iconView.layoutParams = iconParams
            }
            else -> {//正好是今天
                holder.dateText.text = ResourceUtils.getString(R.string.today, *arrayOfNulls(0))
                holder.dateText.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color._333333))

                holder.coinText.textSize = 18F
                if (item.signed != true) {
                    holder.itemLayout.setBackgroundResource(R.drawable.shape_fff0e6_corners_6_stroke_ff8a39)
                    iconView.setBackgroundResource(R.mipmap.signin_false)
                    holder.coinText.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color._333333))
                    iconView.layoutParams = iconParams
                } else {
                    holder.itemLayout.setBackgroundResource(R.drawable.shape_white_corners_6)
                    iconView.setBackgroundResource(R.drawable.signin_have_been_received_check_mark)
                    holder.coinText.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color._FF8A39))
                    iconParams.topMargin = DensityUtils.dpToPx(16F)
                    iconParams.width = DensityUtils.dpToPx(20F)
                    iconParams.height = DensityUtils.dpToPx(15F)
                    iconView.layoutParams = iconParams
                }
            }
        }
    }

    /**
     * Reads the icon's params right after inflation. The cast requires iv_icon's parent in
     * item_sign_day to be a RelativeLayout.
     */
    inner class SignDayViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dateText: TextView = itemView.findViewById(R.id.tv_date)!!
        val coinText: TextView = itemView.findViewById(R.id.tv_coin)!!
        val iconView: ImageView = itemView.findViewById(R.id.iv_icon)!!
        // Icon position and size as inflated, restored for rows that use the layout defaults.
        val iconTopMargin = (iconView.layoutParams as RelativeLayout.LayoutParams).topMargin
        val iconWidth = iconView.layoutParams.width
        val iconHeight = iconView.layoutParams.height
        val itemLayout: RelativeLayout = itemView.findViewById(R.id.ll_item_view)!!
    }

    /**
     * Inflates against the parent to get its layout params but does not attach, because
     * RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): SignDayViewHolder =
        SignDayViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_sign_day, viewGroup, false)
        )

    override fun getItemCount(): Int = days?.size ?: 0

}
