package com.privilin.cloudpc.android.ui

import android.view.View
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.base.BaseActivity
import databinding.LoginBinding

/**
 * Type 0 assumes a LoginActivity. Any other type assumes a UserVerifyActivity. A mismatched
 * activity throws ClassCastException.
 */
class FieldFocusListener(
    private val activity: BaseActivity, 
    private val type: Int
) : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            when (type) {
                0 -> {
                    val loginActivity = activity as LoginActivity
                    val binding = loginActivity.getBinding() as LoginBinding
                    if (!hasFocus) {
                        // Runs only on blur. The length counts untrimmed text, so 5 characters
                        // fail and 6 or more pass.
                        if (binding.codeInput.text.toString().length < 6) {
                            binding.codeInputBox.isSelected = true
                            binding.errorText.text = loginActivity.getString(R.string.veltefen_invalid_code)
                            binding.errorText.visibility = View.VISIBLE
                        } else {
                            binding.codeInputBox.isSelected = false
                            binding.errorText.visibility = View.GONE
                        }
                    }
                }

                else -> {
                    val verifyActivity = activity as UserVerifyActivity
                    val binding = verifyActivity.binding
                    // Losing focus validates the name. Gaining focus clears the error so the user
                    // can retype.
                    if (!hasFocus) verifyActivity.isNameValid() else {
                        binding.nameError.visibility = View.INVISIBLE
                        binding.nameInput.isSelected = false
                    }
                }
            }
        }
    }
