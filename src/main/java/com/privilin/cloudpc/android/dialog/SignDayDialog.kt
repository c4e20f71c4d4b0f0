/*
 * onCreate builds a seven-column grid and wires the close, rule, history and sign buttons. It then
 * observes viewModel.signDetail, requests the sign info, and writes the current time into the
 * prefs. Each detail update fills the grid, the streak text and the sign button's state. handler
 * and dismissRunnable exist so a delayed close can be posted, and dismiss removes it.
 */
package com.privilin.cloudpc.android.dialog

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.adapter.SignDayAdapter
import app.veltefen.PrefsStore
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.ApiDataRepository
import com.privilin.cloudpc.android.ui.MainViewModel
import databinding.DialogSignDayBinding
import kotlinx.coroutines.launch

/**
 * Daily sign-in: the week's grid from viewModel.signDetail, a sign button (startSignDay shows the
 * coins won and closes the dialog 1.5 s later), and links to the rules and the history. The show
 * date is stored so MainActivity offers it at most once a day.
 */
class SignDayDialog(val activity: FragmentActivity, val viewModel: MainViewModel) :
    BaseDialog(activity, R.style.Theme_Dialog) {

    /**
     * The repository is built only on first access.
     */
    val clientLazy = lazy { ApiDataRepository() }
    lateinit var binding: DialogSignDayBinding
    var pendingCoins = 0L
    var continuousDays = 0
    val handler = Handler(Looper.getMainLooper())
    /**
     * Kept as one instance so dismiss can remove exactly this pending callback from handler.
     */
    val dismissRunnable = Runnable { dismiss() }
    private val adapter = SignDayAdapter()
    private var currentTime = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogSignDayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCancelable(false)
        window!!.setDimAmount(0.7f)
        // Seven columns, one per weekday, so each row of the grid is one week.
        binding.rvSignDays.layoutManager = GridLayoutManager(context, 7)
        binding.rvSignDays.adapter = adapter
        binding.ivClose.setOnClickListener { dismiss() }
        binding.tvRule.setOnClickListener { SignDayRuleDialog(activity).show() }
        binding.tvHistory.setOnClickListener { SignDayHistoryDialog(activity, viewModel, currentTime).show() }
        // Launched in the activity's lifecycleScope, so the sign request is cancelled if the
        // activity is destroyed.
        binding.btnSign.setOnClickListener { activity.lifecycleScope.launch { startSignDay() } }
        // The observer is bound to the activity, not the dialog, so it stays registered after
        // dismiss; the isShowing check ignores those later updates.
        viewModel.signDetail.observe(activity) { detail ->
            if (detail == null || !isShowing) return@observe
            currentTime = detail.time ?: ""
            continuousDays = detail.continuousDays ?: 0
            binding.tvContinuousDays.text = context.getString(R.string.sign_day_continue_day, continuousDays)
            val days = detail.gridList ?: emptyList()
            // Each day gets the server's current time, so the adapter can compare the day against
            // today.
            days.forEach { it.currentTime = currentTime }
            adapter.days = days.toMutableList()
            adapter.notifyDataSetChanged()
            // Today's entry decides whether the button can still sign.
            val signedToday = days.any { it.date == currentTime && it.signed == true }
            binding.btnSign.isEnabled = !signedToday
            binding.btnSign.text = context.getString(if (signedToday) R.string.sign_day_btn_signed else R.string.sign_day_btn_sign)
        }
        // Requested only after the observer is registered, so the reply is seen.
        viewModel.getSignDayInfo()
        // The show time in milliseconds is stored under SP_SIGN_DAY_SHOW_DATE in the
        // clearPadSpInfo store.
        PrefsStore.getInstance("clearPadSpInfo").putLong(System.currentTimeMillis(), "SP_SIGN_DAY_SHOW_DATE")
    }

    override fun dismiss() {
        // Removes a pending delayed close, so a manual close doesn't leave it queued on handler.
        handler.removeCallbacks(dismissRunnable)
        super.dismiss()
    }
}
