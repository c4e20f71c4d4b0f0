package coroutine

import android.os.Build
import androidx.activity.o_2
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.veltefen.UserSession
import com.blankj.utilcode.util.AppUtils
import com.privilin.cloudpc.android.network.request.ReportEventRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Coroutine helpers the screens share: the lifecycle / view-model scopes, launch and withContext
 * (kotlinx's own, under the names callers use), and the ad-event request the login report sends.
 */
object CoroutineUtils {

    /**
     * mask bit 1 set (or a null context) means the default context. The start mode is always the
     * default one.
     */
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
        scope.launch(if (context == null || mask and 1 != 0) EmptyCoroutineContext else context, block = block)

    @JvmStatic
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(block = block)

    @JvmStatic
    fun getScope(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun scope(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun getLifecycleScope(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun lifecycleScope(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun viewModelScope(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope

    suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)

    /**
     * The ad-event report of one event of this device and user, stamped now. isEmulator is 1 when
     * emulator is true, else 0.
     */
    @JvmStatic
    fun createReportEventRequest(userId: Long?, eventId: String, emulator: Boolean): ReportEventRequest =
        ReportEventRequest(
            eventId, System.currentTimeMillis(), UserSession.getAndroidId() ?: "", "",
            "", "", Build.VERSION.RELEASE, AppUtils.getAppVersionName(),
            o_2.D(), userId ?: 0L
        ).apply {
            isEmulator = if (emulator) 1 else 0
        }
}
