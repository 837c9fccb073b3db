/*
 * Wraps onSelectClicked as a no-argument function and forwards every call to it.
 */
package com.prirero.android.leads

internal class DeleteLeadsBlockSelectClick(
    private val onSelectClicked: () -> Unit
) : () -> Unit {

    override fun invoke(): Unit {
        onSelectClicked()
    }
}
