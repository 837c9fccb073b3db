/*
 * Adapts the onDismiss lambda to Function0 by forwarding each invoke call.
 */
package com.prirero.android.leads

internal class DeleteLeadDismissAction(private val onDismiss: () -> Unit) : Function0<Unit> {

    override fun invoke() {
        onDismiss()
    }
}
