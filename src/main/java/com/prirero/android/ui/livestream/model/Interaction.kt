package com.prirero.android.ui.livestream.model

/** A live stream's audience interaction. */
data class Interaction(val viewers: Int? = null)
