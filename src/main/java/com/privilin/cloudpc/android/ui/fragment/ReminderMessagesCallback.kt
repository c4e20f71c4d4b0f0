/*
 * Shared empty action object; calling it performs nothing and returns Unit.
 */
package com.privilin.cloudpc.android.ui.fragment

internal object ReminderMessagesCallback : () -> Unit {
    override operator fun invoke() {}
}
