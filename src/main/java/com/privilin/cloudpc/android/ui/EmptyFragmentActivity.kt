/*
 * Hosts a single fragment chosen at launch: the intent carries the fragment's Class under
 * EXTRA_FRAGMENT_TYPE and an optional argument Bundle under EXTRA_FRAGMENT_ARGS. showFragment
 * builds the fragment through the class's static newInstance method and adds it to the back stack,
 * both on creation and when a new intent arrives. Back presses go first to a fragment that
 * implements BackPressListener, then pop the stack or finish the activity.
 */
package com.privilin.cloudpc.android.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.privilin.cloudpc.android.R
import java.lang.reflect.Method

class EmptyFragmentActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pan the window in multi-window mode, resize it otherwise
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val softInputMode = when (isInMultiWindowMode) {
                true -> WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                false -> WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            }
            window.setSoftInputMode(softInputMode)
        }
        setContentView(R.layout.activity_empty_fragment)
        showFragment()
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Re-apply the soft input mode for the current window mode
            val softInputMode = when (this.isInMultiWindowMode) {
                true -> WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                false -> WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            }
            window.setSoftInputMode(softInputMode)
        }
    }

    override fun onBackPressed() {
        // if a child fragment not handled the action, go to our default implementation which
        // pops the fragment or closes the activity.
        val fragment = supportFragmentManager.findFragmentById(R.id.empty_fragment_container)
        val handled = when (fragment) {
            is BackPressListener -> {
                fragment.onBackPressed()
            }

            else -> {
                false
            }
        }
        if (!handled) popBackStackOrFinish()
    }

    private fun popBackStackOrFinish() {
        // The first fragment is itself on the back stack, so one entry means only the initial
        // fragment is showing. Popping it would leave the container empty, so the activity
        // finishes instead. After a second intent adds a fragment of another class, back returns
        // to the first one, and the next back finishes.
        if (supportFragmentManager.backStackEntryCount > 1) {
            super.onBackPressed()
        } else {
            finish()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(newIntent: Intent) {
        this.intent = newIntent
        showFragment()
    }

    private fun showFragment() {
        val extras = intent
        // A missing class extra is a hard failure rather than an empty screen.
        val fragmentClass = extras.getSerializableExtra(EXTRA_FRAGMENT_TYPE) as Class<*>?
            ?: throw IllegalStateException("Intent extra must contain fragment class")
        val args = extras.getBundleExtra(EXTRA_FRAGMENT_ARGS)
        val manager = supportFragmentManager
        // If the container already holds a fragment of the requested class, nothing is added.
        if (manager.findFragmentById(R.id.empty_fragment_container)?.javaClass == fragmentClass) return
        try {
            var newInstance: Method? = null
            try {
                newInstance = fragmentClass.getMethod("newInstance")
            } catch (ex: NoSuchMethodException) {
            }
            var fragment: Any? = null
            // The no-argument newInstance is used only when no arguments were passed; otherwise
            // newInstance(Bundle) is looked up and called, with args possibly null. Both must be
            // public and static (in Kotlin, @JvmStatic on the companion object) because they are
            // invoked with a null receiver.
            val instance =
                if (args == null && newInstance != null)
                    newInstance.invoke(null)
                else {
                    val method = fragmentClass.getMethod("newInstance", Bundle::class.java)
                    method.invoke(null, args)
                }
            fragment = instance as Fragment
            val ft = manager.beginTransaction()
                .add(R.id.empty_fragment_container, fragment, null)
                .addToBackStack(null)
            ft.commit()
            // Runs the commit immediately, so the fragment is already in the container when
            // showFragment returns.
            manager.executePendingTransactions()
        } catch (ex: Exception) {
            // Any reflection or cast failure, including a missing newInstance(Bundle), is rethrown
            // as an unchecked RuntimeException.
            throw RuntimeException(ex)
        }
    }

    /**
     * Implemented by hosted fragments that want first refusal on back; returning true consumes the
     * press.
     */
    interface BackPressListener {
        fun onBackPressed(): Boolean
    }

    companion object {
        /**
         * The keys are prefixed with this class's name to keep them distinct from other extras.
         */
        val EXTRA_FRAGMENT_TYPE: String =
            EmptyFragmentActivity::class.java.name + ".FRAGMENT_TYPE"
        val EXTRA_FRAGMENT_ARGS: String =
            EmptyFragmentActivity::class.java.name + ".FRAGMENT_ARGS"
    }
}
