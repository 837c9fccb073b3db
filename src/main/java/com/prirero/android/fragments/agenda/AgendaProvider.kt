/*
 * Supplies the agenda screen with per-day data: a display string and a first-page map for each
 * position, plus the nav doc, filters, search text and calendar indices.
 */
package com.prirero.android.fragments.agenda

import com.prirero.android.models.navdoc.AgendaNavDoc

interface AgendaProvider {

    val agendaNavDoc: AgendaNavDoc?
    val emptyStateData: AgendaNavDoc.EmptyStateData?

    val numberOfDays: Int
    val filters: List<Map<String, Any?>>?
    val searchText: String?
    val calendarIndices: ArrayList<Int>?
    val lastNarrowingTimestamp: Long

    fun getSimpleDayInfo(position: Int): String
    fun getFirstPage(position: Int): Map<String, Any>

}
