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
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.GameEnd
import databinding.GameExitBinding
import app.veltefen.TimeFormatUtils
import util.DensityUtils
import util.DialogRegistry
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shows the totals for a finished session: time played, coins spent and card usage. It observes
 * the host activity's lifecycle from construction.
 */
class GameExitDialog(
    activity: FragmentActivity,
    val gameEndInfo: GameEnd?
) : BaseDialog(activity, 2132017386), LifecycleObserver {

    lateinit var binding: GameExitBinding
    val activity: Activity = activity
    val owner: LifecycleOwner = activity
    var currentGameEnd: GameEnd? = null

    init {
        activity.lifecycle.addObserver(this)
    }

    companion object {
        const val INITIAL_STATE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOwnerActivity(activity)
        // All later reads go through currentGameEnd, which is set from the constructor value here.
        currentGameEnd = gameEndInfo
        val dialogInflater = layoutInflater

        // 查找布局中的控件，缺少任一控件时抛出异常
        val view = dialogInflater.inflate(2131558470, null, false)
        val btnConfirm = androidx.activity.o_2.B(2131361916, view) as Button?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131361916)))
        val ivClose = androidx.activity.o_2.B(2131362193, view) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362193)))
        val llCoin = androidx.activity.o_2.B(2131362270, view) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362270)))
        val llNoLimitCard = androidx.activity.o_2.B(2131362271, view) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362271)))
        val llTimeCard = androidx.activity.o_2.B(2131362272, view) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362272)))
        if (androidx.activity.o_2.B(2131362309, view) as LinearLayout? == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362309)))
        }
        val tvConsumedCoin = androidx.activity.o_2.B(2131362718, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362718)))
        val tvRemainCoin = androidx.activity.o_2.B(2131362723, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362723)))
        val tvNoLimitCardTime = androidx.activity.o_2.B(2131362730, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362730)))
        val tvTimeCardTime = androidx.activity.o_2.B(2131362731, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362731)))
        val tvConsumedTime = androidx.activity.o_2.B(2131362760, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362760)))
        val tvNoLimitCardExpire = androidx.activity.o_2.B(2131362795, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362795)))
        val tvTimeCardRemain = androidx.activity.o_2.B(2131362838, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362838)))
        val rootLayout = view as LinearLayout
        binding = GameExitBinding(
            rootLayout, btnConfirm, ivClose, llCoin, llNoLimitCard, llTimeCard,
            tvConsumedCoin, tvRemainCoin, tvNoLimitCardTime, tvTimeCardTime,
            tvConsumedTime, tvNoLimitCardExpire, tvTimeCardRemain
        )
        setContentView(rootLayout)

        setCancelable(false)
        window!!.setDimAmount(0.7f)

        // 根据消费结果计算并设定宽度
        window?.run {
            // gameInfo and cardInfoList must be non-null at this point, or this throws. The wide
            // 526dp layout is used only with more than one card and a nonzero coin charge. For
            // example, 2 cards with 10 coins gives 526dp, while 2 cards with 0 coins gives 356dp.
            val w = if (currentGameEnd != null && currentGameEnd!!.gameInfo?.cardInfoList?.size!! > 1 && currentGameEnd!!.consumedCoin > 0)
                526f
            else
                356f
            setLayout(DensityUtils.dpToPx(w), WindowManager.LayoutParams.WRAP_CONTENT)
        }
        window?.setGravity(Gravity.CENTER)

        // 按钮事件
        binding.btnConfirm.setOnClickListener {
            // Confirm notifies the primary listener before dismissing. Close below skips that
            // callback, so only onDismiss fires.
            primaryListener?.run()
            dismiss()
        }
        binding.ivClose.setOnClickListener {
            dismiss()
        }

        EventReporter.reportEvent("1059")

        // 判断消费数据
        if (currentGameEnd == null) {
            dismiss()
        } else {
            // Both branches render the same values. Only a nonzero consumed time registers
            // "gameEnd" under slot 3.
            if (currentGameEnd!!.consumedMinutes != 0L) { // 消费游戏时间不为0
                updateConsumeTime2View(currentGameEnd!!)
                DialogRegistry.register(3, "gameEnd")
            } else { // 消费游戏时间为0
                updateConsumeTime2View(currentGameEnd!!)
            }
        }
    }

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
            // With no coins consumed, the whole coin row is hidden, including the remaining
            // balance.
            binding.llCoin.visibility = View.GONE
        } else {
            binding.llCoin.visibility = View.VISIBLE
            binding.tvConsumedCoin.text = consumeInfo.consumedCoin.toString()
            val text = context.getString(2131951760, consumeInfo.remainCoin)
            binding.tvRemainCoin.text = text
        }

        // 畅时卡时长
        val cardTime = consumeInfo.gameInfo?.cardInfoList?.size
        // cardTime is the card count, not a duration. The null assertion requires the list to
        // exist.
        if (cardTime!! > 0) {
            for (card in consumeInfo.gameInfo?.cardInfoList!!) {
                // 单独畅时卡
                if (card.isTimeCard()) {
                    binding.llTimeCard.visibility = View.VISIBLE
                    val time = card.time!!
                    // Whole minutes are rounded up when whole seconds remain. 90000 ms gives 1 + 1
                    // = 2, but 60500 ms gives 1, because the sub-second part is dropped.
                    val celClock = time / 1000 / 60 + if (time / 1000 % 60 > 0) 1 else 0
                    binding.tvTimeCardTime.text = celClock.toString()
                    val val11 =
                        context.getString(2131952299, card.remainTime?.div((1000 * 60)))
                    binding.tvTimeCardRemain.text = val11
                }

                // 无限畅时卡
                else if (card.isNoLimitCard()) {
                    binding.llNoLimitCard.visibility = View.VISIBLE
                    val time = card.time!!
                    val celClock = time / 1000 / 60 + if (time / 1000 % 60 > 0) 1 else 0
                    binding.tvNoLimitCardTime.text = celClock.toString()
                    // Uses a fixed Chinese-locale pattern in the device's default time zone.
                    // expireTime is epoch milliseconds.
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                    val date = Date(card.expireTime!!)
                    val rightTime = sdf.format(date)
                    val expireText = context.getString(2131951821, rightTime)
                    binding.tvNoLimitCardExpire.text = expireText
                }
            }
        }
    }

    /**
     * onDismiss runs before the window closes, on every path, including the confirm and close
     * buttons.
     */
    override fun dismiss() {
        secondaryListener?.run()
        super.dismiss()
    }
}
