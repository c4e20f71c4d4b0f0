/*
 * Shows the login screen: it builds the view binding by hand, wires listeners onto the account and
 * password fields, the dropdown button, the forgot-password link, the agreement checkbox and the
 * password toggle, and turns two phrases of the agreement text into clickable spans. If the
 * launching intent carries a title, a one-button dialog opens before the form is used. The account
 * dropdown is a PopupWindow kept in popupState and filled from userList. Tapping an entry copies
 * its account into the account field. The popup and the countdown timer are both torn down in
 * onDestroy, and Back exits the whole app rather than finishing this activity.
 */
package com.privilin.cloudpc.android.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBindings
import lookup.AccountStore
import account.UserAccount
import app.ui.adapter.ItemListAdapter
import com.blankj.utilcode.util.AppUtils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.base.BaseActivity
import com.privilin.cloudpc.android.dialog.ActivityClickListener
import com.privilin.cloudpc.android.dialog.CommonOneButtonDialog
import com.privilin.cloudpc.android.dialog.DialogConfirmAction as DialogButtonAction
import com.privilin.cloudpc.android.dialog.DialogClickListener
import com.privilin.cloudpc.android.dialog.DialogClickListener2
import com.privilin.cloudpc.android.dialog.DialogClickListener3
import com.privilin.cloudpc.android.dialog.DialogManager
import com.privilin.cloudpc.android.dialog.DropdownPopup
import com.privilin.cloudpc.android.network.EventReporter
import databinding.LoginBinding
import app.veltefen.PrefsStore
import util.DensityUtils
import util.ResourceUtils

@Suppress("MissingSuperCall", "unused")
class LoginActivity : BaseActivity<LoginBinding>() {
    companion object LoginLauncher {
        fun launch(context: FragmentActivity) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }

