/*
 * Starts runtime permission requests for a Fragment or a FragmentActivity. Each request method
 * builds a fresh PermissionRequestFragment and sets its permissions, listener and multiple flag.
 * It then attaches the fragment to the host, and the system dialog opens only once that fragment
 * is created. A process-wide debug flag held here is read by the request fragment to decide
 * whether launch steps are logged.
 */
package com.privilin.extra

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.privilin.extra.listener.MultiPermissionResultListener
import permissioncallback.PermissionCallback
import permissionfragment.PermissionRequestFragment

object PermissionUtils {
    @JvmField
    var debugEnabled = false

    /**
     * The fields are set before launchFromFragment because the request fragment reads them in
     * onCreate, after its transaction commits.
     */
    fun requestMultiplePermissions(fragment: Fragment,
                                   listener: MultiPermissionResultListener,
                                   permissions: Array<String>) {

        // An empty array reports success at once and never adds a fragment.
        if (permissions.isEmpty()) {
            listener.allGranted()
            return
        }

        val request = PermissionRequestFragment()
        request.permissions = permissions
        request.multiListener = listener
        request.multiple = true

        request.launchFromFragment(fragment)
    }

    fun requestPermission(fragment: Fragment,
                          permission: String,
                          listener: PermissionCallback) {

        val request = PermissionRequestFragment()
        // Wraps the single name so both modes share one permissions array; multiple = false sends
        // the outcome to callback.
        request.permissions = arrayOf(permission)
        request.callback = listener
        request.multiple = false

        request.launchFromFragment(fragment)
    }

    fun requestMultiplePermissions(activity: FragmentActivity,
                                   listener: MultiPermissionResultListener,
                                   permissions: Array<String>) {

        if (permissions.isEmpty()) {
            listener.allGranted()
            return
        }

        val request = PermissionRequestFragment()
        request.permissions = permissions
        request.multiListener = listener
        request.multiple = true

        request.launchFromActivity(activity)
    }

    fun requestPermission(activity: FragmentActivity,
                          permission: String,
                          listener: PermissionCallback) {

        val request = PermissionRequestFragment()
        request.permissions = arrayOf(permission)
        request.callback = listener
        request.multiple = false

        request.launchFromActivity(activity)
    }


    /**
     * Same effect as assigning debugEnabled directly.
     */
    fun debugLog(enabled: Boolean) {
        this.debugEnabled = enabled
    }

    fun isDebug(): Boolean {
        return debugEnabled
    }
}
