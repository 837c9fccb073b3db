/*
 * Analytics event "nav_pip_evt" holding a PipProperty built from the duration, the
 * picture-in-picture State and the optional analytics parameters, which may be null.
 */
package com.prirero.android.utils.analytics.events

import o.PipProperty

class PictureInPictureEvent(duration: Long, state: State, analyticsParams: Map<String, Any?>?)
    : Event("nav_pip_evt") {

    init {
        initProperty(duration, state, analyticsParams)
    }

    private fun initProperty(duration: Long, state: State, analyticParams: Map<String, Any?>?) {
        setProperty(PipProperty(duration, state, analyticParams))
    }

    /**
     * Each state carries the lowercase string given to PipProperty.
     */
    enum class State(val value: String) {
        ACTIVE("active"),
        THEATRE("theatre")
    }
}
