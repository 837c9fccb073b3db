/*
 * Base for the agenda filter and search analytics events. At construction it builds a
 * FilterProperty from the list id and passes it to setProperty. It then copies each optional value
 * onto the property only when that value is non-null, so unset values keep FilterProperty's own
 * defaults.
 */
package com.prirero.android.utils.analytics.events

import o.FilterProperty

open class AgendaFiltersEvent(agendaFilterEventName: String,
                              private val listId: String,
                              private val hasBeenApplied: Boolean? = null,
                              private val filters: String? = null,
                              private val query: String? = null)
    : Event(agendaFilterEventName), AnalyticEvent {

    init {
        initProperty()
    }

    private fun initProperty() {
        val property = FilterProperty(listId)
        setProperty(property)

        hasBeenApplied?.let { property.hasBeenApplied = it }
        filters?.let { property.filters = it }
        query?.let { property.query = it }
    }
}
