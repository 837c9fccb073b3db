/*
 * Holds a single composable lambda with an empty body, built once through
 * composableLambdaInstance, so callers can pass shared empty content instead of creating a new
 * lambda.
 */
package com.prirero.android.attendancescanner.ui.container

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

import androidx.compose.runtime.Composer

public object ComposableSingletonsSessionCheckInFragment {
    // Empty composable content, created once and shared
    internal val emptyContent: Function2<Composer, Int, Unit> =
        composableLambdaInstance(638768601, false, @Composable {}) as Function2<Composer, Int, Unit>
}
