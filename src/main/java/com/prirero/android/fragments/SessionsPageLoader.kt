/*
 * Turns raw session rows into titled day pages and updates the sessions screen. load() converts
 * the rows to row infos through RowInfoFlow and stores them on the fragment. It groups them by
 * group key into sorted, titled sections and hands those to the fragment. Finally it sets the
 * visible views and rebuilds the filter choices.
 */
package com.prirero.android.fragments

import android.view.View
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.models.navdoc.SessionsNavDoc
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.toList
import common.RowInfoFlow
import common.SessionTitleRenderer

class SessionsPageLoader(
    private val fragment: SessionsNavFragment,
    private val rows: List<Map<String, Any?>>
) {

    suspend fun load() {
        // navDoc must be both a RenderableNavDoc and a SessionsNavDoc, or this cast and the one
        // below throw ClassCastException.
        val renderableNavDoc: RenderableNavDoc = fragment.navDoc as RenderableNavDoc
        val rowInfoFlow = RowInfoFlow(renderableNavDoc, rows)
        // An error in the row flow is reported and ends collection, so toList keeps only the row
        // infos emitted before the error.
        val rowInfos = rowInfoFlow
            .toFlow()
            .catch { RowInfoErrorHandler().invoke(this, it) }
            .toList()

        fragment.addSessionsInList(rowInfos)

        val navDoc: SessionsNavDoc = fragment.navDoc as SessionsNavDoc
        val compositeRenderInfo = navDoc.renderInfo
        val paginationTemplates = compositeRenderInfo.paginationTemplates
        var requiredTemplate = paginationTemplates.title

        val sessionRows = SessionsNavFragment.SessionRows(rowInfos, requiredTemplate)
        // One page per group key, titled by rendering the pagination template with that key
        var sessionRowsMap = sessionRows.rows?.groupBy { it.groupKey }
        val sessionPages = sessionRowsMap?.entries?.map {
            // The first row's render values serve as the title context and are changed in place by
            // adding key. A null map throws here.
            val context = it.value.first().renderValues!!
            context.put("key", it.key)
            val date = SessionTitleRenderer.renderTitle(sessionRows.title, context)
            return@map SessionsNavFragment.SessionSection(it.key, date, it.value)
        }?.sorted()

        if (sessionPages != null) {
            fragment.addInSessionPagesList(sessionPages)
            fragment.slideToCurrentDay(paginationTemplates)

            val sessionsNavView = fragment.navView
            val viewGroup = sessionsNavView?.rootViews()?.loadingView
            viewGroup?.visibility = View.GONE
            sessionsNavView?.showSessionPages()
        }

        // Emptiness is checked on the raw input rows, not on the built sections. When rows exist,
        // the empty label, filter bar and page list are hidden.
        if (rows.isEmpty()) {
            val sessionsNavView = fragment.navView
            sessionsNavView?.rootViews()?.loadingView?.visibility = View.GONE
            sessionsNavView?.showEmptyState()
        } else {
            val sessionsNavView = fragment.navView
            sessionsNavView?.views?.let {
                it.emptyLabel.visibility = View.GONE
                it.filterBar.visibility = View.GONE
                it.pageList.visibility = View.GONE
            }
        }

        fragment.loadAndBuildFiltersChoices(true, fragment.allDaysSessionData)
    }
}
