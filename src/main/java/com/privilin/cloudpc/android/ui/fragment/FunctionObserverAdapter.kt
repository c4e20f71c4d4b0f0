/*
 * Wraps a Kotlin function as a LiveData Observer, passing each changed value straight to it.
 * Equality and hashing go by the wrapped function, so two adapters around the same function
 * compare equal and share a hash code.
 */
package com.privilin.cloudpc.android.ui.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** Lets a Kotlin function be used as a LiveData observer. */
internal class FunctionObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) { function(value) }
    override fun getFunctionDelegate(): Function<*> = function
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*>) return false
        // Any Observer that is also a FunctionAdapter can match, not only this class, because only
        // the delegates are compared.
        if (other !is FunctionAdapter) return false
        return functionDelegate == other.functionDelegate
    }
    override fun hashCode(): Int = functionDelegate.hashCode()
}
