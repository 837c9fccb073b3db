/*
 * Builds the bottom navigation bar from the event's settings, keeps it in LiveData, and translates
 * connectivity, tab selection and badge changes into states the UI observes. fetchSource reads a
 * list of raw maps from the settings, then filters, de-duplicates and sorts it. It converts each
 * entry to a BottomNavItem, and initItems sets each item's position and badge callback. initItems
 * also writes the offline-capable tabs back into the saved event. The published item list drives
 * the connectivity combine, which emits Enabled/Disabled states. Rebuilds are triggered by
 * translation updates, the local broadcast (only after registerEventDataReceiver) and
 * refreshItems. onCleared detaches the receiver and the items' reload callbacks.
 */
package com.prirero.android.bottombar

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.OfflineActionFilter
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.node.MissingNode
import com.prirero.android.NavDirectionsType
import com.prirero.android.bottombar.data.BottomNavItem
import com.prirero.android.contentupdates.ContentUpdateManager
import com.prirero.android.functions.PrireRoFunction
import com.prirero.android.spotmanmenu.rows.TabBarItemRow
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.reraa17.R
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import o.ClassResolver
import o.ConnectionState
import o.DatadogUserInfoProvider
import o.DecodeState
import o.NetworkStateMonitor
import o.Pair2
import o.UserInfoDeserializer
import shared.TabSelectionEvent
import shared.TabSelectionEvents
import kotlin.math.sign

/**
 * Every collaborator has a default taken from DatadogUserInfoProvider or a fresh instance, so the
 * no-argument constructor works; manager is not kept as a property and is only used in init to
 * subscribe.
 */
