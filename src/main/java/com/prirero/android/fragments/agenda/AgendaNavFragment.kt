package com.prirero.android.fragments.agenda

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import com.prirero.android.adapters.AgendaViewPagerAdapter
import com.prirero.android.fragments.NavFragment
import com.prirero.android.models.agenda.CalendarInfo
import com.prirero.android.models.navdoc.AgendaNavDoc
import kotlinx.coroutines.flow.StateFlow
import shared.AgendaBinding
import shared.AgendaError
import shared.AgendaPagerFragment
import shared.Dispatcher
import shared.StatusMonitor

class AgendaNavFragment : NavFragment<AgendaNavDoc, AgendaBinding>(),
        AgendaPagerFragment.Listener,
        AgendaProvider {

    private var pagerAdapter: AgendaViewPagerAdapter? = null
    private var pagerOffset: IntArray? = null
    private var searchText: String? = null
    private var searchItem: MenuItem? = null
    private var searchView: SearchView? = null
    private var filtersMenuItem: MenuItem? = null
    private var screenOrientation: Int = 0
    var dayLastNarrowingTimestamp: Long = 0
    private var numberOfSelectedFilters: Int = 0

    private var calendarInfo: CalendarInfo? = null
    var filterCategories: ArrayList<FilterCategory>? = null
    var dayCalendarIndices = arrayListOf<Int>()

    // Offline when the current status is one of the connection errors
    private var isInOfflineMode: Boolean = run {
        val offlineErrors = listOf(
            AgendaError.DataConnectionIssue,
            AgendaError.SlotIssue
        )
        val args = arrayOfNulls<Any>(1)
        args[0] = StatusMonitor.getInstance()
        offlineErrors.contains(
            (Dispatcher.dispatch(args, -1312976106, 1312976108, System.identityHashCode(args[0])) as StateFlow<*>).value
        )
    }

    private val chipClickListener = View.OnClickListener {
        showFiltersFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(savedInstanceState) {
            if (this != null) {
                isInOfflineMode = savedInstanceState?.getBoolean(IS_IN_OFFLINE_MODE, false) ?: false
                searchText = savedInstanceState?.getString("search_query")
                calendarInfo = savedInstanceState?.getSerializable("calendar_info") as CalendarInfo?
            }
        }
    }

    companion object {
        const val AGENDA_DAY_UPDATE = "rowsUpdated"
        const val AGENDA_QUERY_UPDATE = "queryUpdated"
        const val AGENDA_SLOT_RELOAD = "slotUpdated"
        const val IS_IN_OFFLINE_MODE = "offline"
        const val KEY_FILTERS = "filters"
        const val KEY_PAGINATION = "page"
        const val KEY_SEARCH = "search"
        const val RELOAD_ON_RELOAD_SLOT = "agenda:reload-slot"
        const val RELOAD_ON_UPDATE = "rows:update"
        const val WITH_PAGER_TAG = "with_pager"

        private val emptyByteKey: ByteArray = byteArrayOf()
        private val sentinelValue = 245
        private var rotatorA = 0
        private var rotatorB = 1
        internal var rollingCounter = 0
        internal var rollingIndex = 1

        private var decryptChars: CharArray? = null
        private var cachedChar: Char = '\u0000'

        init {
            initStatics()
            val i = rollingCounter + 61
            rollingIndex = i % 128
            if (i % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

}
