package com.prirero.android.utils

/** The server events a block or screen reloads on, by name, with their parameters; none when null. */
class ReloadTriggers(triggers: Map<String, Any?>?) {
    var triggers: Map<String, Any?>? = triggers
        private set

    /** Adds the events a data source reloads on (its "reload_on" names, without parameters). */
    fun addAll(names: List<String>?) {
        if (names.isNullOrEmpty()) return
        triggers = names.associateWith { null } + triggers.orEmpty()
    }
}
