package com.prirero.android.ui.livestream.model

/** The kind of a live stream poll. */
enum class Type { MULTIPLE_CHOICE, WORD_CLOUD }
