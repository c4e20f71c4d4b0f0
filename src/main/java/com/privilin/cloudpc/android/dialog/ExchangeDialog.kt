/*
 * Shows a redeem-code dialog: the user types a code, the input is checked for length on every
 * edit, and the exchange button gets a DialogClickListener built from this dialog and the code 0.
 * Results arrive through the view model's codeExchange LiveData, which is observed with the host
 * activity as owner. A zero coin count shows the server message as an error, and any other result
 * sets coinsExchanged and shows the redeemed text with the coin count. The binding is created in
 * onCreate, so the text watcher, the observer and isCodeCorrect all need the dialog to have been
 * created first.
 */
package com.privilin.cloudpc.android.dialog

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.ui.MainViewModel as GameViewModel
import databinding.ExchangeDialogBinding
import util.DensityUtils
import util.ResourceUtils

class ExchangeDialog(activity: FragmentActivity, val viewModel: GameViewModel) : BaseDialog(activity,
    R.style.Dialog), LifecycleObserver {

    val activity: Activity = activity
    private val lifecycleOwner: LifecycleOwner = activity
    lateinit var binding: ExchangeDialogBinding
    /**
     * Last coin count received from codeExchange; it starts at 0 and becomes null if a response
     * carries no count.
     */
    private var coinNum: Long? = 0L
    /**
     * Set to true once a result that is not rejected arrives, and never reset in this class; it is
     * public so other code can read it.
     */
    var coinsExchanged = false

    init {
        activity.lifecycle.addObserver(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOwnerActivity(activity)
        binding = ExchangeDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCancelable(true)
        window!!.setDimAmount(0.7f)
        window?.setLayout(DensityUtils.dp2px(340f), WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        binding.codeInput.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (!isCodeCorrect()) {
                    binding.errorText.visibility = View.VISIBLE
                    val errorTip = ResourceUtils.getString(R.string.redeem_wrong_tip1)
                    binding.errorText.text = errorTip
                    binding.codeInput.isSelected = true
                    return
                }
                // INVISIBLE rather than GONE keeps the error line's space, so the dialog's height
                // does not change while typing.
                binding.errorText.visibility = View.INVISIBLE
                binding.codeInput.isSelected = false
            }
        })
        binding.exchangeButton.setOnClickListener(DialogClickListener(this, 0))
        // Observed with the activity, not the dialog, as owner; if codeExchange already holds a
        // value, LiveData delivers it as soon as the dialog is created.
        viewModel.codeExchange.observe(lifecycleOwner){
            if (it != null) {
                 coinNum = it.coinNum
                // A zero coin count means the code was rejected; a missing count is treated as success
                if (coinNum == defaultValue.toLong()) {
                    if (!TextUtils.isEmpty(it.msg)) {
                        binding.errorText.visibility = View.VISIBLE
                        val errorTip = it.msg
                        binding.errorText.text = errorTip
                        binding.codeInput.isSelected = true
                    }
                    return@observe
                }
                coinsExchanged = true
                binding.exchangeButton.text = ResourceUtils.getString(R.string.redeemed)
                binding.coinsText.text = ResourceUtils.getString(R.string.redeem_tip3, coinNum)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onDestroy() {
    }

    private fun isCodeCorrect(): Boolean {
        // Only the length is checked: "ABC12" (5 characters) fails and "ABC123" passes, and spaces
        // count as characters.
        return binding.codeInput.text.toString().length >= 6
    }

    companion object{
        private const val defaultValue = 0
    }
}
