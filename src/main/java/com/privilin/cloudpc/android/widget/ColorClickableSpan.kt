/*
 * Clickable span drawn in a fixed color without underline; onClick is empty, so subclasses supply
 * click behavior.
 */
package com.privilin.cloudpc.android.widget

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

open class ColorClickableSpan : ClickableSpan {

    private val color: Int

    constructor(color: Int) : super() {
        this.color = color
    }

    override fun onClick(view: View) {
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Set after super, overriding its link color.
        ds.color = color
        ds.isUnderlineText = false
    }
}
