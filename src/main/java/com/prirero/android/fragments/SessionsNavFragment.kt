/*
 * Shows sessions as day pages in a pager, with a search action and a filters action in the options
 * menu. On the first view creation it builds a pager adapter and launches a coroutine that loads
 * rows from the nav doc's source loader and hands them, or the load failure, to the nav view.
 * Later view creations reattach the kept adapter, refill it from sessionPagesList and restore the
 * saved page. Search text moves from the SearchView listeners into searchText and on to
 * navView.search, survives recreation through the saved state bundle, and is cleared by local
 * broadcasts whose actions are built from the nav doc id. A small Observer wrapper around a Kotlin
 * function sits alongside, with equality taken from the wrapped function.
 */
package com.prirero.android.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.R
import com.prirero.android.adapters.pagers.SessionsViewPagerAdapter
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.FiltersDocument
import com.prirero.android.models.ds.sourceLoader
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.models.navdoc.SessionsNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.ui.inflaters.rowinfo.BaseSessionRowInfo
import com.prirero.android.utils.RenderValues
import androidx.lifecycle.asLiveData
import androidx.lifecycle.coroutineScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.MustacheHelper
import common.hideKeyboard
import o.AppContextHolder
import o.VitalLogger
import o.SessionsNavView
import java.util.Collections
import java.util.LinkedList
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch


class SessionsNavFragment : FilterableNavFragment<SessionsNavDoc, SessionsNavView>() {

    /**
     * Collects rows from every day through addSessionsInList; while it stays null, onCreateView
     * treats the fragment as fresh and rebuilds both the adapter and the data load.
     */
    @JvmField
    internal var allDaysSessionData: MutableList<BaseSessionRowInfo>? = null
    /**
     * Outlives the view: the reuse branch of onCreateView reattaches it, and the page helpers
     * dereference it with !!, so they need the first branch of onCreateView to have run.
     */
    protected var pagerAdapter: SessionsViewPagerAdapter? = null
    /**
     * Written in onStop from the pager; when set, both onCreateView and slideToCurrentDay jump to
     * it instead of the start page template.
     */
    protected var currentPage: Int? = null
    private var searchItem: MenuItem? = null
    private var searchView: SearchView? = null
    /**
     * Null and empty both count as no query, both for restoring it in showSearchTextIfNecessary
     * and for saving it in onSaveInstanceState.
     */
    var searchText: String? = null
    /**
     * Read-only snapshot of the adapter's pages, used to refill the adapter when the view is
     * recreated.
     */
    var sessionPagesList: List<SessionPage>? = null

    /**
     * This fragment exposes no RecyclerView of its own; its content is hosted by the pager set up
     * in onCreateView.
     */
    override fun getRecyclerView(): RecyclerView? {
        return null
    }

    /**
     * Collapses searchView only if initSearchView or setSearchView has set it.
     */
    fun clearSearch() {
        this.searchText = ""
        this.searchView?.setIconified(true)
    }

    /**
     * Registered in onCreate for the action navDoc id + "doc_of_filters_with_choices"; when no
     * filters document is set, the broadcast is ignored.
     */
    private val clearFiltersReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (filtersDocument == null) {
                return
            }

            filtersDocument!!.clearSelectedFilters()

