/*
 * Builds the account page: it shows the signed-in user's name and, for users whose status is
 * NOT_AUTH, a verification entry and an optional reward line, and it reacts to taps on
 * verification, copying the name, feedback, help, the two agreements, disk reset, about and
 * logout. Views are looked up by hand in onCreateView and packed into mBinding, which the later
 * methods read, so nothing that touches the views may run before that. The companion object holds
 * static handlers that take the fragment and reach its private members through with(fragment).
 * Disk reset goes from a confirmation dialog to a coroutine request, whose result opens a success
 * or a failure dialog. The fragment registers with DialogRegistry in onViewCreated so setUserInfo
 * can be reached by tag, and unregisters in onDestroy.
 */
package com.privilin.cloudpc.android.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.base.BaseFragment
import com.privilin.cloudpc.android.dialog.BaseDialog
import com.privilin.cloudpc.android.dialog.CommonOneButtonDialog
import com.privilin.cloudpc.android.dialog.DialogManager
import com.privilin.cloudpc.android.dialog.ResetDiskDialog
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.entity.ResetDiskResult
import com.privilin.cloudpc.android.network.request.CommonRequest
import com.privilin.cloudpc.android.ui.AboutUsActivity
import com.privilin.cloudpc.android.ui.FeedBackActivity
import com.privilin.cloudpc.android.ui.LoginActivity
import com.privilin.cloudpc.android.ui.MainViewModel
import com.privilin.cloudpc.android.ui.UserVerifyActivity
import com.privilin.cloudpc.android.ui.WebViewActivity
import databinding.MyFragmentBinding
import kotlinx.coroutines.launch
import util.DialogRegistry
import util.ResourceUtils
import app.veltefen.ClipboardUtils2
import app.veltefen.TimeFormatUtils
import app.veltefen.UserSession

class MyFragment : BaseFragment() {

    /**
     * Obtained from the hosting activity's ViewModelProvider, so the instance is shared with that
     * activity rather than owned by this fragment.
     */
    private lateinit var viewModel: MainViewModel

    /**
     * The three reset-disk dialogs are built on first use, then kept and shown again instead of
     * rebuilt; onDestroy dismisses any that is still on screen.
     */
    private var resetDiskTips: ResetDiskDialog? = null
    private var resetDiskSuccess: CommonOneButtonDialog? = null
    private var resetDiskFail: CommonOneButtonDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireActivity() throws if the fragment is not attached, so this must stay inside the
        // attached lifecycle.
        viewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        val view = inflater.inflate(R.layout.my_fragment, container, false)
        // Every required child is looked up in turn; the id of the first missing one is reported.
        var missingId = R.id.btn_logout
        // The labelled block lets each failed lookup leave early with return@bind; only a complete
        // set of views reaches the return inside it, and every other path falls through to the
        // throw below.
        run bind@{
            val btnLogout = ViewBindings.findChildViewById<Button>(view, missingId) ?: return@bind
            missingId = R.id.iv_avatar
            // iv_avatar, ll_user_info, tv_title and tv_verify are only checked for presence and
            // are not passed into the binding.
            ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
            missingId = R.id.ll_about
            val llAbout = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.ll_feedback
            val llFeedback = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.ll_privacy
            val llPrivacy = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.ll_reset_disk
            val llResetDisk = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.ll_help
            val llHelp = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.ll_user_agreement
            val llUserAgreement = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.ll_user_info
            ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.ll_user_verify
            val llUserVerify = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.ll_auth_reward
            val llAuthReward = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.tv_copy
            val tvCopy = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            missingId = R.id.tv_title
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            missingId = R.id.tv_username
            val tvUsername = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            missingId = R.id.tv_auth_reward
            val tvAuthReward = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            missingId = R.id.tv_verify
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            missingId = R.id.view_verify_line
            val viewVerifyLine = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
            // The root is cast to LinearLayout, so a layout whose root is another type fails here
            // with a ClassCastException rather than the missing-view message.
            mBinding = MyFragmentBinding(
                view as LinearLayout, btnLogout, llAbout, llFeedback, llPrivacy, llResetDisk,
                llHelp, llUserAgreement, llUserVerify, llAuthReward, tvCopy, tvUsername,
                tvAuthReward, viewVerifyLine
            )
            return mBinding.root
        }
        // For example, if ll_help is absent, missingId still holds R.id.ll_help when the block
        // returns, and the message carries that id's full resource name.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Assigned only in onCreateView; any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: MyFragmentBinding

