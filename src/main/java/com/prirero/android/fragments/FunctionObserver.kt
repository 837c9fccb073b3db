/*
 * Adapts an (Any?) -> Unit function to ValueObserver and exposes the function through
 * FunctionAdapter, so equality and hashing depend on the wrapped function.
 */
package com.prirero.android.fragments

import common.ValueObserver
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: (Any?) -> Unit) : ValueObserver<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        function(t)
    }

    override val functionDelegate: Function<*>
        get() = function

    // Two observers are equal when they wrap the same function
    override fun equals(other: Any?): Boolean =
        other is ValueObserver<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    /**
     * Uses the same function as equals, so two wrappers of one function produce the same hash.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()
}
