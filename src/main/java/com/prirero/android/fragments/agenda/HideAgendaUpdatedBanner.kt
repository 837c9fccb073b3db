package com.prirero.android.fragments.agenda

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

// Hides the banner five seconds after it was shown.
internal suspend fun hideAgendaUpdatedBanner(show: MutableState<Boolean>) {
    // If the calling scope is cancelled during the delay, the flag keeps its value.
    delay(5.seconds)
    show.value = false
}