class BottomNavigationViewModel(
    private val eventRepository: UserInfoDeserializer = DatadogUserInfoProvider.deserializer,
    private val broadcastManager: LocalBroadcastManager = DatadogUserInfoProvider.broadcastSender(),
    private val networkStateProvider: NetworkStateMonitor = DatadogUserInfoProvider.networkStateMonitor,
    private val offlineAvailabilityChecker: OfflineActionFilter = OfflineActionFilter(),
    private val tabSelectionEvents: TabSelectionEvents = TabSelectionEvents,
    manager: ContentUpdateManager = DatadogUserInfoProvider.contentUpdateManager,
) : ViewModel(), BottomNavItem.OnBottomNavigationItemReload {

    /**
     * Index of the tab last chosen through selectTab, starting at 0; refreshItems reads it to
     * remember which tab was open.
     */
    var selectedPosition = 0
        private set

    /**
     * Set by refreshItems to the title and position of the tab at selectedPosition, or null when
     * there is no list or the position is out of range.
     */
    var lastSelectedTab: Pair2<String, Int>? = null

    /**
     * Besides backing bottomNavItems, this feeds the connectivity combine through asFlow, so each
     * newly published list re-evaluates the enabled states.
     */
    private val bottomBarItemsState = MutableLiveData<List<BottomNavItem>>()

    init {

        // Each translations update rebuilds the items from the current settings.
        manager.getTranslationsUpdateFlow().onEach {
            fetchSource()
        }.launchIn(viewModelScope)

        // A connection state must hold for 1000 ms before it is used, and combine emits nothing
        // until both a state and an item list exist; after that, a change to either reruns
        // handleNetworkState.
        networkStateProvider.pages.debounce(1000L)
            .combine(bottomBarItemsState.asFlow()) { state, items ->
                handleNetworkState(state, items)
            }.launchIn(viewModelScope)

        // Home selects whatever item is first; ByTitle selects by exact title; other events are
        // ignored, and selectTab's false result for an unknown title is dropped.
        tabSelectionEvents.events.onEach {
            when (it) {
                is TabSelectionEvent.Home -> {
                    bottomNavItems.value?.firstOrNull()?.let { item -> selectTab(item.title) }
                }
                is TabSelectionEvent.ByTitle -> {
                    selectTab(it.title)
                }
                else -> Unit
            }

        }.launchIn(viewModelScope)

    }

    val navigationEvent = MutableLiveData<Void>()

    val disabledItemsState = MutableLiveData<List<ItemState>>()

    /**
     * Holds only the newest badge event, so an observer that becomes active later receives just
     * the last one.
     */
    private var badgeEventState = MutableLiveData<BadgeEvent>()

    /**
     * Any intent delivered to this receiver rebuilds the items; it only receives once
     * registerEventDataReceiver has been called.
     */
    private val eventDataReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshItems()
        }
    }

    val bottomNavItems: LiveData<List<BottomNavItem>>
        get() = bottomBarItemsState

    val itemStates: LiveData<List<ItemState>>
        get() = disabledItemsState

    val badgeEvents: LiveData<BadgeEvent>
        get() = badgeEventState

    /**
     * Connected enables every position, so with 5 items it emits Enabled(0) through Enabled(4);
     * Unknown and any unlisted state leave the previous states untouched.
     */
    private fun handleNetworkState(
        state: ConnectionState,
        items: List<BottomNavItem>
    ) {
        when (state) {
            ConnectionState.Connected -> {
                disabledItemsState.value = List(items.size) { Enabled(it) }
            }
            ConnectionState.Unknown -> Unit
            ConnectionState.Disconnected -> updateItemAvailability(items)
            ConnectionState.ServerUnreachable -> updateItemAvailability(items)
            else -> Unit
        }
    }

    // The first and last tabs always stay enabled; the others only if they work offline.
    private fun updateItemAvailability(items: List<BottomNavItem>) {
        // With 5 items where item 2 is not offline-enabled, the result is Enabled(0), Enabled(1),
        // Disabled(2), Enabled(3), Enabled(4); a single item is both first and last, so it stays
        // enabled.
        disabledItemsState.value = items.mapIndexed { i, item ->
            if (i != 0 && i != items.lastIndex && !offlineAvailabilityChecker.isNavItemOfflineEnabled(item)) {
                Disabled(i)
            } else {
                Enabled(i)
            }
        }
    }

    /**
     * Returns without change when the event is not initialized, the settings are not a map of
     * maps, or the needed entry is missing. Non-map entries are dropped, and distinctBy keeps the
     * first entry for each "id". Entries are sorted by "order", with a missing or non-numeric
     * order counted as 0. Because the sort is stable, orders [2, missing, 1] come out as missing,
     * 1, 2.
     */
    fun fetchSource() {
        if (!eventRepository.isEventInitialized) return
        @Suppress("UNCHECKED_CAST")
        val settings = eventRepository.event.eventSettings as? Map<String, Map<String, Any>> ?: return
        val key = decodeString(
            TextUtils.getOffsetBefore("", 0) + 132,
            charArrayOf(),
            false,
            6 - SystemClock.elapsedRealtime().sign,
            10 - TextUtils.indexOf("", '0'),
        ).intern()
        val source = settings[key] ?: return
        val rawItems = source[""] as? List<*> ?: return
        val bottomBarItems = rawItems.asSequence()
            .filter { it is Map<*, *> }
            .distinctBy { (it as Map<*, *>)["id"] }
            .sortedBy { ((it as Map<*, *>)["order"] as? Number)?.toInt() ?: 0 }
            .toList()
        // Conversion and publishing run on viewModelScope, so the new list replaces the old one
        // only when this coroutine runs; a Jackson conversion failure throws inside this
        // coroutine.
        viewModelScope.launch {
            val mapper = ObjectMapperFactory.getMapper()
            val navItems = bottomBarItems.map { mapper.convertValue(it, BottomNavItem::class.java) }
            bottomBarItemsState.value = initItems(navItems)
        }
    }

    /**
     * Broadcasts refresh the items only after this call; onCleared is the matching unregister.
     */
    fun registerEventDataReceiver() {
        broadcastManager.registerReceiver(
            eventDataReceiver,
            IntentFilter("event_data_replicated_and_calculated")
        )
    }

    private fun unregisterEventDataReceiver() {
        broadcastManager.unregisterReceiver(eventDataReceiver)
    }

    /**
     * Mutates the given items in place, and position becomes each item's index in the sorted list.
     * The offline-capable items are then mirrored as TabBarItemRow entries into the saved event,
     * and the same list instance is returned.
     */
    fun initItems(list: List<BottomNavItem>): List<BottomNavItem> {
        list.forEachIndexed { i, bottomNavItem ->
            bottomNavItem.initBadge(this)
            bottomNavItem.position = i
        }

        list.filter { offlineAvailabilityChecker.isNavItemOfflineEnabled(it) }
            .map {
                TabBarItemRow(
                    it.title,
                    null,
                    it.imgUrl,
                    it.actions,
                    it.id,
                    MissingNode.getInstance(),
                    true
                )
            }.let {
                updateMenuItemsForOffline(it)
            }
        return list
    }

    /**
     * Returns false when there is no list, the list is empty, or no title matches; on duplicate
     * titles the first match wins.
     */
    fun selectTab(title: String): Boolean {
        val item = bottomNavItems.value?.takeIf {
            it.isNotEmpty()
        }?.find { it.title == title } ?: return false
        // True when the chosen item equals (==) the first item in the list, whatever
        // selectedPosition currently is.
        val isSameAsSelected =
            item == bottomNavItems.value?.firstOrNull()

        // Choosing the first tab while not connected opens the offline home with tab id 0 instead
        // of running the item's own actions; selectedPosition is updated on both paths.
        if (isSameAsSelected && !networkStateProvider.isConnected) {
            dispatchAction(
                mapOf(
                    "method" to "presentNav",
                    "params" to mapOf("" to "offline_home", "_tab_id" to 0)
                )
            )
        } else {
            performItemActions(item)
        }

        selectedPosition = item.position
        return true
    }

    /**
     * Actions run in list order, and each first gets a "_tab_id" parameter holding the position as
     * a string, such as "2" for the third tab.
     */
    private fun performItemActions(item: BottomNavItem) {
        item.actions.forEach { action ->
            PrireRoFunction.addParam(action, Pair2("_tab_id", item.position.toString()))
            dispatchAction(action)
        }
    }

    // Runs the action on the shown screen, as an app script's events are.
    private fun dispatchAction(action: Map<String, Any>) {
        DatadogUserInfoProvider.appScriptsExecutor.handleEvents(mapOf("events" to listOf(action)))
    }

    /**
     * A positive value shows its count. A value of 0 or less removes the badge unless
     * displayEmptyBadge is set, in which case it is shown with that value. So (1, 0, true) shows a
     * badge at 1 with count 0, while (1, 0, false) removes it.
     */
    override fun reloadBadge(position: Int, value: Int, displayEmptyBadge: Boolean) {
        when {
            value > 0 -> showBadge(position, value)
            !displayEmptyBadge -> removeBadge(position)
            else -> showBadge(position, value)
        }
    }

    private fun showBadge(position: Int, badgeCount: Int) {
        badgeEventState.value = BadgeEvent(BadgeEvent.Event.Show, position, badgeCount)
    }

    private fun removeBadge(position: Int) {
        badgeEventState.value = BadgeEvent(BadgeEvent.Event.Remove, position)
    }

    /**
     * The old items' reload callbacks are detached before the rebuild so they stop calling
     * reloadBadge. If fetchSource returns early, the old list stays published but its badge
     * callbacks are already detached.
     */
    fun refreshItems() {
        lastSelectedTab = bottomBarItemsState.value?.getOrNull(
            selectedPosition
        )?.let { item ->
            Pair2<String, Int>(item.title, selectedPosition)
        }
        unregisterItemReloads()
        fetchSource()
    }

    private fun unregisterItemReloads() {
        bottomNavItems.value?.let { bottomNavItems ->
            bottomNavItems.forEach {
                it.unregisterItemReload()
            }
        }
    }

    /**
     * Each row is converted by Jackson to a Map<String, Any>, and the list is stored under "items"
     * before the event is saved; nothing happens if the event is not initialized.
     */
    private fun updateMenuItemsForOffline(tabBarItems: List<TabBarItemRow>) {
        if (!eventRepository.isEventInitialized) return
        viewModelScope.launch {
            val event = eventRepository.event
            val items = tabBarItems.map {
                ObjectMapperFactory.getMapper().convertValue(
                    it, object : TypeReference<Map<String, Any>>() {}
                )
            }
            event.setBottomBarItems(mapOf("items" to items))
            eventRepository.saveEvent(event)
        }
    }

    override fun onCleared() {
        super.onCleared()
        unregisterEventDataReceiver()
        unregisterItemReloads()
    }

    companion object {
        /**
         * Companion state is shared by every instance of this ViewModel in the process.
         */
        var selectedPositionCache: Int = R.id.fragment_home
        val itemsById = HashMap<Int, NavDirectionsType>()
        /**
         * Maps tab positions 0 to 4 to fragment destination ids, with position 0 as home; a
         * position above 4 has no entry.
         */
        val tabIds = mapOf(
            0 to R.id.fragment_home,
            1 to R.id.fragment_bottom_1,
            2 to R.id.fragment_bottom_2,
            3 to R.id.fragment_bottom_3,
            4 to R.id.fragment_bottom_4,
        )

        private const val DECODER_SEED = 1547775814
        private val NAME_TABLE = byteArrayOf()

        // Turns a string kept in encoded form back into text at runtime.
        private fun decodeString(
            offset: Int,
            chars: CharArray,
            reverse: Boolean,
            rotation: Int,
            length: Int,
        ): String {
            // The loop never changes state.index itself; it relies on the second reflective call,
            // which receives state, to move the index forward.
            val state = DecodeState()
            var result = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = chars[state.index]
                result[state.index] = (offset + state.current.code).toChar()
                val position = state.index
                val encoded = result[position]
                result[position] = try {
                    val resolved = ClassResolver.resolve(
                        View.combineMeasuredStates(0, 0) + 375,
                        (1 - SystemClock.uptimeMillis().sign).toChar(),
                        15 - ViewConfiguration.getZoomControlsTimeout().sign,
                    ) as Class<*>
                    resolved.getMethod(
                        decodeName(0, 0, 0),
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    ).invoke(null, encoded.code, DECODER_SEED) as Char
                } catch (e: Throwable) {
                    // Reflective invocation wraps the callee's exception, so its cause is rethrown
                    // to surface the original error.
                    throw e.cause ?: e
                }
                try {
                    val resolved = ClassResolver.resolve(
                        KeyEvent.keyCodeFromString("") + 424,
                        (23691 - ExpandableListView.getPackedPositionChild(0L)).toChar(),
                        AndroidCharacter.getMirror('0').code - 20,
                    ) as Class<*>
                    resolved.getMethod(decodeName(0, 1, 0), Any::class.java, Any::class.java)
                        .invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by rotation, so with length 5 and rotation 2, "abcde" becomes "cdeab";
            // a rotation larger than length makes arraycopy throw.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
            }
            // Reverses the whole array, so "cdeab" becomes "baedc"; as above, advancing
            // state.index depends on the reflective call.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1]
                    try {
                        val resolved = ClassResolver.resolve(
                            ViewConfiguration.getGlobalActionKeyTimeout().sign + 423,
                            (23692 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar(),
                            Process.getElapsedCpuTime().sign + 27,
                        ) as Class<*>
                        resolved.getMethod(decodeName(0, 1, 0), Any::class.java, Any::class.java)
                            .invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = reversed
            }
            return String(result)
        }

        // Builds a reflective member name from the name table.
        private fun decodeName(start: Short, base: Int, size: Byte): String {
            val table = NAME_TABLE
            // Output length is 1 - size * 4, so with size 0 the loop writes one byte from base and
            // returns before reading the table; longer names add each table byte to the previous
            // value.
            var index = start * 4 + 4
            var value = base * 2 + 97
            val length = 1 - size * 4
            val out = ByteArray(length)
            val last = length - 1
            var pos = 0
            while (true) {
                out[pos] = value.toByte()
                if (pos == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                value += table[index]
                index++
                pos++
            }
        }
    }

    /**
     * Positions match indexes in the current bottomNavItems list.
     */
    sealed class ItemState(open val position: Int)

    data class Enabled(override val position: Int) : ItemState(position)

    data class Disabled(override val position: Int) : ItemState(position)

    data class BadgeEvent(val event: Event, val position: Int, val value: Int) {
        /**
         * Used for Remove events, where the count is fixed at 0.
         */
        constructor(event: Event, position: Int) : this(event, position, 0)

        enum class Event {
            Show, Remove
        }
    }
}
