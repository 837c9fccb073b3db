/*
 * Navigates from fragment. invoke finds the NavController through NavHostFragment and calls its
 * MediaBrowserCompat$CustomActionResultReceiver() method.
 */
package com.prirero.android.offline.sessiondetails

import androidx.navigation.fragment.NavHostFragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

@Suppress("FunctionName", "TooManyFunctions", "ReturnThrowsNullable", "CyclomaticComplexMethod")
internal class SessionDetailsNavigateLambda(
    private val fragment: SessionDetailsFragment
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        NavHostFragment.findNavController(fragment).`MediaBrowserCompat$CustomActionResultReceiver`()
    }
}
