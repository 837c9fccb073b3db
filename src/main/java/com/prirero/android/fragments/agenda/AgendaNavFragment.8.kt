/*
 * Runs the agenda navigation screen: it holds the search text, offline flag, calendar data and
 * filter categories, and writes the search text, offline flag and calendar data into the
 * saved-instance bundle. A reload receiver built here sends document-change and notify events to
 * onReloadTriggered, which reloads the calendar and filters unless offline. Notification maps are
 * re-sent as local broadcasts keyed by their type. As an AgendaProvider it hands out one day's
 * pagination info, the selected filter values grouped by field, and the search text. Picking a day
 * moves the view pager and records the day on calendarInfo.
 */
package com.prirero.android.fragments.agenda

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import androidx.viewpager.widget.ViewPager
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.fragments.NavFragment
import com.prirero.android.models.agenda.CalendarInfo
import com.prirero.android.models.agenda.DayInfo
import com.prirero.android.models.navdoc.AgendaNavDoc
import com.prirero.android.models.navdoc.NavDoc
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import shared.AgendaEvents
import shared.AgendaNavView
import shared.BroadcastManager
import shared.MainApplication
import shared.NotificationReloadReceiver
import shared.RefreshLayout

/**
 * Both the agenda event callbacks and the AgendaProvider queries are answered from the fields
 * below.
 */
