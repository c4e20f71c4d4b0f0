/*
 * Shows a dimmed, non-cancelable reward dialog for the given view and coin counts. onCreate binds
 * six required views, reports event "1080", writes both counts as text and shows the reward area
 * only when coinNum is positive. It then sets the session user's rewardCoinNum to 0 and saves it,
 * so the stored reward is cleared once the dialog is built. show and dismiss register and
 * unregister the dialog with DialogRegistry, and updateUserStatusAuthed closes it once the session
 * user's status reads AUTHED.
 */
package com.privilin.cloudpc.android.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.EventReporter
import app.veltefen.UserSession
import databinding.NewUserRewardDialogBinding
import util.DialogRegistry

/**
 * 新人弹窗
 */
class NewUserRewardDialog(context: Activity, private val viewNum: Int, private val coinNum: Int) :
    BaseDialog(context, R.style.CustomTipDialog) {

    companion object {
        const val DEFAULT_CODE = 0
    }

    private lateinit var binding: NewUserRewardDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 绑定布局视图，缺少视图时抛出异常
        val view = layoutInflater.inflate(R.layout.new_user_reward_dialog, null, false)
        val closeButton = ViewBindings.findChildViewById(view, R.id.btn_close) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btn_close))
        val okImage = ViewBindings.findChildViewById(view, R.id.iv_close) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_close))
        val rewardLayout = ViewBindings.findChildViewById(view, R.id.ll_reward) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ll_reward))
        val viewNumText = ViewBindings.findChildViewById(view, R.id.tv_view_num) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_view_num))
        val coinNumText = ViewBindings.findChildViewById(view, R.id.tv_reward_coin) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_reward_coin))
        val rewardImage = ViewBindings.findChildViewById(view, R.id.iv_reward) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_reward))
        val root = view as LinearLayout
        binding = NewUserRewardDialogBinding(root, closeButton, okImage, rewardLayout, viewNumText, coinNumText, rewardImage)
        setContentView(root)
        setCancelable(false)
        window!!.setDimAmount(0.8f)

        EventReporter.reportEvent("1080")

        // 设置弹窗内容
        binding.newUserRewardDialogText1.text = viewNum.toString()
        // Counts are written as plain decimal text with no formatting, e.g. 1200 shows as "1200".
        binding.newUserRewardDialogText2.text = coinNum.toString()
        // 如果该字段 <= 0，则隐藏奖励UI
        if (coinNum > 0) {
            binding.newUserRewardDialogLayout.visibility = View.VISIBLE
            binding.newUserRewardDialogImg.visibility = View.VISIBLE
        } else {
            // GONE removes the layout from the flow while INVISIBLE keeps the image's space, so
            // with coinNum 0 the layout collapses and the image leaves a blank gap.
            binding.newUserRewardDialogLayout.visibility = View.GONE
            binding.newUserRewardDialogImg.visibility = View.INVISIBLE
        }

        // Both listeners get this dialog and code 4, where HmProtocolDialog uses 3 for its pair.
        binding.newUserRewardDialogOk.setOnClickListener(DialogClickListener2(this, 4))

        binding.newUserRewardDialogClose.setOnClickListener(DialogClickListener(this, 4))

        // 清除奖励金币数
        val userBean = UserSession.getUser()
        // Read-modify-write of the whole session user; it runs in onCreate, so the coin count is
        // zeroed whether the dialog is later closed or confirmed.
        userBean.rewardCoinNum = 0
        UserSession.saveUser(userBean)
    }

    override fun dismiss() {
        // 解除注册弹窗
        DialogRegistry.unregister(this)
        super.dismiss()
    }

    override fun show() {
        // 注册弹窗
        DialogRegistry.register(this)
        super.show()
    }

    /**
     * Reads the status from the stored session user rather than taking it as a parameter.
     */
    fun updateUserStatusAuthed() {
        val userBean = UserSession.getUser()
        // The comparison ignores case, so "authed" also matches; a null or other status matches
        // nothing and the dialog stays open.
        if ("AUTHED".equals(userBean.userStatus, true)) {
            dismiss()
            // Verification done: the dialog closes and the secondary listener is told, as on close.
            secondaryListener?.run()
        }
    }
}
