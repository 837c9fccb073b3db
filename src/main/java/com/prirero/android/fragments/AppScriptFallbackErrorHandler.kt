/*
 * Sends every app script failure to the fragment's onASError callback.
 */
package com.prirero.android.fragments

internal class AppScriptFallbackErrorHandler(private val fragment: BlocksListNavFragment) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = fragment.onASError()
}
