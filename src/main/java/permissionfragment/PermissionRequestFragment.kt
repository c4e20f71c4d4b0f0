/*
 * A headless fragment that runs one permission request and then removes itself. A launch method
 * records the host's fragment manager and adds the fragment. In onCreate it either reports success
 * at once when no permissions were set, or registers the RequestMultiplePermissions contract and
 * launches it. permissionResult turns the granted map into a listener call chosen by the multiple
 * flag, then removes the fragment from the manager it was added to.
 */
package permissionfragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions as RecentGameClickListener
import com.privilin.extra.PermissionUtils
import com.privilin.extra.listener.MultiPermissionResultListener
import permissioncallback.PermissionCallback

class PermissionRequestFragment: Fragment() {
    /**
     * PermissionUtils sets these before launch; callback serves single requests and multiListener
     * serves requests with multiple = true.
     */
    @JvmField var callback: PermissionCallback? = null
    @JvmField var permissions: Array<String>? = null
    @JvmField var multiple = false
    @JvmField var multiListener: MultiPermissionResultListener? = null

    private lateinit var fragmentManager: FragmentManager

    fun launchFromActivity(activity: FragmentActivity) {
        fragmentManager = activity.supportFragmentManager
        if (PermissionUtils.isDebug()) {
            Log.d("WolfPermissionRequest", "goByActivity: activity = $activity, fragmentManager = $fragmentManager")
        }
        // Tagged with the host class name; commitAllowingStateLoss lets the add go through even
        // after the host has saved its state.
        fragmentManager.beginTransaction()
                .add(this, activity::class.java.name)
                .commitAllowingStateLoss()
    }

    fun launchFromFragment(fragment: Fragment) {
        fragmentManager = fragment.childFragmentManager
        if (PermissionUtils.isDebug()) {
            Log.d("WolfPermissionRequest", "goByFragment: fragment = $fragment, fragmentManager = $fragmentManager")
        }
        fragmentManager.beginTransaction()
                .add(this, fragment::class.java.name)
                .commitAllowingStateLoss()
    }


    companion object {
        @JvmField
        val DEFAULT_VALUE: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (permissions == null) {
            // Nothing to request, report success right away
            if (multiple) {
                multiListener?.allGranted()
            } else {
                callback?.onGranted("")
            }
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        } else {
            // Registration happens in onCreate because the Activity Result API rejects registering
            // once a fragment is started; the result lambda forwards the granted map.
            registerForActivityResult(RecentGameClickListener()) { this.permissionResult(it) }
                    .launch(permissions!!)
        }
    }

    // Reports the outcome of the system permission dialog to the listener
    private fun permissionResult(result: Map<String, Boolean>) {
        // An empty result means the request was interrupted, so it does not count as granted.
        val allGranted = result.isNotEmpty() && result.values.all { it }
        // Example: with multiple = true and a two-entry map where one value is false, allGranted
        // is false and no listener is called.
        if (multiple) {
            if (allGranted) {
                multiListener?.allGranted()
            }
        } else if (allGranted) {
            // A single request yields one key.
            callback?.onGranted(result.keys.firstOrNull() ?: "")
        } else {
            callback?.onPermissionDenied(result.keys.firstOrNull() ?: "")
        }
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Logged at error level whether or not the debug flag is on.
        Log.e("WolfPermissionRequest", "onAttach context = $context")
    }

    override fun onDetach() {
        super.onDetach()
        Log.e("WolfPermissionRequest", "onDetach context = $context")
    }

}
