/*
 * Adapts the onDelete lambda to Function0 by forwarding each invoke call.
 */
package com.prirero.android.leads

internal class DeleteActionCallback(private val onDelete: () -> Unit) : Function0<Unit> {

    override fun invoke() {
        onDelete()
    }
}
