/*
 * Shows a redeem-code form where the user types a code, submits it, and reads errors or the coins
 * credited in a tip line. onCreateView builds the binding by hand from the inflated layout.
 * onViewCreated registers with DialogRegistry and then runs initView and initData, and onDestroy
 * unregisters. onConfirmClick hides the keyboard, rejects an empty code locally and otherwise
 * calls codeExchange. codeExchange sends the request in a coroutine and updates the same tip view
 * and input selection on either result.
 */
package com.privilin.cloudpc.android.ui.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.media.a_2
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.n_2
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.base.BaseFragment
import com.privilin.cloudpc.android.dialog.DialogClickListener2
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.CodeExchangeRequest
import com.privilin.cloudpc.android.ui.MainViewModel
import util.DialogRegistry
import util.ResourceUtils
import databinding.CodeExchangeBinding
import kotlinx.coroutines.launch

class CodeExchangeFragment : BaseFragment() {
    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: CodeExchangeBinding
    private lateinit var viewModel: MainViewModel

    companion object {
        // Click handler of the exchange button: checks the entered code before submitting it
        @JvmStatic
        fun onConfirmClick(fragment: CodeExchangeFragment, view: View) {
            // The keyboard is hidden first, whether or not the code is then accepted.
            val imm = Utils.getApp()
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(fragment.mBinding.etCode.windowToken, 0)
            // Only an empty string is rejected here; a code of spaces passes and goes to the
            // server.
            if (fragment.mBinding.etCode.text.toString().isEmpty()) {
                fragment.mBinding.tvTip.visibility = View.VISIBLE
                fragment.mBinding.tvTip.text =
                    ResourceUtils.getString(R.string.code_exchange_error_tip1, null)
                fragment.mBinding.tvTip.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.color_ffec7277))
                // Selected state on the input marks the error; typing clears it again through the
                // watcher in initView.
                fragment.mBinding.etCode.setSelected(true)
            } else {
                fragment.codeExchange(fragment.mBinding.etCode.text.toString())
            }
        }
    }

    override fun initData() {

    }

    override fun initView() {
        mBinding.tvTip.visibility = View.INVISIBLE
        mBinding.etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Any edit hides the tip and clears the error mark, so a stale message never sits next
            // to a changed code.
            override fun afterTextChanged(s: Editable?) {
                mBinding.tvTip.visibility = View.INVISIBLE
                mBinding.etCode.setSelected(false)
            }
        })
        // Clicks go through DialogClickListener2, built with this fragment and the value 15.
        mBinding.btnExchange.setOnClickListener(
            DialogClickListener2(
                this,
                15
            )
        )
    }

    private fun codeExchange(redeemCode: String) {
        // The coroutine is tied to the fragment's lifecycle and is cancelled when that lifecycle
        // is destroyed.
        lifecycleScope.launch {
            val repository = mRepository
            val aPiCodeExchange =
                repository.exchangeCode(CodeExchangeRequest(redeemCode))
            when (aPiCodeExchange) {
                is ApiResult.Success -> {
                    LogUtils.d(a_2.j(aPiCodeExchange, StringBuilder("--api codeExchange() Success == ")))
                    // On success the button label changes, but the button stays enabled.
                    mBinding.btnExchange.text =
                        ResourceUtils.getString(R.string.code_exchange_success, null)
                    mBinding.tvTip.visibility = View.VISIBLE
                    mBinding.tvTip.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.equal))
                    mBinding.tvTip.text = ResourceUtils.getString(
                        R.string.code_exchange_success_notify,
                        *arrayOf(aPiCodeExchange.result?.coinNum ?: 0L)
                    )
                }

                is ApiResult.Failure -> {
                    LogUtils.d(n_2.k(aPiCodeExchange, StringBuilder("--api codeExchange() Failure == "), " , "))
                    mBinding.tvTip.visibility = View.VISIBLE
                    // On failure the server's message is shown as is, in the error colour.
                    mBinding.tvTip.text = aPiCodeExchange.msg
                    mBinding.tvTip.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.color_ffec7277))
                    mBinding.etCode.setSelected(true)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registers before super so the fragment is known to DialogRegistry before the rest of
        // view setup runs.
        DialogRegistry.register(this)
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    override fun onDestroy() {
        // Balances the register call in onViewCreated.
        DialogRegistry.unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to the host activity, so this fragment shares its MainViewModel instance with the
        // activity and its other fragments.
        viewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        val inflate = inflater.inflate(R.layout.code_exchange, container, false)
        // Each required view is looked up by id, and a missing one fails at once with its resource
        // name.
        val button = inflate.findViewById<Button>(R.id.btn_exchange)
            ?: throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(R.id.btn_exchange)}")
        val editText = inflate.findViewById<EditText>(R.id.et_code)
            ?: throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(R.id.et_code)}")
        val textView: TextView = inflate.findViewById<TextView>(R.id.tv_tip)
            ?: throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(R.id.tv_tip)}")
        // The title is checked only for presence and is not kept in the binding.
        inflate.findViewById<TextView>(R.id.tv_title)
            ?: throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(R.id.tv_title)}")
        mBinding = CodeExchangeBinding(
            inflate as LinearLayout,
            button,
            editText,
            textView,
        )
        return mBinding.root
    }
}