        @JvmStatic
        fun isValidPhone(p: String?): Boolean = p?.length == 11
    }

    /**
     * Held by the activity for its whole lifetime.
     */
    val accountStore = AccountStore()
    /**
     * Holds the current PopupWindow, its adapter and maxVisibleItems, so showAccountDropdown and
     * onDestroy can tell whether a popup is open and close it.
     */
    val popupState = DropdownPopup()


    /**
     * Looks up each required child view in turn and builds LoginBinding from them. missingId is
     * updated before each lookup, so if a lookup returns null the exception names that view's
     * resource. ll_input must exist but is not passed to LoginBinding. The root view is cast to
     * RelativeLayout.
     */
    override fun initBinding(): LoginBinding {
        val view = layoutInflater.inflate(R.layout.activity_login, null, false)
        var missingId = R.id.et_password
        val passwordInput = ViewBindings.findChildViewById<EditText>(view, missingId)
        if (passwordInput != null) {
            missingId = R.id.et_phone
            val accountInput = ViewBindings.findChildViewById<EditText>(view, missingId)
            if (accountInput != null) {
                missingId = R.id.iv_agree
                val agreeCheckBox = ViewBindings.findChildViewById<ImageView>(view, missingId)
                if (agreeCheckBox != null) {
                    missingId = R.id.iv_password_toggle
                    val passwordToggle = ViewBindings.findChildViewById<ImageView>(view, missingId)
                    if (passwordToggle != null) {
                        missingId = R.id.ll_form
                        val formLayout = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                        if (formLayout != null) {
                            missingId = R.id.ll_input
                            if (ViewBindings.findChildViewById<LinearLayout>(view, missingId) != null) {
                                missingId = R.id.ll_phone
                                val accountContainer = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                                if (accountContainer != null) {
                                    missingId = R.id.login_title
                                    val titleText = ViewBindings.findChildViewById<TextView>(view, missingId)
                                    if (titleText != null) {
                                        missingId = R.id.tv_account_list
                                        val accountDropdownButton =
                                            ViewBindings.findChildViewById<TextView>(view, missingId)
                                        if (accountDropdownButton != null) {
                                            missingId = R.id.tv_agree_tip
                                            val tipText = ViewBindings.findChildViewById<TextView>(view, missingId)
                                            if (tipText != null) {
                                                missingId = R.id.tv_agreement
                                                val agreementText =
                                                    ViewBindings.findChildViewById<TextView>(view, missingId)
                                                if (agreementText != null) {
                                                    missingId = R.id.tv_forgot_password
                                                    val forgotPasswordText =
                                                        ViewBindings.findChildViewById<TextView>(view, missingId)
                                                    if (forgotPasswordText != null) {
                                                        return LoginBinding(
                                                            view as RelativeLayout, passwordInput, accountInput,
                                                            agreeCheckBox, passwordToggle, formLayout,
                                                            accountContainer, titleText, accountDropdownButton,
                                                            tipText, agreementText, forgotPasswordText
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null; missingId still holds the ID of that
        // view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Cancelled and cleared in onDestroy so it cannot keep running after the activity is gone.
     */
    var countdownTimer: LoginCountdownTimer? = null

    var dialogTitle: String? = ""


    /**
     * Source list for the account dropdown; it may be null, in which case the popup height falls
     * back to WRAP_CONTENT.
     */
    var userList: List<UserAccount>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the extra is absent, and TextUtils.isEmpty then treats it as empty, so no
        // dialog is shown.
        dialogTitle = intent.getStringExtra("KEY_DIALOG_TITLE")
        EventReporter.reportEvent("1002")
        if (!TextUtils.isEmpty(dialogTitle)) {
            val message = dialogTitle.toString()
            val block: () -> Unit = {}
            // Any dialogs already open are dismissed first, so this notice is the only one on
            // screen.
            DialogManager.dismissAll()
            val dialogBuilder = CommonOneButtonDialog.Builder(this)
            dialogBuilder.title = message
            dialogBuilder.buttonText = ResourceUtils.getString(R.string.i_know, null)
            // The action wraps a no-op block, so pressing the button only closes the dialog.
            dialogBuilder.listener = DialogButtonAction(3, block)
            CommonOneButtonDialog(dialogBuilder).show()
        }

        binding.accountInput.onFocusChangeListener = LoginFocusListener(this)
        binding.accountInput.addTextChangedListener(LoginAccountTextWatcher(this))

        binding.passwordInput.onFocusChangeListener = FieldFocusListener(this, 0)
        binding.passwordInput.addTextChangedListener(LoginPasswordTextWatcher(this))

        binding.accountDropdownButton.setOnClickListener(DialogClickListener(this, 10))

        binding.forgotPasswordText.setOnClickListener(DialogClickListener2(this, 11))

        val sp = PrefsStore.getInstance("spInfo")
        // The flag is stored as an int; only the value 1 counts as agreed, and a missing key reads
        // as 0.
        val isAgree = sp.getInt("sp_login_agree_protocol", 0) == 1
        binding.agreeCheckBox.setSelected(isAgree)
        binding.agreeCheckBox.setOnClickListener(ActivityClickListener(this, 10))

        binding.passwordToggle.setOnClickListener(DialogClickListener3(this, 8))

        val agreementContent = ResourceUtils.getString(R.string.login_agreement_content, null)
        val userAgreementText = ResourceUtils.getString(R.string.user_agreement, null)
        val privacyPolicyText = ResourceUtils.getString(R.string.privacy_policy, null)

        val spannableBuilder = android.text.SpannableStringBuilder(agreementContent)
        val clickableColor = Color.parseColor("#A3ACFF")

        val userAgreementSpan = LoginUserAgreementSpan(this, clickableColor)
        val privacySpan = LoginPrivacyClickableSpan(this, clickableColor)

        // Each span covers the first occurrence of its phrase in the agreement text. For example,
        // in "Agree to User Agreement and Privacy Policy" the phrase "User Agreement" starts at 9
        // and ends at 23.
        val userAgreementStart = agreementContent.indexOf(userAgreementText)
        val userAgreementEnd = userAgreementStart + userAgreementText.length
        val privacyStart = agreementContent.indexOf(privacyPolicyText)
        val privacyEnd = privacyStart + privacyPolicyText.length

        spannableBuilder.setSpan(
            userAgreementSpan,
            userAgreementStart,
            userAgreementEnd,
            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.setSpan(
            privacySpan,
            privacyStart,
            privacyEnd,
            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.agreementText.text = spannableBuilder
        // LinkMovementMethod lets the TextView pass taps to the ClickableSpans; without it the two
        // phrases are styled but do nothing when tapped.
        binding.agreementText.movementMethod = android.text.method.LinkMovementMethod.getInstance()
    }

    override fun onDestroy() {
        // A popup that is still showing is dismissed before the window goes away.
        if (popupState.popupWindow?.isShowing == true) {
            popupState.dismiss()
        }
        countdownTimer?.let { timer ->
            timer.cancel()
            countdownTimer = null
        }
        super.onDestroy()
    }

    /**
     * Works as a toggle: if the popup is open, it is closed and nothing else happens. Otherwise a
     * new adapter and PopupWindow are built and replace the ones in popupState.
     */
    fun showAccountDropdown() {
        val currentPopup = popupState.popupWindow
        if (currentPopup != null && currentPopup.isShowing) {
            popupState.dismiss()
            return
        }

        val items = userList
        val adapter = ItemListAdapter(this, items)
        popupState.adapter = adapter
        val popupView = View.inflate(this, R.layout.layout_listview, null)
        val listView = popupView as ListView

        listView.adapter = adapter

        val anchorView = binding.accountContainer

        // The height is capped once the list is longer than maxVisibleItems: with a cap of 3 and 5
        // accounts, the height is 3 * dp(41) pixels and the list scrolls. Shorter or null lists
        // wrap their content.
        val popupHeight = if (items != null && items.size > popupState.maxVisibleItems) {
            popupState.maxVisibleItems * DensityUtils.dp(41f)
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // The popup is as wide as the account row it drops below.
        val newPopup = PopupWindow(listView, anchorView.width, popupHeight)
        popupState.popupWindow = newPopup

        newPopup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        newPopup.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        newPopup.update()
        // Placed 4dp under the account row.
        newPopup.showAsDropDown(anchorView, 0, DensityUtils.dp(4f))

        adapter.listener = object : ItemListAdapter.ItemActionListener {
            override fun onItemClick(user: UserAccount?) {
                // The caret is then moved to the end of the new text, and the popup closes after
                // the pick.
                val account = user!!.account
                this@LoginActivity.binding.accountInput.setText(account)
                this@LoginActivity.binding.accountInput.setSelection(account.length)
                popupState.dismiss()
            }
            override fun onAddClick() {
            }
        }

        // The dismiss listener is set on this specific popup instance.
        newPopup.setOnDismissListener(PopupDismissListener(this))
    }

    fun clearPhoneInput() {
        // Empties the account field, which also triggers the account TextWatcher attached in
        // onCreate.
        binding.accountInput.setText("")
    }

    override fun onBackPressed() {
        // super is not called, so back does not finish the activity by default; AppUtils.exitApp() handles
        // it.
        AppUtils.exitApp()
    }
}
