/*
 * Shows a centered, non-cancelable summary after a game session ends, built from the GameEnd
 * record passed in at construction. onCreate inflates the layout, checks each required child view,
 * wraps them in GameExitBinding, sizes the window and wires the two buttons. It then hands the
 * record to updateConsumeTime2View, which fills the playtime, coin and card rows. Every exit goes
 * through the overridden dismiss, so the inherited secondary listener runs on close, on confirm
 * and when there is no record. The binding must be assigned in onCreate before the listeners or
 * updateConsumeTime2View touch it.
 */
package com.privilin.cloudpc.android.dialog

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewbinding.ViewBindings
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.GameEnd
import databinding.GameExitBinding
import app.veltefen.TimeFormatUtils
import util.DensityUtils
import util.DialogRegistry
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class GameExitDialog(
    activity: FragmentActivity,
    val gameEndInfo: GameEnd?
) : BaseDialog(activity, R.style.CommonDialogTheme), LifecycleObserver {

    lateinit var binding: GameExitBinding
    val activity: Activity = activity
    val owner: LifecycleOwner = activity
    /**
     * Working copy of gameEndInfo, set at the start of onCreate. The width rule and the fill step
     * both read this field, so it must be assigned before either runs.
     */
    var currentGameEnd: GameEnd? = null

    init {
        // Registration happens at construction, before onCreate, so the dialog observes the
        // activity's lifecycle even if it is never shown.
        activity.lifecycle.addObserver(this)
    }

    companion object {
        const val INITIAL_STATE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Links the dialog to the activity it was built with, so getOwnerActivity returns that
        // activity.
        setOwnerActivity(activity)
        currentGameEnd = gameEndInfo
        val dialogInflater = layoutInflater

        // 查找布局中的控件，缺少任一控件时抛出异常
        val view = dialogInflater.inflate(R.layout.game_exit, null, false)
        // The layout is inflated with a null parent, so its root layout params are dropped; the
        // width is set on the window below instead.
        val btnConfirm = ViewBindings.findChildViewById(view, R.id.btn_confirm) as Button?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.btn_confirm)))
        val ivClose = ViewBindings.findChildViewById(view, R.id.iv_close_exit) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.iv_close_exit)))
        val llCoin = ViewBindings.findChildViewById(view, R.id.ll_coin) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.ll_coin)))
        val llNoLimitCard = ViewBindings.findChildViewById(view, R.id.ll_no_limit_card) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.ll_no_limit_card)))
        val llTimeCard = ViewBindings.findChildViewById(view, R.id.ll_time_card) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.ll_time_card)))
        // This container is only checked for presence and is not kept in the binding.
        if (ViewBindings.findChildViewById(view, R.id.ll_game_exit_content) as LinearLayout? == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.ll_game_exit_content)))
        }
        val tvConsumedCoin = ViewBindings.findChildViewById(view, R.id.tv_consumed_coin) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tv_consumed_coin)))
        val tvRemainCoin = ViewBindings.findChildViewById(view, R.id.tv_remain_coin) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tv_remain_coin)))
        val tvNoLimitCardTime = ViewBindings.findChildViewById(view, R.id.tv_no_limit_card_time) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tv_no_limit_card_time)))
        val tvTimeCardTime = ViewBindings.findChildViewById(view, R.id.tv_time_card_time) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tv_time_card_time)))
        val tvConsumedTime = ViewBindings.findChildViewById(view, R.id.tv_consumed_time) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tv_consumed_time)))
        val tvNoLimitCardExpire = ViewBindings.findChildViewById(view, R.id.tv_no_limit_card_expire) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tv_no_limit_card_expire)))
        val tvTimeCardRemain = ViewBindings.findChildViewById(view, R.id.tv_time_card_remain) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tv_time_card_remain)))
        // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
        val rootLayout = view as LinearLayout
        binding = GameExitBinding(
            rootLayout, btnConfirm, ivClose, llCoin, llNoLimitCard, llTimeCard,
            tvConsumedCoin, tvRemainCoin, tvNoLimitCardTime, tvTimeCardTime,
            tvConsumedTime, tvNoLimitCardExpire, tvTimeCardRemain
        )
        setContentView(rootLayout)

        // Back presses and outside taps do nothing. Only the two buttons, or a missing record,
        // close the dialog.
        setCancelable(false)
        window!!.setDimAmount(0.7f)

        // 根据消费结果计算并设定宽度
        window?.run {
            // The wide 526dp layout is used only when a record exists, it lists more than one card
            // and coins were spent, for example two cards and 30 coins. One card or zero coins
            // gives 356dp. DensityUtils converts dp to pixels, and the height wraps the content.
            val w = if (currentGameEnd != null && currentGameEnd!!.gameInfo?.cardInfoList?.size!! > 1 && currentGameEnd!!.consumedCoin > 0)
                526f
            else
                356f
            setLayout(DensityUtils.dpToPx(w), WindowManager.LayoutParams.WRAP_CONTENT)
        }
        window?.setGravity(Gravity.CENTER)

        // 按钮事件
        binding.btnConfirm.setOnClickListener {
            // Confirm runs the primary listener and then dismiss, which also runs the secondary
            // listener, so both fire in that order.
            primaryListener?.run()
            dismiss()
        }
        binding.ivClose.setOnClickListener {
            // Close runs only the secondary listener, through dismiss.
            dismiss()
        }

        // This event is reported on every onCreate, before the record is checked, so it is sent
        // even when the dialog closes itself at once.
        EventReporter.reportEvent("1059")

        // 判断消费数据
        if (currentGameEnd == null) {
            // With no record there is nothing to show, so the dialog closes right away; the
            // dismiss override still runs the secondary listener.
            dismiss()
        } else {
            if (currentGameEnd!!.consumedMinutes != 0L) { // 消费游戏时间不为0
                updateConsumeTime2View(currentGameEnd!!)
                // Only sessions with nonzero minutes are registered under gameEnd; both branches
                // fill the view the same way.
                DialogRegistry.register(3, "gameEnd")
            } else { // 消费游戏时间为0
                updateConsumeTime2View(currentGameEnd!!)
            }
        }
    }

    /**
     * Fills the dialog from one GameEnd record. The coin row is switched between GONE and VISIBLE,
     * but card rows are only ever switched to VISIBLE. A card kind absent from the list therefore
     * keeps whatever visibility the layout gives its row.
     */
    fun updateConsumeTime2View(consumeInfo: GameEnd) {
        // 窗口停止事件
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onDestroy() {
        }

        // 将消费分钟数转为毫秒后格式化
        val hms = TimeFormatUtils.formatHms(consumeInfo.consumedMinutes * 60 * 1000)
        // 显示游戏时长
        binding.tvConsumedTime.text = hms

        // 显示消耗的金币及剩余金币
        if (consumeInfo.consumedCoin == 0L) {
            // A zero coin cost hides the whole coin row, including the remaining balance.
            binding.llCoin.visibility = View.GONE
        } else {
            binding.llCoin.visibility = View.VISIBLE
            binding.tvConsumedCoin.text = consumeInfo.consumedCoin.toString()
            // The remaining balance is substituted into the exit_left_coin string resource.
            val text = context.getString(R.string.exit_left_coin, consumeInfo.remainCoin)
            binding.tvRemainCoin.text = text
        }

        // 畅时卡时长
        val cardTime = consumeInfo.gameInfo?.cardInfoList?.size
        // Card rows are filled only when the list is non-empty. If there are several cards of the
        // same kind, the last one's values overwrite the earlier ones in the same row.
        if (cardTime!! > 0) {
            for (card in consumeInfo.gameInfo?.cardInfoList!!) {
                // 单独畅时卡
                if (card.isTimeCard()) {
                    binding.llTimeCard.visibility = View.VISIBLE
                    val time = card.time!!
                    // Converts milliseconds to minutes, rounding up when leftover seconds remain.
                    // For example, 90000 ms is 90 s, which gives 1 minute plus 1 for the 30 s
                    // remainder, so 2. A leftover under one second is dropped, so 60500 ms gives
                    // 1.
                    val celClock = time / 1000 / 60 + if (time / 1000 % 60 > 0) 1 else 0
                    binding.tvTimeCardTime.text = celClock.toString()
                    val val11 =
                        context.getString(R.string.time_left_minute, card.remainTime?.div((1000 * 60)))
                    binding.tvTimeCardRemain.text = val11
                }

                // 无限畅时卡
                else if (card.isNoLimitCard()) {
                    binding.llNoLimitCard.visibility = View.VISIBLE
                    val time = card.time!!
                    // Uses the same round-up-to-the-minute rule as the time card above.
                    val celClock = time / 1000 / 60 + if (time / 1000 % 60 > 0) 1 else 0
                    binding.tvNoLimitCardTime.text = celClock.toString()
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                    // expireTime is read as epoch milliseconds and formatted in the device's
                    // default time zone.
                    val date = Date(card.expireTime!!)
                    val rightTime = sdf.format(date)
                    val expireText = context.getString(R.string.expire_time, rightTime)
                    binding.tvNoLimitCardExpire.text = expireText
                }
            }
        }
    }

    override fun dismiss() {
        // The secondary listener runs before the dialog is actually dismissed, on every dismiss
        // call, including those from both buttons and from onCreate.
        secondaryListener?.run()
        super.dismiss()
    }
}