    /**
     * Set user; also the receiver of the real-name success tag.
     */
    @DialogRegistry.Receiver("updateUserStatusAuthed")
    fun setUserInfo() {
        // With no user in the session the view is left as it is, neither cleared nor hidden.
        val user = UserSession.getUser() ?: return
        mBinding.tvUsername.text = user.usernameView
        if ("NOT_AUTH" == user.userStatus) {
            mBinding.llUserVerify.visibility = View.VISIBLE
            mBinding.viewVerifyLine.visibility = View.VISIBLE
            // The reward line needs a positive coin count; a null userAuthReward or null count is
            // read as 0 and hides it.
            val toShowView = "NOT_AUTH" == user.userStatus
                    && (user.userAuthReward?.authRewardCoinNum ?: 0) > 0
            mBinding.llAuthReward.visibility = if (toShowView) View.VISIBLE else View.GONE
            // This visibility was set on the line above, so the text is filled in only when the
            // reward line is shown.
            if (mBinding.llAuthReward.visibility == View.VISIBLE) {
                // Example: with authRewardCoinNum 30 the text is the auth_can_get string, then
                // "30", then the time_minutes string, joined without spaces.
                val text =
                    "${getString(R.string.auth_can_get)}${user.userAuthReward?.authRewardCoinNum ?: 0}${
                        getString(R.string.time_minutes)
                    }"
                mBinding.tvAuthReward.setText(text)
            }
        } else {
            // Any status other than NOT_AUTH, including null, hides the verification row, its
            // divider and the reward line.
            mBinding.llUserVerify.visibility = View.GONE
            mBinding.viewVerifyLine.visibility = View.GONE
            mBinding.llAuthReward.visibility = View.GONE
        }
    }

    /**
     * Each listener gets this fragment and a small index; the same index is reused across
     * different listener classes, so a row is identified by the pair of class and index, not by
     * the index alone.
     */
    override fun initView() {
        mBinding.llUserVerify.setOnClickListener(MyFragmentClickListener(this, 0)) // 用户认证

        //复制用户名
        mBinding.tvCopy.setOnClickListener(MyFragmentActionClickListener(this, 0))
        mBinding.llFeedback.setOnClickListener(MyFragmentSecondaryClickListener(this, 0))//反馈
        mBinding.llHelp.setOnClickListener(BaseFragmentClickListener(this, 0)) // 帮助中心
        mBinding.llUserAgreement.setOnClickListener(MyFragmentClickListener(this, 1)) // 用户协议
        mBinding.llPrivacy.setOnClickListener(MyFragmentActionClickListener(this, 1)) //隐私说明
        mBinding.llResetDisk.setOnClickListener(MyFragmentSecondaryClickListener(this, 1))
        mBinding.llAbout.setOnClickListener(BaseFragmentClickListener(this, 1))
        mBinding.btnLogout.setOnClickListener(MyFragmentClickListener(this, 2))
    }

    companion object {
        @JvmStatic
        fun onUserVerifyClick(fragment: MyFragment, v: View) = with(fragment) {
            EventReporter.reportEvent("1038")
            val intent = Intent(requireActivity(), UserVerifyActivity::class.java)
            // KEY_SOURCE 0 is the only source value passed from this page.
            intent.putExtra("KEY_SOURCE", 0)
            startActivity(intent)
        }

        @JvmStatic
        fun onCopyUsernameClick(fragment: MyFragment, v: View) = with(fragment) {
            EventReporter.reportEvent("1109")
            // Copies whatever tvUsername currently shows, so it follows the last setUserInfo call.
            ClipboardUtils2.copyToClipboard(requireActivity(), mBinding.tvUsername.text.toString())
            ToastUtils.showShort(ResourceUtils.getString(R.string.copy_username_toast))
        }

        @JvmStatic
        fun onFeedbackClick(fragment: MyFragment, v: View) {
            with(fragment) {
                // The feedback row alone is guarded against rapid repeat taps; a tap judged too
                // fast returns before the event is reported.
                if (TimeFormatUtils.isFastClick()) return
                EventReporter.reportEvent("1102")
                openPage(FeedBackActivity::class.java)
            }
        }

        @JvmStatic
        fun onHelpCenterClick(fragment: MyFragment, v: View) = with(fragment) {
            EventReporter.reportEvent("1037")
            // WebViewActivity receives three extras: url, a localized title and a type tag naming
            // the page.
            val intent = Intent(requireActivity(), WebViewActivity::class.java)
            intent.putExtra(
                "url",
                "https://pc.cloudgame.example/mobile/helpcenter/detail"
            )
            intent.putExtra("title", getString(R.string.help_center))
            intent.putExtra("type", "TYPE_HELP")
            startActivity(intent)
        }

        @JvmStatic
        fun onUserAgreementClick(fragment: MyFragment, v: View) = with(fragment) {
            EventReporter.reportEvent("1049")
            val intent = Intent(requireActivity(), WebViewActivity::class.java)
            intent.putExtra("url", "https://pc-rel.playhub.example/agreement?from=user&device=pad")
            intent.putExtra("title", getString(R.string.agreement_user_agreement))
            intent.putExtra("type", "TYPE_USER_AGREEMENT")
            startActivity(intent)
        }

        @JvmStatic
        fun onPrivacyAgreementClick(fragment: MyFragment, v: View) = with(fragment) {
            EventReporter.reportEvent("1050")
            val intent = Intent(requireActivity(), WebViewActivity::class.java)
            intent.putExtra("url", "https://pc.cloudgame.example/agreement/privacy?device=pad")
            intent.putExtra("title", getString(R.string.agreement_privacy_description))
            intent.putExtra("type", "TYPE_PRIVACY_AGREEMENT")
            startActivity(intent)
        }

        @JvmStatic
        fun onResetDiskClick(fragment: MyFragment, v: View) = with(fragment) {
            EventReporter.reportEvent("1115")
            // Opens the confirmation dialog first; no request is sent until its positive button is
            // pressed.
            resetDisk()
        }

        @JvmStatic
        fun onAboutUsClick(fragment: MyFragment, v: View) = with(fragment) {
            openPage(AboutUsActivity::class.java)
        }

        @JvmStatic
        fun onLogoutClick(fragment: MyFragment, v: View) = with(fragment) {
            logout()
        }

        @JvmStatic
        fun dismissResetDiskTips(fragment: MyFragment) = fragment.resetDiskTips?.dismiss()

        @JvmStatic
        fun dismissResetDiskSuccess(fragment: MyFragment) = fragment.resetDiskSuccess?.dismiss()

        @JvmStatic
        fun dismissResetDiskFail(fragment: MyFragment) = fragment.resetDiskFail?.dismiss()
    }

    /**
     * Reports one event on entry, a second when the confirm callback runs and a third when the
     * cancel callback runs.
     */
    private fun logout() {
        EventReporter.reportEvent("1053")
        DialogManager.showTwoButtonDialog(requireActivity(), {
            EventReporter.reportEvent("1054")
            // The request runs in the fragment's lifecycleScope, so it is cancelled if the
            // fragment is destroyed before it finishes.
            lifecycleScope.launch {
                when (val result = mRepository.logoutPhone(CommonRequest())) {
                    is ApiResult.Success -> {
                        // Success and Failure are handled the same way: the local session is
                        // cleared even when the server call failed.
                        UserSession.clearUserSession()

                        LogUtils.d("--api logout() Success")
                    }

                    is ApiResult.Failure -> {
                        UserSession.clearUserSession()
                        LogUtils.d("--api logout() Failure == $result , ")
                    }

                    else -> return@launch
                }
                // The current activity is finished and the login screen is started from it; both
                // calls use requireActivity(), so the fragment must still be attached at this
                // point.
                requireActivity().finish()
                LoginActivity.launch(requireActivity())
            }
        }, {
            EventReporter.reportEvent("1055")
        })

    }

    private fun openPage(className: Class<*>) {
        startActivity(Intent(requireActivity(), className))
    }

    override fun initData() {
        setUserInfo()
    }

    /**
     * If the fragment has no activity the dialog is not built and nothing is shown; a later call
     * tries again.
     */
    private fun resetDisk() {
        LogUtils.d("resetDisk")
        resetDiskTips ?: let {
            activity?.let {
                val builder = ResetDiskDialog.Builder(it).apply {
                    title = ResourceUtils.getString(R.string.reset_disk_title)
                    message = ResourceUtils.getString(R.string.reset_disk_tips)
                    positiveText = ResourceUtils.getString(R.string.reset_disk_reset)
                    buttonBackgroundRes = R.drawable.selector_btn_red
                    positiveListener = BaseDialog.DismissListener {
                        // The request is started before the dialog closes; the result arrives
                        // later on the coroutine and opens its own dialog.
                        resetDiskRequest()
                        resetDiskTips?.dismiss()
                    }
                    negativeText = ResourceUtils.getString(R.string.reset_disk_cancel)
                    negativeListener = BaseDialog.DismissListener {
                        resetDiskTips?.dismiss()
                    }
                }
                resetDiskTips = ResetDiskDialog(builder)
            }
        }
        // The isShowing check stops a second show() on a dialog that is already visible.
        resetDiskTips?.takeIf { !it.isShowing }?.show()
    }

    private fun showResetDiskFail(fail: ApiResult.Failure) {
        LogUtils.d("showResetDiskFail $fail")
        (resetDiskFail ?: let {
            activity?.let {
                val builder = CommonOneButtonDialog.Builder(it).apply {
                    title = ResourceUtils.getString(R.string.reset_disk_network_fail_title)
                    // A null msg from the server falls back to the generic network-failure text,
                    // both here and on later reuses.
                    content = fail.msg ?: ResourceUtils.getString(R.string.reset_disk_network_fail_des)
                    buttonText = ResourceUtils.getString(R.string.reset_disk_known)
                    listener = BaseDialog.DismissListener {
                        resetDiskFail?.dismiss()
                    }
                }
                resetDiskFail = builder.create()
            }
        }).also {
            // Only an already existing dialog gets the new message
            if (it is CommonOneButtonDialog) {
                val msg = fail.msg ?: ResourceUtils.getString(R.string.reset_disk_network_fail_des)
                // An empty message is not written, so the previous text stays in place.
                if (it.contentView != null && !TextUtils.isEmpty(msg)) {
                    it.contentView.text = msg
                }
            }
        }
        resetDiskFail?.takeIf { !it.isShowing }?.show()
    }

    private fun showResetDiskSuccess(success: ApiResult.Success<ResetDiskResult>) {
        LogUtils.d("showResetDiskSuccess")
        resetDiskSuccess ?: let {
            activity?.let {
                val builder = CommonOneButtonDialog.Builder(it).apply {
                    title = ResourceUtils.getString(R.string.reset_disk_success_title)
                    // The content is fixed when the dialog is first built; later successes reuse
                    // the dialog without changing its text.
                    content = success.result?.info ?: ResourceUtils.getString(R.string.reset_disk_success_content)
                    buttonText = ResourceUtils.getString(R.string.reset_disk_known)
                    listener = BaseDialog.DismissListener {
                        resetDiskSuccess?.dismiss()
                    }
                }
                resetDiskSuccess = builder.create()
            }
        }
        resetDiskSuccess?.takeIf { !it.isShowing }?.show()
    }

    /**
     * 重置系统盘
     */
    private fun resetDiskRequest() {
        LogUtils.d("resetDiskRequest")
        lifecycleScope.launch {
            // Results that are neither Failure nor Success open no dialog.
            when (val result = mRepository.resetDisk(CommonRequest())) {
                is ApiResult.Failure -> {
                    showResetDiskFail(result)
                }
                is ApiResult.Success -> {
                    showResetDiskSuccess(result)
                }
                else -> {
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Unregistering here ends tag delivery to setUserInfo, and dismissing dialogs that are
        // still showing comes before super.onDestroy().
        DialogRegistry.unregister(this)
        resetDiskTips?.takeIf { it.isShowing }?.dismiss()
        resetDiskSuccess?.takeIf { it.isShowing }?.dismiss()
        resetDiskFail?.takeIf { it.isShowing }?.dismiss()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registered before super.onViewCreated, after onCreateView has assigned mBinding, so a
        // tagged call to setUserInfo finds the views bound.
        DialogRegistry.register(this)
        super.onViewCreated(view, savedInstanceState)
    }
}
