/*
 * Adapts a plain function to a LiveData Observer.
 */
package com.prirero.android.fragments.agenda

import androidx.lifecycle.Observer

internal class ObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(result: Any?) {
        function(result)
    }

    /**
     * Hashing and equality delegate to the wrapped function, so two adapters around the same
     * function instance count as the same observer.
     */
    override fun hashCode(): Int = function.hashCode()

    override fun equals(other: Any?): Boolean =
        other is ObserverAdapter && function == other.function
}
