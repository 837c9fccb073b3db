/*
 * Analytics event "open_url_event" that attaches a UrlProperty built from the opened url at
 * construction.
 */
package com.prirero.android.utils.analytics.events

import o.UrlProperty

class OpenUrlEvent(val url: String) : Event("open_url_event"), AnalyticEvent {

    init {
        initProperty()
    }

    private fun initProperty() {
        setProperty(UrlProperty(url))
    }
}