class AgendaNavFragment
    : NavFragment<AgendaNavDoc, AgendaNavView>()
    , AgendaEvents.Listener
    , AgendaProvider
{

    // Stored in the bundle under "search_query" only when it is neither null nor empty, and
    // returned unchanged by getSearchText.
    private var searchText: String? = null
    private var filtersMenuItem: MenuItem? = null
    // While true, onReloadTriggered returns at once and loads nothing; it is saved under
    // "offline".
    private var isInOfflineMode: Boolean = false
    // Indexed by day position in onDayPicked, so it must be assigned and hold at least position +
    // 1 entries before a day is picked on a live pager. Otherwise the access throws
    // UninitializedPropertyAccessException or ArrayIndexOutOfBoundsException.
    private lateinit var pagerOffset: IntArray
    // Supplies the days read by getFirstPage and receives selectedDay from onDayPicked. It is
    // saved under "calendar_info" through a cast to Serializable?, which lets null pass through.
    var calendarInfo: CalendarInfo? = null
    // Read only by getSelectedFilterOptionsForNavDoc; null or empty means no filters are sent.
    private var filterCategories: java.util.ArrayList<FilterCategory>? = null

    // Only shows the item; it does nothing until filtersMenuItem has been assigned.
    fun showFilterMenuItem() {
        val i = 2 % 2
        val i1 = counterA + 123
        counterB = i1 % 128
        if (i1 % 2 == 0) {
            throw NullPointerException()
        }
        filtersMenuItem?.isVisible = true
        val i2 = counterB + 9
        counterA = i2 % 128
        if (i2 % 2 != 0) {
            throw NullPointerException()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val i = 2 % 2
        super.onSaveInstanceState(outState)
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the "search_query" key
        // out of the bundle.
        if (!TextUtils.isEmpty(searchText)) {
            val i1 = counterA + 107
            counterB = i1 % 128
            val i2 = i1 % 2
            outState.putString("search_query", searchText)
            val i3 = counterB + 35
            counterA = i3 % 128
            val i4 = i3 % 2
        }
        // The offline flag and calendar info are written whether or not a search query was stored.
        outState.putBoolean("offline", isInOfflineMode)
        outState.putSerializable("calendar_info", calendarInfo as Serializable?)
    }

    // Document changes and plain notify events both lead to onReloadTriggered. Notification
    // payloads are split up and passed to the private onNotificationData one map at a time.
    override fun getAppReloadReceiver(): BaseAppReloadReceiver {
        val i = 2 % 2
        val receiver: BaseAppReloadReceiver = object : NotificationReloadReceiver() {

            override fun onDocumentChanged(changedDocs: List<HashMap<String, Any>>) {
                onReloadTriggered()
            }

            override fun onNotify() {
                onReloadTriggered()
            }

            /**
             * Forwards every notification of every type to the fragment.
             */
            override fun onNotificationData(notificationsData: Map<String, java.util.ArrayList<HashMap<String, Any>>>) {
                for ((k, v) in notificationsData) {
                    // Null lists are skipped. Each map in a list gets its own call with the list's
                    // key as the type, so three maps under "rows:update" produce three broadcasts.
                    if (null != v) {
                        for (hash in v) {
                            this@AgendaNavFragment.onNotificationData(k, hash)
                        }
                    }
                }
            }

            // Adds nothing to the parent handling; the overrides above respond to the parsed
            // events.
            override fun onReceive(context: Context?, receivedIntent: Intent?) {
                super.onReceive(context, receivedIntent)
            }
        }
        val i1 = counterB + 21
        counterA = i1 % 128
        if (i1 % 2 != 0) {
            throw NullPointerException()
        }
        return receiver
    }

    // Turns "rows:update" into a "rowsUpdated" broadcast and "agenda:reload-slot" into
    // "slotUpdated", with the map attached under "data". Any other type is ignored and nothing is
    // sent.
    private fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>) {
        val i = 2 % 2
        val i1 = counterB + 99
        counterA = i1 % 128
        if (i1 % 2 != 0) {
            MainApplication.Companion.getInstance()
            notificationType == "rows:update"
            throw NullPointerException()
        }
        val application = MainApplication.Companion.getInstance()
        when (notificationType) {
            "rows:update" -> {
                val intent = Intent("rowsUpdated")
                // A HashMap is Serializable, so this resolves to the Serializable overload of
                // putExtra.
                intent.putExtra("data", notificationData)
                BroadcastManager.getInstance(application as Context)
                        .sendBroadcast(intent)
                val i2 = counterB + 7
                counterA = i2 % 128
                if (i2 % 2 != 0) {
                    val i3 = 24 / 0
                }
                return
            }
            "agenda:reload-slot" -> {
                val intent = Intent("slotUpdated")
                intent.putExtra("data", notificationData)
                BroadcastManager.getInstance(application as Context)
                        .sendBroadcast(intent)
            }
        }
        val i2 = counterA + 21
        counterB = i2 % 128
        val i3 = i2 % 2
    }

    // Skipped entirely in offline mode. Otherwise it forces a calendar reload, reloads the filters
    // with a null argument, and then sets the refresh indicator when the view holder has a refresh
    // layout.
    override fun onReloadTriggered() {
        val i = 2 % 2
        val i1 = counterB + 69
        counterA = i1 % 128
        val i2 = i1 % 2
        if (isInOfflineMode) {
            return
        }
        // force = true asks for a reload even if calendar data is present; fromFilters = false
        // marks that the reload did not come from a filter change.
        loadCalendarFromDs(force = true, fromFilters = false)
        loadFiltersFromDs(null)
        val refreshLayout: RefreshLayout? = this.navView?.viewHolder?.refreshLayout
        if (refreshLayout != null) {
            val i3 = counterB + 105
            counterA = i3 % 128
            if (i3 % 2 != 0) {
                refreshLayout.setRefreshing(true)
            } else {
                refreshLayout.setRefreshing(false)
            }
            val i4 = counterA + 105
            counterB = i4 % 128
            val i5 = i4 % 2
        }
        val i3 = counterB + 41
        counterA = i3 % 128
        if (i3 % 2 != 0) {
            val i4 = 77 / 0
        }
    }

    // Casts the shared navDoc, so a navDoc of any other NavDoc subtype throws ClassCastException
    // here.
    override fun getAgendaNavDoc(): AgendaNavDoc {
        val i = 2 % 2
        val i1 = counterB + 107

        counterA = i1 % 128

        val doc: AgendaNavDoc
        if (i1 % 2 != 0) {
            val navDoc: NavDoc = this.navDoc
            doc = navDoc as AgendaNavDoc
            val i2 = 83 / 0
        } else {
            val navDoc: NavDoc = this.navDoc
            doc = navDoc as AgendaNavDoc
        }
        return doc
    }

    // Returns the pagination map of the day at position, or an empty map when no such map exists.
    // For example, with five days and position 7, getOrNull yields null and the result is
    // emptyMap().
    override fun getFirstPage(position: Int): Map<String, Any> {
        val i = 2 % 2
        val i1 = counterA + 105
        var i2 = i1 % 128

        counterB = i2

        val i3 = i1 % 2

        var paginationInfo: Map<String, Any>? = null
        // takeIf drops negative positions; getOrNull below handles positions past the end.
        val calendarInfo = this.calendarInfo?.takeIf { position >= 0 }
        if (calendarInfo != null) {
            i2 += 121
            counterA = i2 % 128
            val i4 = i2 % 2
            val days = calendarInfo.days
            if (days != null) {
                val i5 = counterA + 45
                counterB = i5 % 128
                val i6 = i5 % 2
                val day: DayInfo? = days.getOrNull(position)
                if (i6 == 0) {
                    throw NullPointerException()
                }
                if (day != null) {
                    paginationInfo = day.paginationInfo
                }
            }
        }
        if (paginationInfo == null) {
            val i4 = counterA + 15
            counterB = i4 % 128
            val i5 = i4 % 2
            return emptyMap()
        }
        return paginationInfo
    }

    // Passes back the selected options as field/value maps; the result is null when nothing is
    // selected.
    override fun getFilters(): List<Map<String, Any>>? {
        val i = 2 % 2
        val i1 = counterA + 51
        counterB = i1 % 128
        val i2 = i1 % 2
        val selectedFilterOptions = getSelectedFilterOptionsForNavDoc()
        val i3 = counterA + 35
        counterB = i3 % 128
        if (i3 % 2 == 0) {
            throw NullPointerException()
        }
        return selectedFilterOptions
    }

    override fun getSearchText(): String? {
        val i = 2 % 2
        val i1 = counterA
        val i2 = i1 + 37
        counterB = i2 % 128
        val i3 = i2 % 2
        val searchText = this.searchText
        val i4 = i1 + 23

        counterB = i4 % 128
        if (i4 % 2 == 0) {
            val i5 = 43 / 0
        }
        return searchText
    }

    // Walks every category and keeps the values of its selected options. A category with field
    // "status" and options a (selected), b and c (selected) becomes {"field": "status", "value":
    // ["a", "c"]}. Categories with null, empty or wholly unselected options add no entry.
    private fun getSelectedFilterOptionsForNavDoc(): List<Map<String, Any>>? {
        val i = 2 % 2
        val i1 = counterB + 79
        var i2 = i1 % 128
        counterA = i2
        val i3 = i1 % 2
        var list: MutableList<Map<String, Any>>? = null
        if (filterCategories != null) {
            i2 += 71
            counterB = i2 % 128
            val i4 = i2 % 2
            if (!filterCategories!!.isEmpty()) {
                for (category in filterCategories!!) {
                    if (category.options != null) {
                        val i5 = counterB + 9
                        counterA = i5 % 128
                        val i6 = i5 % 2
                        if (!category.options.isEmpty()) {
                            val values: MutableList<String> = ArrayList()
                            val iterator = category.options.iterator()
                            while (iterator.hasNext()) {
                                val i7 = counterB + 45
                                counterA = i7 % 128
                                if (i7 % 2 != 0) {
                                    iterator.next()
                                    throw NullPointerException()
                                }
                                val option = iterator.next()
                                if (option != null) {
                                    val i8 = counterB + 19
                                    counterA = i8 % 128
                                    if (i8 % 2 != 0) {
                                        option.isSelected
                                        throw NullPointerException()
                                    }
                                    if (option.isSelected) {
                                        val value: String = option.value
                                        values.add(value)
                                    }
                                }
                            }
                            if (values.isNotEmpty()) {
                                // The list is created only on the first match, so a null result
                                // tells callers that no option is selected at all.
                                if (list == null) {
                                    list = ArrayList()
                                }
                                val map: MutableMap<String, Any> = HashMap()
                                val field: String = category.field
                                map["field"] = field
                                // The value is always a list of strings, even when just one option
                                // is selected.
                                map["value"] = values
                                list.add(map)
                            }
                        }
                    }
                }
            }
        }
        return list
    }

    // Pages the view pager to the chosen day when one exists, then stores the position as
    // calendarInfo.selectedDay. Every path that returns normally asserts calendarInfo with !!, so
    // calling this while it is null throws NullPointerException.
    override fun onDayPicked(position: Int) {
        val i = 2 % 2
        val navView = this.navView
        if (navView != null) {
            val i1 = counterA + 113
            counterB = i1 % 128
            val holder: AgendaNavView.ViewHolder?
            if (i1 % 2 == 0) {
                holder = navView.viewHolder
                val i2 = 85 / 0
                if (holder == null) {
                    val calendarInfo = this.calendarInfo!!
                    calendarInfo.selectedDay = position
                    return
                }
            } else {
                holder = navView.viewHolder
                // With no view holder, the selection is recorded and no paging happens.
                if (holder == null) {
                    val calendarInfo = this.calendarInfo!!
                    calendarInfo.selectedDay = position
                    return
                }
            }

            val i2 = counterB + 43
            counterA = i2 % 128
            val i3 = i2 % 2
            val viewPager: ViewPager? = holder.viewPager
            // A missing pager skips paging, but the selection is still recorded below. For
            // example, position 4 with pagerOffset[4] = 1 smooth-scrolls to page 3.
            if (viewPager != null) {
                val i4 = counterB + 83

                counterA = i4 % 128

                val i5 = i4 % 2
                // The page index is the day position minus the offset stored for that day
                viewPager.setCurrentItem(position - pagerOffset[position], true)
                val i6 = counterA + 71

                counterB = i6 % 128

                if (i6 % 2 == 0) {
                    val i7 = 2 % 3
                }
            }
        }
        // The day is recorded after the pager move, so calendarInfo holds the new day once paging
        // is done.
        val calendarInfo = this.calendarInfo!!
        calendarInfo.selectedDay = position
    }

    // Returning true tells the parent that this fragment contributes an options menu, which is
    // where filtersMenuItem can come from.
    override fun providesOptionsMenu(): Boolean {
        val i = 2 % 2
        val i1 = counterA + 69
        val i2 = i1 % 128
        counterB = i2
        val i3 = i1 % 2
        val i4 = i2 + 49
        counterA = i4 % 128
        val i5 = i4 % 2
        return true
    }

    companion object {
        private var staticMarker = '\u0000'
        private var staticBuffer: CharArray? = null
        private val emptyByteKey = byteArrayOf()
        /**
         * The counters are shared by every instance. Each update stores the other counter plus a
         * constant, mod 128, so both stay within 0..127.
         */
        private var counterA: Int = 0
        private var counterB: Int = 0

        /**
         * Resets staticMarker and replaces staticBuffer with an empty array.
         */
        @JvmStatic
        fun initStatics() {
            staticMarker = '\ube89'
            staticBuffer = charArrayOf()
        }

        // Builds a string from the byte table and stores it in out[0]
        @JvmStatic
        private fun decodeString(offsetSeed: Byte, startSeed: Short, lengthSeed: Short, out: Array<Any?>) {
            var index = 4 - offsetSeed * 3
            val table: ByteArray? = emptyByteKey
            val scaled = startSeed * 4
            var value = lengthSeed * 4 + 102
            val result = ByteArray(1 - scaled)
            val last = 0 - scaled
            var position: Int
            if (table == null) {
                val previous = index
                position = 0
                index++
                value = last + -previous
            } else {
                position = 0
            }
            while (true) {
                result[position] = value.toByte()
                if (position == last) {
                    out[0] = java.lang.String(result, 0)
                    return
                }
                position++
                val delta = table!![index]
                index++
                value += -delta
            }
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        private fun <T : Throwable> rethrow(thrown: Throwable): RuntimeException {
            throw thrown as T
        }
    }
}