            object : AsyncTask<Void, Void, Unit?>() {
                override fun doInBackground(vararg params: Void?): Unit? {
                    return null
                }
            }.execute()
        }
    }

    /**
     * Registered for navDoc id + "clear_search_broadcast", so another screen can reset this
     * fragment's search.
     */
    private val clearSearchReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            clearSearch()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val applicationContext = AppContextHolder.get()
        // Reads back the query that onSaveInstanceState stored under "search_query"; an empty
        // query was never stored, so searchText stays null then.
        if (savedInstanceState != null) {
            this.searchText = savedInstanceState.getString("search_query")
        }

        // navDoc must already be set here. The same id check guards unregistering in onDestroy, so
        // registration and removal always match. For an id "agenda", the filter action becomes
        // "agendadoc_of_filters_with_choices".
        if (navDoc!!.id != null) {
            val clearFiltersIntentFilter = IntentFilter(navDoc!!.id + "doc_of_filters_with_choices")
            LocalBroadcastManager.getInstance(applicationContext).registerReceiver(this.clearFiltersReceiver, clearFiltersIntentFilter)

            val clearSearchIntentFilter = IntentFilter(navDoc!!.id + "clear_search_broadcast")
            LocalBroadcastManager.getInstance(applicationContext).registerReceiver(this.clearSearchReceiver, clearSearchIntentFilter)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView = inflateFragmentView(inflater, container, R.layout.fragment_sessions_nav)
        // A new nav view is built for every view, bound to this fragment, the nav doc and the
        // freshly inflated layout.
        navView = SessionsNavView(this, navDoc!!, fragmentView)
        if (allDaysSessionData == null) {
            //It have to recreate all sources
            pagerAdapter = SessionsViewPagerAdapter(
                    childFragmentManager,
                    AppContextHolder.get(),
                    navDoc!!
            )

            // The adapter is attached before configurePager runs, and the pager then starts on its
            // first page.
            pagerAdapter!!.notifyDataSetChanged()
            navView?.adapter = pagerAdapter
            navView?.configurePager()
            navView?.navHolder?.pager?.currentItem = 0

            // Load the sessions from the data source and observe them for the view's lifetime
            sourceLoaderJob = viewLifecycleOwner.lifecycle.coroutineScope.launchWhenCreated {
                // The block is tied to the view lifecycle and waits until it reaches CREATED, so
                // it ends with the view. Nothing is loaded when the nav doc has no source loader.
                val sourceLoader = this@SessionsNavFragment.navDoc?.sourceLoader
                        ?: return@launchWhenCreated
                //delay only when we haven't performed the preload and it's HomeActivity
                if (this@SessionsNavFragment.isHome && sourceLoader.delayedPreloadManager.shouldDelayPreload()) {
                    // The wait happens only on the home screen, and only when the preload manager
                    // says the preload should be delayed.
                    delay(sourceLoader.configurationManager.loadDelayMillis())
                }

                // When load returns null, nothing is observed. Errors in the flow reach
                // onSessionsLoadFailed through catch, and each emitted list of row maps reaches
                // onSessionsLoaded while the view owner is active.
                sourceLoader.load<List<Map<String, Any>>>(isHome)
                        ?.catch { navView?.onSessionsLoadFailed(it) }
                        ?.let { flow ->
                            flow.asLiveData().observe(viewLifecycleOwner) { rows ->
                                navView?.onSessionsLoaded(rows)
                            }
                        }
            }
            // This runs before the launched block, which only starts once the view lifecycle is
            // created.
            navView?.navHolder?.indicator?.notifyDataSetChanged()
        } else if (sessionPagesList != null) {
            navView?.adapter = pagerAdapter
            pagerAdapter!!.clear()
            addInPagerList(sessionPagesList!!)
            navView?.navHolder?.indicator?.notifyDataSetChanged()
            if (currentPage != null) {
                val templates = navDoc!!.renderInfo.paginationTemplates
                slideToCurrentDay(templates)
                navView?.navHolder?.pager?.currentItem = currentPage!!
            }
        }
        return navView?.getRootView()
    }


    /**
     * Appends pages to the adapter, then swaps the snapshot for an unmodifiable copy of the
     * adapter's whole page list, so the snapshot always matches the adapter after each call.
     */
    internal fun addInSessionPagesList(pages: List<SessionPage>) {
        if (sessionPagesList == null) {
            sessionPagesList = ArrayList()
        }
        addInPagerList(pages)
        sessionPagesList = Collections.unmodifiableList(LinkedList(pagerAdapter!!.getSessionPages()))
    }

    private fun addInPagerList(pages: List<SessionPage>) {
        pagerAdapter!!.addList(pages)
    }

    /**
     * baseRowInfos must be non-null; rows are appended as given, with no duplicate check.
     */
    fun addSessionsInList(baseRowInfos: List<BaseSessionRowInfo>?) {
        if (allDaysSessionData == null)
            allDaysSessionData = ArrayList()
        allDaysSessionData!!.addAll(baseRowInfos!!)
    }

    /**
     * The filters item goes to addFiltersMenu first. The search item is set up only when the nav
     * doc is searchable, and hidden otherwise; isDelayed only records that flag.
     */
    override fun setNavMenu() {

        val menu = inflateMenu(R.menu.list_nav_options)
        var isDelayed = false
        if (menu != null) {

            if (navDoc != null && (navDoc as SessionsNavDoc).isSearchable) {
                isDelayed = true
            }
            val filtersMenuItem = menu.findItem(R.id.menu_filtering_trigger)

            addFiltersMenu(filtersMenuItem)

            searchItem = menu.findItem(R.id.menu_search)
            searchItem?.let { Themer.tintMenuItemIcon(it, ContrastModeColor.Primary) }

            if (!isDelayed) {
                if (searchItem != null) {
                    searchItem!!.isVisible = false
                }
            }

            if (isDelayed) {
                if (searchItem == null) return

                searchItem!!.title = trHelper.translate("general.search")
                val fragment: SessionsNavFragment = this

                searchItem!!.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                    // Collapsing the action view resets the nav view to an empty query while a
                    // view exists; returning true lets the collapse go ahead.
                    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                        if (fragment.view != null) {
                            fragment.navView?.search("")
                        }

                        return true
                    }

                    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                        return true
                    }
                })

                initSearchView()
            }
            Themer.tintMenuIcons(menu, ContrastModeColor.Primary)
        }
    }

    private fun initSearchView() {

        // Assumes the menu item's action view is a SearchView.
        this.searchView = searchItem!!.actionView as SearchView
        Themer.tintSearchView(this.searchView, ContrastModeColor.Primary)
        this.searchView!!.setInputType(131248)
        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from switching to full-screen text entry.
        this.searchView!!.imeOptions = this.searchView!!.imeOptions or EditorInfo.IME_FLAG_NO_EXTRACT_UI
        // Listeners must be attached before the query is restored, so that the restored query
        // reaches navView.search through the query listener.
        addListeners()

        showSearchTextIfNecessary()
    }

    fun addListeners() {
        val fragment: SessionsNavFragment = this
        // Opening the search hides the filters item and closing it shows the item again; returning
        // false keeps SearchView's default close behaviour.
        this.searchView!!.setOnSearchClickListener { fragment.hideFilterMenuItem() }

        this.searchView!!.setOnCloseListener {
            fragment.showFilterMenuItem()
            false
        }

        val listener = object : SearchView.OnQueryTextListener {
            // Each keystroke stores the query and filters the list at once, but only while the
            // fragment has a view.
            override fun onQueryTextChange(s: String): Boolean {
                this@SessionsNavFragment.searchText = s
                if (view != null) {
                    navView?.search(searchText)
                }
                return true
            }

            override fun onQueryTextSubmit(s: String): Boolean {
                activity.hideKeyboard()
                this@SessionsNavFragment.searchText = s
                if (view != null) {
                    navView?.search(searchText)
                }
                return true
            }
        }
        this.searchView!!.setOnQueryTextListener(listener)
        // The keyboard is hidden whenever the search field loses focus.
        this.searchView!!.setOnQueryTextFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                activity.hideKeyboard(v)
            }
        }
    }

    fun showSearchTextIfNecessary() {
        //Restore the search query if one is available
        if (!TextUtils.isEmpty(this.searchText)) {
            // For example, after recreation with searchText "keynote", the query is set and
            // submitted, then the view is expanded and focused, and the filters item is hidden.
            this.searchView!!.setQuery(searchText, true)
            this.searchView!!.setIconified(false)
            this.searchView!!.requestFocus()
            hideFilterMenuItem()
        }
    }

    fun hideFilterMenuItem() {
        if (filtersMenuItem.isVisible) {
            filtersMenuItem.setVisible(false)
        }
    }


    /*
     * Show filters
     */
    fun showFilterMenuItem() {
        // The item comes back only when a filters document exists, so a doc without filters never
        // shows it when the search closes.
        if (!filtersMenuItem.isVisible && filtersDocument != null) {
            filtersMenuItem.setVisible(true)
        }
    }


    /**
     * Results are reset when the menu goes away, but searchText is kept, so the query can still be
     * saved and restored.
     */
    override fun onDestroyOptionsMenu() {
        if (view != null) {
            navView?.search("")
        }

        super.onDestroyOptionsMenu()
    }

    /**
     * Stores the visible page so the next onCreateView can return to it.
     */
    override fun onStop() {
        super.onStop()
        //saved current page
        this.currentPage = navView?.navHolder?.pager?.currentItem
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Only non-empty queries are stored; onCreate reads them back.
        if (!TextUtils.isEmpty(this.searchText)) {
            outState.putString("search_query", this.searchText)
        }
    }

    override fun onDestroy() {
        // This uses the same id check as onCreate, so only receivers that were registered get
        // removed.
        if (this.navDoc!!.id != null) {
            LocalBroadcastManager.getInstance(AppContextHolder.get())
                    .unregisterReceiver(this.clearFiltersReceiver)
            LocalBroadcastManager.getInstance(AppContextHolder.get())
                    .unregisterReceiver(this.clearSearchReceiver)
        }
        super.onDestroy()
    }


    override fun onReloadTriggered() {
        // Does nothing when the nav doc has no source loader.
        navDoc?.sourceLoader?.reload()
    }

    /**
     * A saved page always wins. Otherwise the start page key template is rendered with Mustache
     * and mapped to an index. Any exception, including missing templates, is logged and leaves the
     * pager where it is.
     */
    internal fun slideToCurrentDay(templates: NavDoc.RenderInfo.PaginationTemplates?) {
        if (currentPage != null) {
            navView?.navHolder?.pager?.setCurrentItem(currentPage!!, false)
        } else {
            //scroll to the start page.
            try {
                // For example, if the template renders "day-2" and the page keys are ["day-1",
                // "day-2"], getPageFromKey returns 1.
                val startPageKey = MustacheHelper.render(templates!!.startPageKey, RenderValues())
                val page = getPageFromKey(startPageKey)
                if (page >= 0) {
                    navView?.navHolder?.pager?.setCurrentItem(page, false)
                }
            } catch (e: Exception) {
                VitalLogger.warn(javaClass.simpleName, "Unable to find startpage key, no changes done to mActivationsAdapter")
            }
        }
    }

    /**
     * Scans the pages in order and returns the index of the first key that matches. A missing or
     * empty adapter, or no match, gives FIRST_PAGE_POSITION, which is 0.
     */
    private fun getPageFromKey(keyPage: String): Int {
        if (pagerAdapter != null && pagerAdapter!!.getSessionPages() != null && pagerAdapter!!.getSessionPages().size != 0) {
            val finalKeyPage = keyPage
            val page = pagerAdapter!!.getSessionPages().size - 1
            for (i in 0..page) {
                if (finalKeyPage == pagerAdapter!!.getSessionPages().get(i).key) {
                    return i
                }
            }
        }
        return FIRST_PAGE_POSITION
    }

    fun getFiltersMenuItem(): MenuItem? {
        return filtersMenuItem
    }

    fun setFiltersMenuItem(filtersMenuItem: MenuItem?) {
        this.filtersMenuItem = filtersMenuItem
    }

    fun setFilterDocument(filterDocument: FiltersDocument?) {
        filtersDocument = filterDocument
    }

    fun setSearchView(searchView: SearchView?) {
        this.searchView = searchView
    }

    override fun providesOptionsMenu(): Boolean {
        return true
    }

    /**
     * Holds one day's rows together with that day's key.
     */
    class DaySessions constructor(internal val sessions: List<BaseSessionRowInfo>?, internal val dayKey: String)

    /**
     * Equality, hashing and ordering use only the key; title and sessions are ignored. Ordering is
     * plain string order, so the key "10" sorts before "9".
     */
    class SessionPage(internal val key: String, val title: String, sessions: List<BaseRowInfo>) : Comparable<SessionPage> {
        val sessions: MutableList<BaseRowInfo>

        init {
            // The cast keeps the caller's list object rather than copying it, so changes made
            // through sessions are seen by the caller.
            this.sessions = sessions as MutableList<BaseRowInfo>
        }

        override fun compareTo(session: SessionPage): Int {
            return key.compareTo(session.key)
        }

        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o == null || javaClass != o.javaClass) return false
            val session = o as SessionPage?
            return key == session!!.key
        }

        override fun hashCode(): Int {
            return key.hashCode()
        }

        override fun toString(): String {
            return key
        }
    }

    /**
     * Session kinds, keyed by agenda type and by row render type
     */
    enum class SessionType constructor(@JvmField val agendaType: String, @JvmField val rowRenderType: RowRenderType) {
        Regular("regular", RowRenderType.RegularSession2Row),
        Master("master", RowRenderType.MasterSession2Row),
        Track("track", RowRenderType.TrackSession2Row);

        /**
         * Returns the lowercase agenda type string.
         */
        fun typeName(): String {
            return agendaType
        }

        companion object {

            @JvmStatic
            fun fromMap(data: Map<String, Any?>): SessionType {
                // Reads the value under AGENDA_TYPE. A missing key gives Regular, while a value
                // that is not a String fails the cast.
                return fromAgendaType(data[AGENDA_TYPE] as String?)
            }

            @JvmStatic
            fun from(type: RowRenderType?): SessionType {
                // A null render type, or one that no constant uses, gives Regular.
                if (type == null) {
                    return Regular
                }

                for (sessionType in SessionType.values()) {
                    if (sessionType.rowRenderType == type) {
                        return sessionType
                    }
                }

                return Regular
            }

            @JvmStatic
            fun fromAgendaType(value: String?): SessionType {
                // Matching ignores case, so "MASTER" gives Master; null or an unknown value such
                // as "workshop" gives Regular.
                if (value == null) {
                    return Regular
                }

                for (sessionType in SessionType.values()) {
                    if (sessionType.agendaType.equals(value, ignoreCase = true)) {
                        return sessionType
                    }
                }

                return Regular
            }
        }
    }

    companion object {
        /**
         * The map key that SessionType.fromMap reads.
         */
        const val AGENDA_TYPE = "agenda_type"

        private const val FIRST_PAGE_POSITION = 0
    }


}


// Adapts a Kotlin function to an Observer; equality follows the wrapped function.
internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    /**
     * Forwards each value to the wrapped function.
     */
    override fun onChanged(value: T) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * The hash comes from the wrapped function, so it stays consistent with equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    /**
     * Two wrappers are equal when they wrap equal functions. The other object must be both an
     * Observer and a FunctionAdapter, so a plain Observer is never equal to this one.
     */
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
}
