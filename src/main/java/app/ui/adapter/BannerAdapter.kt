/*
 * Shows banners as image rows, loading each picture from its URL with Glide and attaching a
 * listener that opens the banner's link. data is a plain property, so assigning it does not notify
 * the adapter; the caller must do that.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.privilin.cloudpc.android.HmApp
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.entity.Banner
import com.privilin.cloudpc.android.widget.RoundImageView

class BannerAdapter : RecyclerView.Adapter<BannerAdapter.VH>() {

    var data: List<Banner> = arrayListOf()

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): VH = VH(
        LayoutInflater.from(parent.context).inflate(
            R.layout.item_banner, parent, false
        )
    )

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = data[position]
        val icon = holder.icon
        val appCompatActivity = HmApp.instance
        Glide.with(appCompatActivity).load(item.picUrl).into(icon)

        holder.itemView.setOnClickListener(null)
        // Flag 0 selects SwitchClickListener's banner branch, which expects the banner first and
        // this adapter second.
        holder.itemView.setOnClickListener(SwitchClickListener(item, this, 0))
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes holder creation fail at once if the layout has no iv_icon view.
         */
        val icon = itemView.findViewById<RoundImageView>(R.id.iv_icon)!!
    }
}
