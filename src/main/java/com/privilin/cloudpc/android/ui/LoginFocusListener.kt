/*
 * Reacts to focus changes on the login account field. When focus leaves, it closes the activity's
 * popup and either marks the container and shows a warning for an invalid phone number or clears
 * that error state.
 */
package com.privilin.cloudpc.android.ui

import android.view.View
import com.privilin.cloudpc.android.R
import databinding.LoginBinding

class LoginFocusListener(val activity: LoginActivity) : View.OnFocusChangeListener {
    // Validates the phone number once the input loses focus
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        val binding = activity.binding as LoginBinding
        val isEnable = LoginActivity.isValidPhone(binding.accountInput.text.toString())
        // Gaining focus changes nothing; the validity result is used only on focus loss.
        if (!hasFocus) {
            activity.popupState.dismiss()
            if (!isEnable) {
                binding.accountContainer.isSelected = true
                binding.tipText.text = activity.getString(R.string.input_phone_warn)
                binding.tipText.visibility = View.VISIBLE
            } else {
                binding.accountContainer.isSelected = false
                binding.tipText.visibility = View.GONE
            }
        }
    }
}
