/*
 * Lists recent games in one of two layouts, chosen at construction, showing each game's icon, name
 * and a button set that depends on its state. A running game shows close and enter. A game whose
 * status is exactly "maintenance" shows only the maintenance button. Any other game shows start.
 * Replacing data redraws the whole list. Start, close and enter each get their own listener object
 * built with the row position and the game, and enter reaches the optional listener with action
 * code 3.
 */
package app.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.privilin.cloudpc.android.HmApp
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.entity.CloudGameItem
import com.privilin.cloudpc.android.widget.RoundImageView

class RecentGameAdapter(private val viewType: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var data: List<CloudGameItem> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inner class RecentGameViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon = itemView.findViewById<RoundImageView>(R.id.iv_icon)!!
        val title = itemView.findViewById<TextView>(R.id.tv_title)!!
        val startButton = itemView.findViewById<Button>(R.id.btn_start)!!
        val maintenanceButton = itemView.findViewById<Button>(R.id.btn_maintenance)!!
        val closeButton = itemView.findViewById<Button>(R.id.btn_close)!!
        val enterButton = itemView.findViewById<Button>(R.id.btn_enter)!!
    }

    var listener: OnBtnClickListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder = RecentGameViewHolder(
        LayoutInflater.from(parent.context).inflate(
            if (this.viewType == 1) R.layout.item_recent_game_zone else R.layout.item_recent_game_home,
            parent,
            false
        )
    )

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder this adapter creates is a RecentGameViewHolder, so the cast holds.
        val recentGameViewHolder = holder as RecentGameViewHolder
        val item = data[position]
        val appCompatActivity = HmApp.instance
        Glide.with(appCompatActivity).load(item.resourceMap.cloud_game_icon).into(recentGameViewHolder.icon)
        recentGameViewHolder.title.text = item.name
        val startButton = recentGameViewHolder.startButton
        val closeButton = recentGameViewHolder.closeButton
        val enterButton = recentGameViewHolder.enterButton
        val maintenanceButton = recentGameViewHolder.maintenanceButton
        // Running is checked first, so a running game whose status is maintenance still shows
        // close and enter.
        if (item.running) {
            startButton.visibility = View.GONE
            closeButton.visibility = View.VISIBLE
            enterButton.visibility = View.VISIBLE
            maintenanceButton.visibility = View.GONE
        } else if (TextUtils.equals(item.status, "maintenance")) {
            startButton.visibility = View.GONE
            closeButton.visibility = View.GONE
            enterButton.visibility = View.GONE
            maintenanceButton.visibility = View.VISIBLE
        } else {
            startButton.visibility = View.VISIBLE
            closeButton.visibility = View.GONE
            enterButton.visibility = View.GONE
            maintenanceButton.visibility = View.GONE
        }
        // Each bind builds new listeners that capture this bind's position. A row that moves
        // without being rebound keeps its old position.
        startButton.setOnClickListener(null)
        startButton.setOnClickListener(
            ActionClickHandler(
                position, this, item, 0
            )
        )
        closeButton.setOnClickListener(null)
        closeButton.setOnClickListener(ClickHandler(this, position, item, 1))
        enterButton.setOnClickListener(null)
        // The maintenance button gets no listener in this method.
        enterButton.setOnClickListener(RecentGameEnterListener(this, position, item))
    }
}
