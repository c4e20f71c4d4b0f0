/*
 * Hosts the identity form: onCreate wires the close, confirm and focus listeners. isNameValid and
 * isIdCardValid each trim their field; on failure they show an error text and mark the input
 * selected, and on success they hide the error. Errors use INVISIBLE rather than GONE, so the
 * layout keeps its space. The activity is registered with DialogRegistry from onCreate until
 * onDestroy.
 */
package com.privilin.cloudpc.android.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.base.BaseActivity
import com.privilin.cloudpc.android.dialog.ActivityClickListener
import com.privilin.cloudpc.android.network.EventReporter
import databinding.UserVerifyBinding
import util.DialogRegistry
import java.util.regex.Pattern

class UserVerifyActivity : BaseActivity<ViewBinding>() {

    override val binding get() = mBinding as UserVerifyBinding

    var sourceType = SOURCE_DEFAULT

    companion object {
        const val SOURCE_DEFAULT = 0
    }

    override fun initBinding(): ViewBinding = UserVerifyBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DialogRegistry.register(this)

        EventReporter.reportEvent("1045")
        // Defaults to SOURCE_DEFAULT when the launching intent has no KEY_SOURCE extra.
        sourceType = intent.getIntExtra("KEY_SOURCE", SOURCE_DEFAULT)

        // The !! throws NullPointerException if the layout lacks this view.
        findViewById<TextView>(R.id.buy_reset_layout)!!.setText(R.string.setting_authenticate)

        val navigateBackListener = UserVerifyCloseListener(this, 0)
        findViewById<ImageView>(R.id.buy_close)!!.setOnClickListener(navigateBackListener)

        binding.confirmButton.setOnClickListener(ActivityClickListener(this, 14))
        binding.nameInput.setOnFocusChangeListener(FieldFocusListener(this, 1))
        binding.idCardInput.setOnFocusChangeListener(UserVerifyFocusListener(this))

        val finishButtonListener = UserVerifyCloseListener(this, 1)
        binding.actionButton.setOnClickListener(finishButtonListener)
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, mirroring the registration right after
        // super.onCreate.
        DialogRegistry.unregister(this)
        super.onDestroy()
    }


    fun isNameValid(): Boolean {
        val nameInput = binding.nameInput.text.toString().trim()

        // Whitespace-only input trims to empty and gets the empty-name message rather than the
        // invalid one.
        return if (TextUtils.isEmpty(nameInput)) {
            binding.nameError.visibility = View.VISIBLE
            binding.nameError.text = getString(R.string.realname_error_empty)
            binding.nameInput.isSelected = true
            false
        } else {
            // Accepts one or more characters from U+4E00 to U+9FA5 only; a Latin letter, digit or
            // inner space anywhere in the name fails.
            val namePattern = Pattern.compile("^[\u4e00-\u9fa5]+$")
            val nameMatcher = namePattern.matcher(nameInput)

            if (nameMatcher.matches()) {
                binding.nameError.visibility = View.INVISIBLE
                binding.nameInput.isSelected = false
                true
            } else {
                binding.nameError.visibility = View.VISIBLE
                binding.nameError.text = getString(R.string.realname_error_invalid)
                binding.nameInput.isSelected = true
                false
            }
        }
    }

    fun isIdCardValid(): Boolean {
        val idCardInput = binding.idCardInput.text.toString().trim()

        return if (TextUtils.isEmpty(idCardInput)) {
            binding.idCardError.visibility = View.VISIBLE
            binding.idCardError.text = getString(R.string.realname_error_id_empty)
            binding.idCardInput.isSelected = true
            false
        } else {
            // Requires exactly 18 characters: 6 digits, a four-digit year starting 19 or 20, month
            // 01 to 12, day 01 to 31, 3 digits, then a digit or X/x; e.g. 17 characters or a month
            // of 13 fails.
            val idCardPattern = "^\\d{6}(19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[1-2][0-9]|3[0-1])\\d{3}[0-9Xx]$".toPattern()
            val idCardMatcher = idCardPattern.matcher(idCardInput)

            if (idCardMatcher.matches()) {
                binding.idCardError.visibility = View.INVISIBLE
                binding.idCardInput.isSelected = false
                true
            } else {
                binding.idCardError.visibility = View.VISIBLE
                binding.idCardError.text = getString(R.string.realname_error_id_invalid)
                binding.idCardInput.isSelected = true
                false
            }
        }
    }

}
