/*
 * Coroutine exception handler that, on API levels 26 and 27 only, fetches the platform
 * uncaught-exception pre-handler from Thread by reflection and hands it each exception along with
 * the current thread. The reflected Method is cached in a volatile field, so later calls skip the
 * lookup.
 */
package app.dispatch;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class PreHandlerExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    /**
     * Starts as this instance, a marker meaning the lookup has not run yet; afterwards it holds
     * the found Method or null.
     */
    private volatile Object _preHandler = this;

    @Override // kotlinx.coroutines.CoroutineExceptionHandler
    public void handleException(CoroutineContext context, Throwable exception) {
        Object invoke;
        if (Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT >= 28) {
            return;
        }
        Object obj = this._preHandler;
        Method method;
        // 只查找一次，结果（包括 null）缓存在 _preHandler 中
        if (obj != this) {
            method = (Method) obj;
        } else {
            try {
                Method candidate = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                boolean accessible = false;
                // Only a public static method is kept, because it is invoked with a null receiver.
                if (Modifier.isPublic(candidate.getModifiers()) && Modifier.isStatic(candidate.getModifiers())) {
                    accessible = true;
                }
                method = accessible ? candidate : null;
            } catch (Throwable unused) {
                method = null;
            }
            this._preHandler = method;
        }
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = null;
        try {
            invoke = method != null ? method.invoke(null, new Object[0]) : null;
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Reflection failures surface as an unchecked RuntimeException wrapping the cause.
            throw new RuntimeException(e);
        }
        // A null result or any object that is not an UncaughtExceptionHandler leaves the exception
        // unreported.
        if (invoke instanceof Thread.UncaughtExceptionHandler) {
            uncaughtExceptionHandler = (Thread.UncaughtExceptionHandler) invoke;
        }
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception);
        }
    }

    public PreHandlerExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }
}
