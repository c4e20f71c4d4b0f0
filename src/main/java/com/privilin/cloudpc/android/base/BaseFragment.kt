/*
 * Base for fragments: after the platform's onViewCreated it calls initView and then initData. It
 * lazily supplies a loading controller bound to the fragment's context and an API repository.
 * Helpers show and hide loading text, toast error messages, and map API status codes to a login
 * redirect or a toast, the same way the activity base does.
 */
package com.privilin.cloudpc.android.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.veltefen.MarqueeTipController
import com.blankj.utilcode.util.ToastUtils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.ApiDataRepository
import com.privilin.cloudpc.android.ui.LoginActivity
import util.ResourceUtils

abstract class BaseFragment : Fragment() {
    /**
     * requireContext throws if the fragment is not attached, so first use must happen while it is
     * attached; onDestroy also triggers creation.
     */
    private val mLoading: MarqueeTipController by lazy {
        MarqueeTipController(requireContext())
    }
    val mRepository: ApiDataRepository by lazy {
        ApiDataRepository()
    }
    abstract fun initView()
    abstract fun initData()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before initData, so data loading starts after the views are set up.
        initView()
        initData()
    }

    override fun onDestroy() {
        val dialog = mLoading.dialog
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        super.onDestroy()
    }


    fun hideLoading() {
        mLoading.dialog.dismiss()
    }


    fun showErrorMsg(msg: String?) {
        ToastUtils.showShort(ResourceUtils.format(msg))
    }

    /**
     * 全局拦截处理接口请求失败
     * @param status
     * @param msg
     * @return Boolean true表示状态码已经处理了,false则表示还未处理。
     */
    fun interceptorAPIResultStatus(
        status: Int,
        msg: String?,
        block: () -> Unit
    ): Boolean {
        // 状态码处理
        if (status == 401 || status == 400) {
            // The default title covers 400; only 401 replaces it with its own title.
            var title =
                ResourceUtils.getString(R.string.network_error_dialog_title_default, null)
            if (status == 401) {
                title =
                    ResourceUtils.getString(R.string.network_error_dialog_title_401, null)
            }
            // LoginActivity is launched from the host activity, which requireActivity demands to
            // be present.
            requireActivity().startActivity(
                Intent(
                    requireActivity(),
                    LoginActivity::class.java
                ).apply {
                    if (!title.isNullOrEmpty()) {
                        putExtra("KEY_DIALOG_TITLE", title)
                    }

                }
            )


            return true
        } else if (status < 0) {
            ToastUtils.showLong(R.string.network_error_toast)
            return true
        }
        return false
    }

    fun showLoading(msg: String) {
        mLoading.showText(msg)
    }
}
