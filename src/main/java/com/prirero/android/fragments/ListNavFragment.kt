package com.prirero.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.prirero.android.helpers.Themer
import com.prirero.android.models.NavEvent
import com.prirero.android.models.ds.sourceLoader
import com.prirero.android.models.navdoc.DecoratedNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.utils.RenderValues
import com.prirero.reraa17.R
import core.ListNavView
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import shared.RowInfoCalculator

/**
 * A list document's screen: the rows its data source gives, each rendered by the document's row
 * type, in a plain, grouped or indexed list with the header filters of its sections; a tap on a
 * row runs the row's events. Written from its view (core.ListNavView) and its siblings.
 */
class ListNavFragment : NavFragment<DecoratedNavDoc, ListNavView>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflateFragmentView(inflater, container, R.layout.fragment_list_nav)!!
        val v = ListNavView(this, navDoc, root)
        v.setupAdapter(navDoc!!)
        v.getListViewHolder().swipeRefreshLayout.setOnRefreshListener { loadRows(false) }
        v.update()
        navView = v
        loadRows(true)
        return v.getRootView()
    }

    /** Loads the rows from the document's data source; a document without one shows no content. */
    private fun loadRows(cache: Boolean) {
        val sourceLoader = navDoc!!.sourceLoader ?: return onASError()
        sourceLoaderJob?.cancel()
        sourceLoaderJob = viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            sourceLoader.load<List<Map<String, Any?>>>(isHome, cache)
                .catch { onASError() }
                .onEach { rows -> showRows(rows.orEmpty()) }
                .collect()
        }
    }

    private fun showRows(rows: List<Map<String, Any?>>) {
        val v = navView ?: return
        v.getListViewHolder().swipeRefreshLayout.isRefreshing = false
        val calculator: RowInfoCalculator<BaseRowInfo> = navDoc!!.getRowInfoCalculator()
        val adapter = v.getListAdapter() ?: return
        adapter.clear()
        adapter.addAll(rows.map { calculator.preCalculateRow(RenderValues(it)) as BaseRowInfo })
        adapter.search("")
        if (adapter.isEmpty()) {
            v.hideList()
            v.showNoContent()
        } else {
            v.hideNoData()
            v.showList()
            v.setupHeaderFilters()
        }
    }

    /** A failed load of the list's data source shows its empty state. */
    fun onASError() {
        val v = navView ?: return
        v.getListViewHolder().swipeRefreshLayout.isRefreshing = false
        v.hideList()
        v.showNoContent()
    }

    /** Runs a tapped row's events. */
    fun executeEvents(events: List<NavEvent>?) = executeEvents(events, RenderValues())

    fun shouldShowHeaderFilters() = navDoc!!.showHeaderFilter()

    /** One filter a section (the first one: all), above the list; a tap shows that section's rows. */
    fun addHeaderFilters(sections: List<String>) {
        val layout = navView!!.getRootView().findViewById<LinearLayout>(R.id.header_filter_layout)
        layout.removeAllViews()
        val padding = resources.getDimensionPixelSize(R.dimen.header_filter_padding)
        for (section in sections) {
            val filter = TextView(requireContext())
            filter.text = section
            filter.setPadding(padding, padding, padding, padding)
            filter.setOnClickListener {
                for (i in 0 until layout.childCount) layout.getChildAt(i).isSelected = layout.getChildAt(i) == it
                navView?.selectHeaderFilter(section)
            }
            Themer.applyTextStyle("header_filter", filter, navThemeDirectives, null)
            layout.addView(filter)
        }
        layout.getChildAt(0)?.isSelected = true
    }

    fun showHeaderFilters() {
        navView!!.getRootView().findViewById<View>(R.id.header_filters_container).visibility = View.VISIBLE
    }

    fun hideHeaderFilters() {
        navView!!.getRootView().findViewById<View>(R.id.header_filters_container).visibility = View.GONE
    }
}
