/*
 * Load callback for the sessions screen. On success it shows the fragment's filters document in
 * the nav view. On error it runs the base handling and then shows a general failure dialog.
 */
package com.prirero.android.fragments

import java.io.IOException
import common.ErrorDialogs
import common.LoadCallback

class SessionsNavCallback(private val fragment: SessionsNavFragment) : LoadCallback() {

    override fun onSuccess() {
        fragment.navView?.showFilters(fragment.filtersDocument)
    }

    override fun onError(exception: Throwable) {
        super.onError(exception)
        val childFragmentManager = fragment.childFragmentManager
            ErrorDialogs.showErrorDialog(childFragmentManager, 1600, "general.operation_failed")
    }

    @Throws(IOException::class)
    override fun doInBackground() {}

}
