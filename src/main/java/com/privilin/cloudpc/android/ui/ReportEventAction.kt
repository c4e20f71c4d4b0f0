/*
 * Reports a single fixed event each time it is invoked, as a stateless singleton action.
 */
package com.privilin.cloudpc.android.ui

import com.privilin.cloudpc.android.network.EventReporter

object ReportEventAction : () -> Unit {
    override fun invoke() {
        EventReporter.reportEvent("1055")
    }
}
