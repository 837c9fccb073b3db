/*
 * Wraps a Boolean callback as a LiveData Observer and passes each connectivity value straight to
 * it.
 */
package com.prirero.android.bottombar

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

private class ConnectivityObserver(private val function: (Boolean) -> Unit) : Observer<Boolean>, FunctionAdapter {
    override fun onChanged(connected: Boolean) {
        function(connected)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    /**
     * Equality and hashing follow the wrapped lambda, so two wrappers around the same function
     * count as equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }
}
