/*
 * Runs a five-second countdown that ticks once per second and writes a coin-rule hint into the
 * game screen's countdown text. When it finishes, it hides the countdown layout and cancels the
 * activity's timer. The caller passes in the remaining time, the seconds left and a shared string
 * holder, and each tick writes the built hint into that holder as well as into the view.
 */
package com.privilin.cloudpc.android.ui

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import kotlin.jvm.internal.Ref
import util.ResourceUtils
import app.veltefen.TimeFormatUtils
import com.privilin.cloudpc.android.R

class GameCountDownTimer (
    private val remainingMillis: Long,
    private val hintText: Ref.ObjectRef<String>,
    private val secondsLeft: Long,
    private val activity: GameActivity,
) : CountDownTimer(5000,1000) {

    /**
     * The hint is built from the constructor values, not from millisUntilFinished, so each of the
     * ticks writes the same text.
     */
    @SuppressLint("SetTextI18n")
    override fun onTick(millisUntilFinished: Long) {
        val remainingTime = TimeFormatUtils.formatMinutesSeconds(
            remainingMillis,
            ResourceUtils.getString(R.string.format_ms_zh, null)
        )
        // The threshold is strict: with secondsLeft 9 the no-time title is used, and with 10 the
        // regular title is used. Both titles get the formatted time and the next coin number,
        // which is null when the activity has no coin info.
        hintText.element = if (secondsLeft < 10) {
            ResourceUtils.getString(
                R.string.player_time_rule_no_time_title, *arrayOf<Any?>(
                    remainingTime,
                    activity.coinInfo?.coinRuleHint?.nextCoinNumber
                )
            )
        } else {
            ResourceUtils.getString(
                R.string.player_time_rule_title, *arrayOf<Any?>(
                    remainingTime,
                    activity.coinInfo?.coinRuleHint?.nextCoinNumber
                )
            )
        }
        activity.binding.tvCountDownHint.text = hintText.element
    }

    override fun onFinish() {
        activity.binding.countDownLayout.visibility = View.GONE
        // activity.countDownTimer must be set by the time this fires; if it is null, the !! throws
        // a NullPointerException.
        activity.countDownTimer!!.cancel()
    }
}
