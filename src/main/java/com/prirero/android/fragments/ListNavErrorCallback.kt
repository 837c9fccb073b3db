/*
 * Error callback that discards the throwable and just calls the fragment's onASError.
 */
package com.prirero.android.fragments

internal class ListNavErrorCallback(private val fragment: ListNavFragment) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        fragment.onASError()
    }
}
