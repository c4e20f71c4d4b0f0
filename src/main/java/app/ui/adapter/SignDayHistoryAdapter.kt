/*
 * Shows a row of sign-in days, each with a date label, a coin count and an icon. The row's styling
 * depends on how the day's date compares with the current time and whether the day was signed. The
 * view holder keeps the icon's inflated margin and size, and every bind restores them before a
 * branch may change them. Recycled rows therefore don't carry over an earlier row's icon size.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.entity.SignDayInfo
import app.common.CoroutineUtils as DateUtils
import com.blankj.utilcode.util.Utils
import util.DensityUtils
import util.ResourceUtils
import java.util.Calendar

class SignDayHistoryAdapter : RecyclerView.Adapter<SignDayHistoryAdapter.RecentHolder>() {

    /**
     * A null list gives zero items, so onBindViewHolder's `!!` is reached only when the list is
     * non-null.
     */
    var days: MutableList<SignDayInfo>? = mutableListOf()

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecentHolder, position: Int) {
        val day = days!![position]
        // For example, coinNum 5 shows "+5". The past unsigned branch replaces this text.
        val coin = "+${day.coinNum}"
        holder.coinView.text = coin
        val cal = DateUtils.toCalendar(day.currentTime)
        val calDay = DateUtils.toCalendar(day.date)
        // The result is negative when the current time is before the day's date and positive when
        // it is after. The last branch runs only when the two Calendar times are exactly equal.
        val cmp = cal.time.compareTo(calDay.time)
        val layoutParams = holder.iconView.layoutParams as RelativeLayout.LayoutParams
        // Rows that keep the layout's icon get its inflated position and size back.
        layoutParams.topMargin = holder.iconTopMargin
        layoutParams.width = holder.iconWidth
        layoutParams.height = holder.iconHeight
        // Calendar.MONTH is zero-based, hence the +1. A calendar with MONTH 0 and DAY_OF_MONTH 7
        // passes 1 and 7 to sign_day.
        holder.dateView.text = ResourceUtils.getString(
            R.string.sign_day,
            calDay[Calendar.MONTH] + 1,
            calDay[Calendar.DAY_OF_MONTH]
        )
        if (cmp < 0) {
            // the day is still ahead
            holder.itemLayout.setBackgroundResource(R.drawable.select_sign_last_day_bg)
            holder.iconView.setBackgroundResource(R.mipmap.sign_num_icon)
            holder.coinView.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.color_B38454FF))
            holder.coinView.textSize = 18f
            // The restored default icon size and margin are applied back to the view.
            holder.iconView.layoutParams = layoutParams
        } else if (cmp > 0) {
            // the day is already past
            holder.coinView.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.color_FFFFFF))
            // A past day that wasn't signed, or whose signed flag is null, shows the make-up text
            // at 10 sp and a 26×26 dp icon placed 8 dp from the top.
            if (day.signed != true) {
                holder.itemLayout.setBackgroundResource(R.drawable.select_sign_nd_day_bg)
                holder.iconView.setBackgroundResource(R.drawable.select_sign_day_no_icon)
                holder.coinView.text = ResourceUtils.getString(R.string.make_up_coins, null)
                holder.coinView.textSize = 10f
                // dpToPx turns each dp value into pixels for the current screen before it goes
                // into the layout params.
                layoutParams.topMargin = DensityUtils.dpToPx(8f)
                layoutParams.width = DensityUtils.dpToPx(26f)
                layoutParams.height = DensityUtils.dpToPx(26f)
            } else {
                // A past signed day keeps the "+N" text at 18 sp with a 20×15 dp icon 16 dp from
                // the top.
                holder.itemLayout.setBackgroundResource(R.drawable.select_sign_ed_day_bg)
                holder.iconView.setBackgroundResource(R.drawable.select_sign_day_ed_icon)
                holder.coinView.textSize = 18f
                layoutParams.topMargin = DensityUtils.dpToPx(16f)
                layoutParams.width = DensityUtils.dpToPx(20f)
                layoutParams.height = DensityUtils.dpToPx(15f)
            }
            // Reassigning the layout params makes the icon take the size set by whichever branch
            // ran.
            holder.iconView.layoutParams = layoutParams
        } else {
            // The text size is set before the split because both of today's cases use 18 sp.
            holder.coinView.textSize = 18f
            if (day.signed != true) {
                holder.itemLayout.setBackgroundResource(R.drawable.select_sign_day_no_bg)
                holder.iconView.setBackgroundResource(R.mipmap.sign_num_icon)
                holder.coinView.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.color_B38454FF))
                holder.iconView.layoutParams = layoutParams
                // Today's unsigned case returns early with the restored default icon layout and
                // the "+N" text.
                return
            }
            // Today's signed case uses the same background, icon, size and margin as a past signed
            // day, and sets white text here.
            holder.itemLayout.setBackgroundResource(R.drawable.select_sign_ed_day_bg)
            holder.iconView.setBackgroundResource(R.drawable.select_sign_day_ed_icon)
            holder.coinView.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.color_FFFFFF))
            layoutParams.topMargin = DensityUtils.dpToPx(16f)
            layoutParams.width = DensityUtils.dpToPx(20f)
            layoutParams.height = DensityUtils.dpToPx(15f)
            holder.iconView.layoutParams = layoutParams
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentHolder {
        return RecentHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_sign_day, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return days?.size ?: 0
    }

    inner class RecentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dateView: TextView = itemView.findViewById(R.id.tv_date)!!
        val coinView: TextView = itemView.findViewById(R.id.tv_coin)!!
        val iconView: ImageView = itemView.findViewById(R.id.iv_icon)!!
        val itemLayout: RelativeLayout = itemView.findViewById(R.id.ll_item_view)!!
        /**
         * This cast requires the icon's parent in item_sign_day to be a RelativeLayout.
         */
        val iconTopMargin: Int = (iconView.layoutParams as RelativeLayout.LayoutParams).topMargin
        val iconWidth: Int = iconView.layoutParams.width
        val iconHeight: Int = iconView.layoutParams.height
    }
}
