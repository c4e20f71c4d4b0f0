/*
 * Declares a contract that builds an Intent from input I, may return a result at once without
 * launching anything, and parses the returned code and Intent into O.
 */
package app.result

import android.content.Context
import android.content.Intent

abstract class ActivityResultContract<I, O> {
    class SynchronousResult<T>(val value: T)

    abstract fun createIntent(context: Context, input: I): Intent

    /**
     * Returning null, the default, means no shortcut, so the Intent from createIntent is launched.
     */
    open fun getSynchronousResult(context: Context, input: I): SynchronousResult<O>? = null

    abstract fun parseResult(resultCode: Int, intent: Intent?): O
}
