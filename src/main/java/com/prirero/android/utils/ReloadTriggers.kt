package com.prirero.android.utils

/** The server events a block or screen reloads on, by name, with their parameters; none when null. */
class ReloadTriggers(val triggers: Map<String, Any?>?)
