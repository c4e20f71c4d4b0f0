/*
 * Handles two click targets on the main screen, chosen by the type given at construction. Type 0
 * clears the list selection and navigates to the using-guide fragment, and any other type opens
 * the sign-day dialog with the activity's view model.
 */
package com.privilin.cloudpc.android.ui

import android.view.View
import androidx.navigation.Navigation
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.dialog.SignDayDialog
import com.privilin.cloudpc.android.network.EventReporter

class MainClickListener(
    private val activity: MainActivity,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                EventReporter.reportEvent("1101")
                // The selection is reset and the adapter redrawn before navigating, so no list row
                // stays highlighted while the guide is shown.
                activity.adapter.selectedIndex = -1
                activity.adapter.notifyDataSetChanged()
                Navigation.findNavController(activity, activity.binding.navHostFragment.id).navigate(R.id.usingGuideFragment)
            }

            else -> {
                EventReporter.reportEvent("1111")
                SignDayDialog(activity, activity.viewModel).show()
            }
        }
    }
}
