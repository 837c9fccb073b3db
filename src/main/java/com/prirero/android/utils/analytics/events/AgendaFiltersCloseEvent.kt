/*
 * Analytics event "agenda-filters-close" that records the list id, whether filters were applied,
 * and the chosen filters, which may be null.
 */
package com.prirero.android.utils.analytics.events

class AgendaFiltersCloseEvent(listId: String,
                              apply: Boolean,
                              val filters: String?)
    : AgendaFiltersEvent("agenda-filters-close", listId, apply, filters), AnalyticEvent
