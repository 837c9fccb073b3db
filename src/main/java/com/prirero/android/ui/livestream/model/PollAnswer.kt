package com.prirero.android.ui.livestream.model

/** One answer a multiple-choice poll offers. */
data class PollAnswer(val id: String? = null, val text: String? = null)
