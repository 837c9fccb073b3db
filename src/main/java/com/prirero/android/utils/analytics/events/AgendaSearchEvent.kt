/*
 * Analytics event "agenda-search" with the list id, the search query and any active filters; the
 * applied flag is left unset.
 */
package com.prirero.android.utils.analytics.events

class AgendaSearchEvent(listId: String,
                        query: String,
                        val filters: String?
) : AgendaFiltersEvent("agenda-search", listId, query = query, filters = filters), AnalyticEvent
