/*
 * Base for view-binding activities: onCreate runs beforeCreate, then the platform setup, then
 * inflates the binding with initBinding and shows its root. It lazily supplies a loading
 * controller and an API repository, hides the keyboard on taps outside a focused EditText, and
 * pins the font scale to the default. It also maps API status codes to a login redirect or a
 * toast.
 */
package com.privilin.cloudpc.android.base

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.veltefen.MarqueeTipController
import com.blankj.utilcode.util.ToastUtils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.ApiDataRepository
import com.privilin.cloudpc.android.ui.LoginActivity
import androidx.viewbinding.ViewBinding
import util.ResourceUtils

abstract class BaseActivity<T : ViewBinding> : AppCompatActivity() {

    val tag: String = this.javaClass.simpleName

    lateinit var mBinding: T
    /**
     * Defaults to mBinding, which exists only after onCreate has called initBinding; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    open val binding: T get() = mBinding

    /**
     * Built on first access; onDestroy reads it, so it is created then even if loading was never
     * shown.
     */
    val loadingDialog: MarqueeTipController by lazy {
        MarqueeTipController( this)
    }

    val networkClient: ApiDataRepository by lazy {
        ApiDataRepository()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The hook runs before super.onCreate and before any binding exists.
        beforeCreate()
        super.onCreate(savedInstanceState)
        mBinding = initBinding()
        setContentView(mBinding.root)
    }

    open fun beforeCreate() {}

    override fun onDestroy() {
        val dialog = loadingDialog.dialog
        // Only a showing dialog is dismissed, so its window is not left attached after the
        // activity is destroyed.
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        super.onDestroy()
    }

    abstract fun initBinding(): T

    fun dismissLoading() {
        loadingDialog.dialog.dismiss()
    }

    final override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val focusView = currentFocus
            // Hide the keyboard when the touch lands outside the focused EditText
            var shouldHideKeyboard = false
            // For example, an EditText at (100, 200) sized 300x50 keeps the keyboard for a tap at
            // (150, 220) but hides it for (150, 260); because the comparisons are strict, taps
            // exactly on an edge count as outside.
            if (focusView != null && focusView is EditText) {
                val location = intArrayOf(0, 0)
                focusView.getLocationInWindow(location)
                val left = location[0]
                val top = location[1]
                val bottom = top + focusView.height
                val right = left + focusView.width
                shouldHideKeyboard = !(ev.x > left && ev.x < right && ev.y > top && ev.y < bottom)
            }
            if (shouldHideKeyboard) {
                val inputMethodManager: InputMethodManager? =
                    focusView!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                inputMethodManager?.hideSoftInputFromWindow(focusView.windowToken, 0)
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the tap.
        return super.dispatchTouchEvent(ev)
    }

    final override fun getResources(): Resources {
        val res = super.getResources()
        // Any scale other than 1.0 is replaced by a default configuration; on N and later a
        // configuration context supplies the resources, while older releases update the existing
        // resources in place.
        if (res.configuration.fontScale != 1.0f) {
            val newConfig = Configuration()
            newConfig.setToDefaults()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val ctx = createConfigurationContext(newConfig)
                return ctx.resources
            } else {
                @Suppress("DEPRECATION")
                res.updateConfiguration(newConfig, res.displayMetrics)
            }
        }
        return res
    }

    /**
     * Returns true when the status was handled. 401 and 400 open LoginActivity with a dialog title
     * (the 401 title for 401, the default title for 400), and any negative status shows a
     * network-error toast. Other codes such as 200 or 500 return false and are left to the caller.
     */
    fun interceptApiResultStatus(flag: Int, message: String?, block: () -> Unit): Boolean {
        when {
            flag == 401 || flag == 400 -> {
                var title = ResourceUtils.getString(R.string.network_error_dialog_title_default, null)
                if (flag == 401) title = ResourceUtils.getString(R.string.network_error_dialog_title_401, null)
                startActivity(Intent( this, LoginActivity::class.java).apply {
                    // The title extra is added only when the resource lookup produced a non-empty
                    // string.
                    if (!TextUtils.isEmpty(title)) {
                        putExtra("KEY_DIALOG_TITLE", title)
                    }
                })
                return true
            }
            flag < 0 -> { ToastUtils.showLong(R.string.network_error_toast); return true }
        }
        return false
    }
}
