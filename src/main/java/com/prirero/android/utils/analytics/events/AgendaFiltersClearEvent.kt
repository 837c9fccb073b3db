/*
 * Analytics event "agenda-filters-clear" that carries only the list id, with no applied flag,
 * filters or query.
 */
package com.prirero.android.utils.analytics.events

class AgendaFiltersClearEvent(listId: String) : AgendaFiltersEvent("agenda-filters-clear", listId), AnalyticEvent
