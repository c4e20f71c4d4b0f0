/*
 * Watches the feedback text field and updates the character counter. Submission is allowed only
 * while the text has 100 characters or fewer.
 */
package com.privilin.cloudpc.android.ui

import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import com.privilin.cloudpc.android.R

class FeedBackTextWatcher(private val activity: FeedBackActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // The counter string is parsed as HTML, so the resource can carry markup. The current
        // length fills its format argument.
        activity.binding.tvContentCount.text =
            Html.fromHtml(activity.getString(R.string.number_of_input_characters, s?.length))
        // For example, 101 characters shows the error tip and disables submit, while exactly 100
        // keeps submit enabled.
        if (s?.length!! > 100) {
            activity.binding.tvContentError.visibility = View.VISIBLE
            activity.binding.tvContentError.text =
                activity.getString(R.string.suggestion_edit_text_error_tip)
            activity.binding.btnSubmit.setBackgroundResource(R.drawable.bg_suggestion_btn_disable)
            activity.binding.btnSubmit.isEnabled = false
        } else {
            activity.binding.tvContentError.visibility = View.GONE
            activity.binding.btnSubmit.setBackgroundResource(R.drawable.bg_suggestion_btn_normal)
            activity.binding.btnSubmit.isEnabled = true
        }
    }
}
