/*
 * Builds the snackbar host slot for a scaffold, where each snackbar asks the fragment for its
 * background color based on that snackbar's data.
 */
package com.prirero.android.spotmanmenu

import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

fun MenuSlot(fragment: SpotManMenuComposeFragment): @Composable (SnackbarHostState) -> Unit = { hostState ->
    SnackbarHost(hostState) { data ->
        Snackbar(snackbarData = data, backgroundColor = fragment.SnackbarBackgroundColor(data))
    }
}
