/*
 * Logs the user in by phone and completes the session setup. On success it saves the user to
 * UserSession and the "spInfo" preferences, and it resets the "clearPadSpInfo" store when the
 * username differs from the last one. It then records the account and login time in SQLite,
 * launches a report coroutine, stores the uuid and moves to MainActivity. On failure, code 501
 * shows an inline tip and any other code shows a toast, and a failure event is reported either
 * way. StartLoginContinuation wraps the same call as a suspend lambda for CoroutineUtils.launch.
 */
package com.privilin.cloudpc.android.ui

import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.HmApp
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.ClientD
import com.privilin.cloudpc.android.network.request.LoginRequest
import coroutine.CoroutineUtils
import db.AccountDatabaseHelper
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import util.ResourceUtils
import app.veltefen.PrefsStore
import app.veltefen.UserSession
import java.util.concurrent.Executors

suspend fun startLoginContinuation(activity: LoginActivity, request: LoginRequest) {
    val apiService = activity.networkClient
    when (val result = apiService.loginByPhone(request)) {
        is ApiResult.Success -> {
            LogUtils.d(android.support.v4.media.a_2.j(result, StringBuilder("--api login() == ")))

            // A Success with a null payload throws a NullPointerException here before anything is
            // saved.
            val user = result.result!!
            UserSession.saveUser(user)
            PrefsStore.getInstance("spInfo").putString(
                "sp_account",
                user.saasUid,
                false
            )
            PrefsStore.getInstance("spInfo")
                .putLong(user.userId, "sp_user_id")
            PrefsStore.getInstance("spInfo")
                .putString("sp_user_token", user.token, false)
            PrefsStore.getInstance("spInfo")
                .putInt(1, "sp_login_agree_protocol")
            PrefsStore.getInstance("spInfo")
                .putString("sp_current_user_name", user.usernameView, false)
            // The first login has no stored name, so the default "" differs from usernameView and
            // triggers the reset.
            val lastUserName = PrefsStore.getInstance("spInfo")
                .getString("sp_last_user_name", "")
            if (lastUserName != user.usernameView) {
                PrefsStore.getInstance("spInfo")
                    .putString("sp_last_user_name", user.usernameView, false)
                // The store is cleared before SP_NEW_USER is written, so the new-user flag
                // survives the reset. commit() writes synchronously, so the clear is done before
                // the next put.
                PrefsStore.getInstance("clearPadSpInfo").prefs.edit().clear().commit()
            }
            PrefsStore.getInstance("clearPadSpInfo")
                .putBoolean("SP_NEW_USER", user.isNewUser, false)
            EventReporter.reportEvent("1015")
            val accountRecordTable = AccountDatabaseHelper(HmApp.instance)
            val db = accountRecordTable.writableDatabase
            // The executor is created but not used; the record is written on the calling thread.
            Executors.newSingleThreadExecutor()
            // CONFLICT_REPLACE makes an insert that violates a table constraint replace the
            // existing row instead of failing.
            db.insertWithOnConflict("account_record", null,
                ContentValues().apply {
                    put("account", request.phone)
                    // Time is stored in whole seconds: 1,700,000,000,123 ms becomes 1,700,000,000.
                    put("login_time", System.currentTimeMillis() / 1000)
                }, SQLiteDatabase.CONFLICT_REPLACE)
            // The helper is closed right after the single insert, so no database handle stays
            // open.
            accountRecordTable.close()
            val userId = user.userId
            CoroutineUtils.launch(
                CoroutineUtils.getScope(activity),
                null,
                LoginReportEventCoroutine(
                    activity,
                    CoroutineUtils.createReportEventRequest(
                        userId,
                        "A006",
                        false
                    ),
                    null
                ) as suspend CoroutineScope.() -> Unit,
                3
            )
            // TextUtils.isEmpty is true for both null and "", so only a non-empty uuid is saved.
            if (!TextUtils.isEmpty(user.hmUuid)) {
                ClientD.saveUuid(user.hmUuid)
            }
            activity.startActivity(Intent(activity, MainActivity::class.java)
                .apply {
                    putExtra("key_is_form_login", true)
                })
            // The login screen is finished after MainActivity starts, so pressing back from the
            // main screen does not return to login.
            activity.finish()
        }

        is ApiResult.Failure -> {
            LogUtils.d(androidx.activity.n_2.k(result, StringBuilder("--api register() Failure == "), " , "))
            // Code 501 marks the form as selected and shows the server message inline. Every other
            // code is shown only as a long toast.
            if (501 == result.code) {
                activity.binding.formLayout.isSelected = true
                activity.binding.tipText.text = result.msg
                activity.binding.tipText.visibility = View.VISIBLE
            } else {
                ToastUtils.showLong(ResourceUtils.format(result.msg, arrayOfNulls<Any>(0)))
            }
            // The reason joins code and message with an underscore, so code 501 with message "bad"
            // gives "501_bad".
            EventReporter.reportEventWithExtra(
                "1016",
                "reason",
                result.code.toString() + "_" + result.msg
            )
        }
    }
}

/** The login request as a coroutine body for CoroutineUtils.launch (DialogClickListener2). */
class StartLoginContinuation(
    private val activity: LoginActivity,
    private val request: LoginRequest,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored, and the work runs in whatever coroutine CoroutineUtils.launch
     * starts.
     */
    override suspend fun invoke(scope: CoroutineScope) = startLoginContinuation(activity, request)
}
