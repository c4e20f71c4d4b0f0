package com.privilin.cloudpc.android.dialog

import android.view.View
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.ui.fragment.HomeFragment
import com.privilin.cloudpc.android.ui.fragment.PayFragment

/**
 * The two fragment handlers DialogClickListener3 kinds 10 and 11 name. Those fragments keep these clicks as lambdas on
 * their own buttons (home: the game-zone "more" button; pay: the help button), so the click is handed to that button.
 */
fun HomeFragment.Companion.uninitializeHttpDns(fragment: HomeFragment, view: View) {
    fragment.requireView().findViewById<View>(R.id.btn_game_zone_more)?.performClick()
}

fun PayFragment.Companion.getApplicableDiscount(fragment: PayFragment, view: View) {
    fragment.requireView().findViewById<View>(R.id.help_button)?.performClick()
}
