/*
 * Adapts the onCancel lambda to Function0 by forwarding each invoke call.
 */
package com.prirero.android.leads

internal class CancelActionCallback(private val onCancel: () -> Unit) : Function0<Unit> {

    override fun invoke() {
        onCancel()
    }
}
