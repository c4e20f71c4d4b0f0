/*
 * When the watched view loses focus, it runs isIdCardValid. When it gains focus, it hides the id
 * error and clears the id input's selected state.
 */
package com.privilin.cloudpc.android.ui

import android.view.View

class UserVerifyFocusListener(
    private val activity: UserVerifyActivity,
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            activity.isIdCardValid()
        } else {
            activity.binding.idCardError.visibility = View.INVISIBLE
            activity.binding.idCardInput.isSelected = false
        }
    }
}
