/*
 * Behaves exactly like ListNavErrorCallback: it drops the throwable and calls onASError.
 */
package com.prirero.android.fragments

internal class ListNavErrorCallbackAlt(private val fragment: ListNavFragment) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        fragment.onASError()
    }
}
