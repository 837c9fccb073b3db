/*
 * Timed "nav_evt" analytics event whose NavProperty name is set to "open_source_info" once, at
 * construction.
 */
package com.prirero.android.utils.analytics.events

import com.prirero.android.utils.analytics.properties.NavProperty

class OpenSourceEvent : TimedEvent("nav_evt") {

    init {
        initProperty()
    }

    private fun initProperty() {
        val property = NavProperty()
        property.name = "open_source_info"
        setProperty(property)
    }

}
