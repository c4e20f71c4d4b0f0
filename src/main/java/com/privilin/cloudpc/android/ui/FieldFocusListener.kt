/*
 * Validates a form field when focus changes, with type choosing the form: 0 checks the
 * LoginActivity password, and any other value checks the UserVerifyActivity name. The activity is
 * cast to match the type, so a wrong pairing throws ClassCastException on the first focus change.
 */
package com.privilin.cloudpc.android.ui

import android.view.View
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.base.BaseActivity

class FieldFocusListener(
    private val activity: BaseActivity<*>,
    private val type: Int
) : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            when (type) {
                0 -> {
                    val loginActivity = activity as LoginActivity
                    val binding = loginActivity.binding
                    if (!hasFocus) {
                        // Fewer than 6 characters marks the form layout selected and shows the
                        // tip; e.g. 5 characters fails and 6 passes.
                        if (binding.passwordInput.text.toString().length < 6) {
                            binding.formLayout.isSelected = true
                            binding.tipText.text = loginActivity.getString(R.string.veltefen_invalid_code)
                            binding.tipText.visibility = View.VISIBLE
                        } else {
                            binding.formLayout.isSelected = false
                            binding.tipText.visibility = View.GONE
                        }
                    }
                }

                else -> {
                    val verifyActivity = activity as UserVerifyActivity
                    val binding = verifyActivity.binding
                    // The Boolean from isNameValid is dropped; the call is made for the error
                    // views it sets.
                    if (!hasFocus) verifyActivity.isNameValid() else {
                        binding.nameError.visibility = View.INVISIBLE
                        binding.nameInput.isSelected = false
                    }
                }
            }
        }
    }
