/*
 * Adapts a one-argument Kotlin function to a lifecycle Observer and forwards each changed value to
 * it. Equality and hash code follow the wrapped function, so two adapters around the same function
 * compare equal.
 */
package com.prirero.android.fragments.sync

import androidx.lifecycle.Observer
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

internal class SyncFragmentChangeObserver(
    private val function: Function1<Any?, *>,
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(o: Any?) {
        function.invoke(o)
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
}
