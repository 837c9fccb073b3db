/*
 * On a failed load, reports the error, stops the swipe-refresh spinner, and tells the nav view
 * loading failed.
 */
package com.prirero.android.fragments

import common.ErrorReporter

internal suspend fun ListNavFragment.handleLoadError(error: Throwable) {
    ErrorReporter.report(error)
    navView.getBinding().swipeRefreshLayout.setRefreshing(false)
    navView.onLoadFailed()
}
