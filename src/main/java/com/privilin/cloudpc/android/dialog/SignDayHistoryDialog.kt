/*
 * Shows a paged sign-in history for the current month and up to two earlier ones. onCreate builds
 * month labels in titles, newest first, requests offset "0" from the view model and observes
 * signHistory, which refills the adapter. The prev and next arrows move selectedIndex along titles
 * and request the matching offset "0", "-1" or "-2", so index k always means k months back.
 */
package com.privilin.cloudpc.android.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.common.CoroutineUtils
import app.veltefen.TimeFormatUtils
import app.ui.adapter.SignDayHistoryAdapter
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.ui.MainViewModel as GameViewModel
import util.ResourceUtils
import databinding.DialogSignDayHistoryBinding
import java.util.ArrayList
import java.util.Calendar

/**
 * Describe: 签到历史
 */
class SignDayHistoryDialog(
    val activity: Activity,
    val viewModel: GameViewModel,
    private val currentTime: String
) : BaseDialog(activity, R.style.Theme_Dialog), LifecycleObserver, View.OnClickListener {
    /**
     * Set only when the activity is a LifecycleOwner; otherwise reading it in onCreate's observe
     * call throws UninitializedPropertyAccessException.
     */
    private lateinit var lifecycleOwner: LifecycleOwner
    private lateinit var mAdapter: SignDayHistoryAdapter

    init {
        if (activity is LifecycleOwner) {
            lifecycleOwner = activity
            activity.lifecycle.addObserver(this)
        }
    }

    private lateinit var binding: DialogSignDayHistoryBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOwnerActivity(activity)
        // 绑定布局，缺少必需的控件时抛出异常
        val view = layoutInflater.inflate(R.layout.dialog_sign_day_history, null, false)
        // Missing views fail fast with their resource name; the three LinearLayout lookups below
        // are checked but not kept in the binding.
        val ivClose = ViewBindings.findChildViewById(view, R.id.iv_close) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_close))
        val ivPrev = ViewBindings.findChildViewById(view, R.id.iv_prev) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_prev))
        val ivNext = ViewBindings.findChildViewById(view, R.id.iv_next) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_next))
        ViewBindings.findChildViewById(view, R.id.ll_header) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ll_header))
        ViewBindings.findChildViewById(view, R.id.ll_week) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ll_week))
        ViewBindings.findChildViewById(view, R.id.ll_content) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ll_content))
        val rvSignDays = ViewBindings.findChildViewById(view, R.id.rv_sign_days) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rv_sign_days))
        val tvTitle = ViewBindings.findChildViewById(view, R.id.tv_title) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_title))
        val root = view as LinearLayout
        binding = DialogSignDayHistoryBinding(root, ivClose, ivPrev, ivNext, rvSignDays, tvTitle)
        setContentView(root)
        // Back presses and outside taps cannot cancel it, so in this class only the iv_close click
        // dismisses it.
        setCancelable(false)
        window!!.setDimAmount(0.7f)
        mAdapter = SignDayHistoryAdapter()
        binding.rvSignDays.adapter = mAdapter
        EventReporter.reportEvent("1089")
        binding.ivPrev.setOnClickListener(this)
        binding.ivNext.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)

        // 当前年月
        val calendar = CoroutineUtils.toCalendar(currentTime)
        // Calendar.MONTH is zero-based: a March time gives 2, so the title shows month 3.
        val month = calendar.get(Calendar.MONTH) + 1
        val title = ResourceUtils.getString(R.string.sign_day_history, calendar.get(Calendar.YEAR), month)
        binding.tvTitle.text = title
        titles.add(title)
        selectedIndex = 0

        // 前两个月
        for (i in 0 until 2) {
            calendar.add(Calendar.MONTH, -1)
            val month = calendar.get(Calendar.MONTH) + 1
            // Months of earlier years, or of the year tested here before month 8, are skipped;
            // later years are always kept. The calendar only moves back, so once one month is
            // skipped so is the next, and titles[k] stays k months back. Example: current month 9
            // of that year keeps month 8, drops month 7, leaving two titles.
            if (calendar.get(Calendar.YEAR) == 2024) {
                if (month >= 8) {
                    titles.add(
                        ResourceUtils.getString(
                            R.string.sign_day_history,
                            calendar.get(Calendar.YEAR),
                            month
                        )
                    )
                }
            } else if (calendar.get(Calendar.YEAR) > 2024) {
                titles.add(
                    ResourceUtils.getString(
                        R.string.sign_day_history,
                        calendar.get(Calendar.YEAR),
                        month
                    )
                )
            }
        }

        // On the newest month only going back is possible; with a single title neither arrow's
        // visibility is changed here.
        if (titles.size >= 2) {
            binding.ivPrev.visibility = View.VISIBLE
            binding.ivNext.visibility = View.INVISIBLE
        }


        viewModel.getSignDayHistory("0")
        // Every later result, from either arrow, lands here too; a null or empty gridList is
        // ignored, so the grid keeps the last month shown. The !! below cannot fail after this
        // check.
        viewModel.signHistory.observe(lifecycleOwner) { historyData ->
            if (!historyData?.gridList.isNullOrEmpty()) {
                historyData?.gridList?.forEach {
                    it.currentTime = this.currentTime
                }
                mAdapter.days = historyData?.gridList!!.toMutableList()
                mAdapter.notifyDataSetChanged()
            }
        }

    }

    private val titles = ArrayList<String>()
    /**
     * 0, 1 and 2 pair with request offsets "0", "-1" and "-2" and index titles.
     */
    private var selectedIndex = 0

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onDestroy() {

    }

    /**
     * Every dismissal first runs BaseDialog's secondaryListener, if one is set, then closes the
     * dialog.
     */
    override fun dismiss() {
        secondaryListener?.run()
        super.dismiss()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close -> {
                dismiss()
            }

            R.id.iv_prev -> {
                // When isFastClick returns true the tap is ignored: no request, no title change.
                if (TimeFormatUtils.isFastClick()) return
                when (selectedIndex) {
                    0 -> {
                        viewModel.getSignDayHistory("-1")
                        binding.tvTitle.text = titles[1]
                        selectedIndex = 1
                        // Two titles make month 1 the oldest, so prev hides; with three it stays
                        // for one more step.
                        if (titles.size == 2) {
                            binding.ivPrev.visibility = View.INVISIBLE
                        } else if (titles.size == 3) {
                            binding.ivPrev.visibility = View.VISIBLE
                        } else return
                    }

                    1 -> {
                        viewModel.getSignDayHistory("-2")
                        binding.tvTitle.text = titles[2]
                        selectedIndex = 2
                        binding.ivPrev.visibility = View.INVISIBLE
                    }

                    else -> return
                }
                // After any step back a newer month exists, so next shows.
                binding.ivNext.visibility = View.VISIBLE
            }

            R.id.iv_next -> {
                if (TimeFormatUtils.isFastClick()) return
                when (selectedIndex) {
                    2 -> {
                        viewModel.getSignDayHistory("-1")
                        binding.tvTitle.text = titles[1]
                        selectedIndex = 1
                        // From 2 to 1 an older month remains, so prev shows; next stays visible
                        // through the line after the when.
                        binding.ivPrev.visibility = View.VISIBLE
                    }

                    1 -> {
                        viewModel.getSignDayHistory("0")
                        binding.tvTitle.text = titles[0]
                        selectedIndex = 0
                        binding.ivPrev.visibility = View.VISIBLE
                        binding.ivNext.visibility = View.INVISIBLE
                        // Returns early so the line after the when does not re-show next, which
                        // stays hidden on the newest month.
                        return
                    }

                    else -> return
                }
                binding.ivNext.visibility = View.VISIBLE
            }
        }
    }

}
