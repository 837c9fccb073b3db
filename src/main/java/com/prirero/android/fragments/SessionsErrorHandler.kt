/*
 * Reports a flow error, then switches the sessions screen from its loading state to its empty
 * state.
 */
package com.prirero.android.fragments

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import common.ErrorReporter

class SessionsErrorHandler(private val fragment: SessionsNavFragment) {

    suspend operator fun invoke(collector: FlowCollector<*>, error: Throwable) {
        ErrorReporter.reportError(error)
        val sessionsNavView = fragment.navView
        // If the fragment has no nav view, both view updates are skipped.
        sessionsNavView?.rootViews()?.loadingView?.visibility = View.GONE
        sessionsNavView?.showEmptyState()
    }

}
