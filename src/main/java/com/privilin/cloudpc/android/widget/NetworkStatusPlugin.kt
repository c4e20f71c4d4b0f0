/*
 * Shows latency and packet-loss text pinned to the top-right corner of a ConstraintLayout. install
 * must run first: it inflates the overlay hidden, caches both TextViews and fixes their widths;
 * until then refreshData and setNetworkStatusVisible do nothing because their views are null.
 * refreshData checks a stored preference on every call to decide visibility, then colors each
 * value green, yellow or red by threshold and formats it into a string resource.
 * setNetworkStatusVisible toggles only the root view, and the next refreshData can override it
 * from the preference.
 */
package com.privilin.cloudpc.android.widget

import android.text.Layout
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.privilin.cloudpc.android.R
import com.privilin.hmcp.beans.VideoDelayInfo
import app.veltefen.PrefsStore
import com.blankj.utilcode.util.Utils
import util.ResourceUtils
import java.util.Locale

class NetworkStatusPlugin {

    private var networkView: View? = null
    private var tvLatency: TextView? = null
    private var tvLostRate: TextView? = null

    // Sizes the view to fit the widest expected text so the width does not jump while updating
    private fun resetTextViewWidth(textView: TextView, text: String) {
        val textWidth: Float = Layout.getDesiredWidth(text, textView.paint)
        val params: ViewGroup.LayoutParams = textView.layoutParams
        params.width = textWidth.toInt()
        textView.layoutParams = params
    }

    fun install(container: ConstraintLayout) {
        // Inflated with no parent, so the layout params built below are the ones applied when it
        // is added to the container.
        networkView = View.inflate(container.context, R.layout.bs_vd_network_item, null)
        val networkLp = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        networkLp.rightToRight = ConstraintSet.PARENT_ID
        networkLp.topToTop = ConstraintSet.PARENT_ID
        networkView?.let {
            it.visibility = View.GONE
            tvLatency = it.findViewById(R.id.tvLatency)
            tvLostRate = it.findViewById(R.id.tvLostRate)
            resetTextViewWidth(
                tvLatency!!,
                ResourceUtils.getString(R.string.info_latency, "9999")
            )
            resetTextViewWidth(
                tvLostRate!!,
                ResourceUtils.getString(R.string.string_placeholder, "00.00%")
            )
        }
        container.addView(networkView, networkLp)
    }

    fun refreshData(videoDelayInfo: VideoDelayInfo) {
        // A missing key defaults to 1, so the overlay shows unless the preference holds another
        // value.
        val show = PrefsStore.getInstance("spInfo").getInt("sp_is_show_network", 1)
        val isShow = show == 1
        networkView?.visibility = if (isShow) View.VISIBLE else View.GONE
        if (!isShow) return
        tvLatency?.let {
            val d = videoDelayInfo.netDelay
            when {
                // Latency thresholds are 60 and below green, above 60 up to 120 yellow, and above
                // that red; for example, a netDelay of 90 gives yellow.
                d <= 60 -> {
                    it.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.green))
                }
                d > 60 && d <= 120 -> {
                    it.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.yellow))
                }
                else -> {
                    it.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.red))
                }
            }
            it.text = ResourceUtils.getString(
                R.string.info_latency,
                videoDelayInfo.netDelay
            )
        }
        tvLostRate?.let {

            // Converted to Float before comparing with 0.5 and 1; for example, 0.7 gives yellow
            // and 1.2 gives red.
            val d = videoDelayInfo.packetsLostRate.toFloat()

            when {
                d <= 0.5 -> {
                    it.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.green))
                }
                d > 0.5 && d <= 1 -> {
                    it.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.yellow))
                }
                else -> {
                    it.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.red))
                }
            }
            val text = ResourceUtils.getString(
                R.string.string_placeholder,
                if (d == 0.00f) "0.00%" else "%.2f%%".format(Locale.US, d)
            )
            it.text = text
        }
    }

    fun setNetworkStatusVisible(isVisible: Boolean) {
        networkView?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
