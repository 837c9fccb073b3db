/*
 * Wraps a callback as a function object that runs onClear once per invoke.
 */
package com.prirero.android.leads

class ClearSearchAction(private val onClear: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClear()
    }
}
