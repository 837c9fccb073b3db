/*
 * Forwards each invoke call to onDeleteClick, which, unlike the others, is public.
 */
package com.prirero.android.leads

internal class DeleteLeadsBlockAction(val onDeleteClick: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        onDeleteClick()
    }
}
