package com.privilin.cloudpc.android.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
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
        val view = layoutInflater.inflate(2131558474, null, false)
        val closeButton = androidx.activity.o_2.B(2131361919, view) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131361919))
        val okImage = androidx.activity.o_2.B(2131362195, view) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362195))
        val rewardLayout = androidx.activity.o_2.B(2131362318, view) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362318))
        val viewNumText = androidx.activity.o_2.B(2131362794, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362794))
        val coinNumText = androidx.activity.o_2.B(2131362850, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362850))
        val rewardImage = androidx.activity.o_2.B(2131362876, view) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362876))
        val root = view as LinearLayout
        binding = NewUserRewardDialogBinding(root, closeButton, okImage, rewardLayout, viewNumText, coinNumText, rewardImage)
        setContentView(root)
        setCancelable(false)
        window!!.setDimAmount(0.8f)

        EventReporter.reportEvent("1080")

        // 设置弹窗内容
        binding.newUserRewardDialogText1.text = viewNum.toString()
        binding.newUserRewardDialogText2.text = coinNum.toString()
        // 如果该字段 <= 0，则隐藏奖励UI
        if (coinNum > 0) {
            binding.newUserRewardDialogLayout.visibility = View.VISIBLE
            binding.newUserRewardDialogImg.visibility = View.VISIBLE
        } else {
            binding.newUserRewardDialogLayout.visibility = View.GONE
            binding.newUserRewardDialogImg.visibility = View.INVISIBLE
        }

        binding.newUserRewardDialogOk.setOnClickListener(DialogClickListener2(this, 4))

        binding.newUserRewardDialogClose.setOnClickListener(DialogClickListener(this, 4))

        // 清除奖励金币数
        val userBean = UserSession.getUser()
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

    fun updateUserStatusAuthed() {
        val userBean = UserSession.getUser()
        // Matches regardless of case; a null userStatus does not match, and the dialog stays open.
        if ("AUTHED".equals(userBean.userStatus, true)) {
            dismiss()
            // Verification done: the dialog closes and the secondary listener is told, as on close.
            secondaryListener?.run()
        }
    }
}
