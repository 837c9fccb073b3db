/*
 * Shows the agenda-updated banner once per id and, about five seconds later, slides, shrinks and
 * fades it out, because the effect keyed to id sets the shared show state to false.
 */
package com.prirero.android.fragments.agenda

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
internal fun AgendaUpdatedBannerContent(id: String) {
    // A new id resets this to true and restarts the timer below.
    val show = remember(id) { mutableStateOf(true) }
    LaunchedEffect(id) {
        hideAgendaUpdatedBanner(show)
    }
    AnimatedVisibility(
        visible = show.value,
        exit = slideOutVertically() + shrinkVertically() + fadeOut(),
    ) {
        AgendaUpdatedBanner()
    }
}
