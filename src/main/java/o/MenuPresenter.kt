/*
 * Builds the menu's rows and publishes them with one-shot items through a StateFlow of
 * MenuUiState. The init block collects four flows in the presenter scope: translation updates and
 * finished syncs append items, connection changes set isConnected and fill default rows when
 * offline with none, and event changes refresh profile rows and reset everything when the event's
 * appEIDPID differs. showDoc takes nav documents from the theme, and updateNavDocs inflates them
 * into rows in a coroutine, then replaces the state. requestSync sets a flag, so the next false
 * from isSyncing adds a success message and restamps the sync row time.
 */
package o

import app.MustacheHelper
import androidx.lifecycle.asFlow
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.prirero.android.contentupdates.ContentUpdateManager
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.SpotManRowNavDoc
import com.prirero.android.models.navdoc.EnumNavDoc
import com.prirero.android.models.navdoc.RowNavDoc
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.spotmanmenu.rows.ItemRow
import com.prirero.android.spotmanmenu.rows.ProfileRow
import com.prirero.android.spotmanmenu.rows.Row
import com.prirero.android.spotmanmenu.rows.SyncRow
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * Presenter for the main Spotman menu.
 *
 * This presenter is responsible for building and managing the main menu UI state,
 * including rows, navigation documents, and synchronization logic.
 */
internal class MenuPresenter(
    private val themeHelper: ThemeHelper = ThemeHelper.Companion.getInstance(),
    private val syncManager: SyncManager = AppServices.syncManager(),
    internal val userState: UserState = AppServices.userState(),
    private val itemMenuProvider: ItemMenuProvider = AppServices.itemMenuProvider(),
    private val networkMonitor: NetworkStateMonitor = AppServices.networkMonitor(),
    contentUpdateManager: ContentUpdateManager = AppServices.contentUpdateManager(),
) : CoroutinePresenter() {
    /**
     * Set by requestSync after a sync starts and cleared by compareAndSet in the sync-finished
     * collector, so each request yields at most one success message.
     */
    private val syncRequested = AtomicBoolean(false)

    /**
     * The starting state is a clean slate with no rows; isAnonymous is read once here.
     */
    private val _state =
        MutableStateFlow<MenuUiState<List<Row>>>(
            MenuUiState(
                cleanSlate = true,
                isAnonymous = userState.isAnonymous(),
            ),
        )
    val uiState = _state.asStateFlow()

    /**
     * The nav docs last applied; updateNavDocs compares against them to skip rebuilding identical
     * menus.
     */
    private var navDocs: List<RowNavDoc> = emptyList()
    /**
     * Null when no event exists at construction, so the first event seen always counts as a change
     * and triggers a reset.
     */
    private var appEid: String? = if (userState.hasEvent) userState.event.appEIDPID else null

    /**
     * Used for SyncRow times, e.g. a sync at 14:05:09 shows as "14:05:09".
     */
    private val timeFormatter = DateTimeFormat.forPattern("HH:mm:ss")

    init {
        contentUpdateManager.translationsUpdateFlow
            .onEach { _state.update { it.copy(items = it.items + TranslationsUpdated) } }
            .launchIn(PresenterScopes.scope(this))

        // Only Connected sets isConnected; Connecting gives false here, although
        // refreshRowsIfOnline counts it as online.
        networkMonitor.connectionStates()
            .onEach { cp ->
                _state.update { it.copy(isConnected = cp == ConnectionState.Connected) }
                // This fills default rows only when the state is neither Connected nor Connecting
                // and the rows are null or empty.
                refreshRowsIfOnline(this, cp)
            }
            .launchIn(PresenterScopes.scope(this))

        // NonNullEventFilter drops emissions while there is no event, so userState.event below is
        // read only when an event exists.
        NonNullEventFilter(userState.eventChanged.asFlow(), this)
            .onEach {
                // Profile rows are refreshed on every event change, even when the appEIDPID stays
                // the same.
                refreshProfileRows(this)

                val event = userState.event
                val eventAppEid = event.appEIDPID
                if (appEid != eventAppEid) {
                    // A different event drops all rows and items; navDocs is cleared below so the
                    // next showDoc is not skipped as unchanged.
                    _state.emit(
                        MenuUiState(
                            cleanSlate = true,
                            isAnonymous =
                                userState.isAnonymous(),
                        ),
                    )
                    appEid = eventAppEid
                    clearSyncState()
                    navDocs = emptyList()
                }
            }
            .launchIn(PresenterScopes.scope(this))

        val syncFlow = syncManager.isSyncing().asFlow()
        // NonFalseFlow passes only false values, so this runs when syncing stops, not when it
        // starts.
        NonFalseFlow(syncFlow)
            .onEach {
                if (syncRequested.compareAndSet(true, false)) {
                    // Null rows stay null; only SyncRow entries get a new time.
                    _state.update { state ->
                        state.copy(
                            items = state.items + ShowMessage("sync.success"),
                            rows = state.rows?.withSyncTime(),
                        )
                    }
                }
            }
            .launchIn(PresenterScopes.scope(this))
    }

    /**
     * With animate true the rows are rebuilt even when the nav docs equal the last applied ones.
     */
    fun showDoc(
        doc: EnumNavDoc,
        animate: Boolean = false,
    ) {
        // buildNav may also add a profile_new_row_nav entry to eventData, which inflation then
        // reads.
        val (navDocs, eventData) = buildNav(doc)
        updateNavDocs(navDocs, eventData, animate)
    }

    fun requestSync(notify: Boolean = false) {
        if (!syncManager.canSync()) {
            _state.update { it.copy(items = it.items + ShowMessage("sync.cooldown")) }
            return
        }
        // notify picks which flag is set: requestSync() gives syncRequested=true,
        // notifySync=false, and requestSync(true) gives the reverse.
        _state.update { it.copy(syncRequested = !notify, notifySync = notify) }
        syncManager.sync(true)
        syncRequested.set(true)
    }

    private fun updateNavDocs(
        navDocs: List<RowNavDoc>,
        eventData: JsonNode,
        animate: Boolean,
    ) {
        // List equality compares elements with equals, so an equal but rebuilt list still counts
        // as unchanged.
        if (!animate && this.navDocs == navDocs) return
        // Returning here leaves this.navDocs unchanged, so a later call with the same docs still
        // builds.
        if (!networkMonitor.isReady()) return

        // Stored before the rows exist, so an equal call made while this build runs is skipped.
        this.navDocs = navDocs

        // A copy is reordered so the stored list keeps the theme's order.
        val navDocs = navDocs.toMutableList()

        // Always move the sync row to the last position
        val syncRowIndex = navDocs.indexOfFirst { it.rowRenderType == RowRenderType.SyncRow }
        // Only the first sync row moves, e.g. [A, Sync, B] becomes [A, B, Sync].
        if (syncRowIndex >= 0) {
            val removed = navDocs.removeAt(syncRowIndex)
            navDocs.add(removed)
        }

        PresenterScopes.scope(this).launch {
            // Profile docs bypass the inflater when an event exists; other docs are dropped if
            // inflation returns null, the attributes mark them visible=false, or inflation or
            // RowFactory.create throws.
            val rows = navDocs.mapNotNull { doc ->
                if (doc.rowRenderType in listOf(RowRenderType.SpotManNewProfileRow, RowRenderType.SpotManProfileRow) && userState.hasEvent) {
                    return@mapNotNull profileRow(doc)
                }

                runCatching {
                    doc.inflater.inflate(eventData)
                        ?.takeIf { it.attributes?.get("visible") != false }
                        ?.let { RowFactory.create(it, doc, syncManager.lastSyncTime() ?: DateTime.now()) }
                }.getOrNull()
            }.withItemMenu()

            // Runs in its own coroutine, so the state update below does not wait for the event to
            // be stored.
            rows.loadMenuItems()
            // Every field except rows and isAnonymous takes MenuUiState's defaults, which drops
            // queued items and the connection and sync flags.
            _state.update { MenuUiState(rows = rows, isAnonymous = userState.isAnonymous()) }
        }
    }

    /**
     * Uses the last sync time, or the current time if none is recorded.
     */
    private fun List<Row>.withSyncTime(): List<Row> =
        map { row ->
            when (row) {
                is SyncRow -> {
                    row.copy(
                        time =
                            timeFormatter.print(
                                syncManager.lastSyncTime() ?: DateTime.now(),
                            ),
                    )
                }

                else -> {
                    row
                }
            }
        }

    /**
     * Each ItemRow gets its menu entries from itemMenuProvider; other rows pass unchanged.
     */
    private fun List<Row>.withItemMenu() =
        map { row ->
            when (row) {
                is ItemRow -> row.copy(menuItems = itemMenuProvider.resolve(row))
                else -> row
            }
        }

    private fun clearSyncState() {
    }

    /**
     * Does nothing without an event. Otherwise it stores the rows in the event as {"items": [one
     * map per row]} and pushes the event back to user state.
     */
    private fun List<Row>.loadMenuItems() {
        if (!userState.hasEvent) return

        // The labeled this picks the presenter, because plain this here is the receiver list.
        PresenterScopes.scope(this@MenuPresenter).launch {
            val event = userState.event
            val data = mapOf("items" to this@loadMenuItems.map { ObjectMapperFactory.getObjectMapper().convertValue(it, MenuItemMapTypeReference()) })
            event.setMenuItems(data)
            userState.updateEvent(event)
        }
    }

    /**
     * Recomputes name, subtitle and photo for each ProfileRow from the current event; it is only
     * reached through NonNullEventFilter, so an event exists.
     */
    private fun refreshProfileRows(presenter: MenuPresenter) {
        _state.update {
            it.copy(
                rows =
                it.rows?.map { row ->
                    if (row is ProfileRow) {
                        val event = userState.event
                        row.copy(
                            name = "${event.userFirstName} ${event.userLastName}",
                            subtitle = presenter.resolveLabel(row.subtitleKey),
                            photo = "${event.userId}-photo/photo",
                        )
                    } else {
                        row
                    }
                },
            )
        }
    }

    /**
     * Reads subtitle, disable_user_photo and banner from the data source params, and a missing or
     * wrongly typed value falls back to "", false or "".
     */
    private fun profileRow(doc: RowNavDoc): ProfileRow {
        val args = doc.dataSource?.params ?: emptyMap()
        val event = userState.event
        val subtitleKey = args.getOrDefault("subtitle", "") as? String ?: ""
        val subtitle = resolveLabel(subtitleKey)
        val docId = doc.id ?: ""
        val name = "${event.userFirstName} ${event.userLastName}"
        val disableUserPhotoLoading = args.getOrDefault("disable_user_photo", false) as? Boolean ?: false
        // Same photo path format as refreshProfileRows uses, e.g. userId 42 gives
        // "42-photo/photo".
        val userPhoto = "${event.userId}-photo/photo"
        val banner = args.getOrDefault("banner", "") as? String ?: ""

        return ProfileRow(
            name,
            subtitle,
            subtitleKey,
            userPhoto,
            disableUserPhotoLoading,
            banner,
            docId,
            doc.navEventSpecs.map { MustacheHelper.render(it.target, RenderValues(emptyMap())) },
            doc.rowThemeOverride,
        )
    }

    /**
     * Three fixed keys are handled directly; any other key is looked up in the event's user map,
     * and a missing or non-string value gives "".
     */
    private fun resolveLabel(label: String): String {
        return when (label) {
            "labelMyProfile" -> AppServices.translations()
                .translate("section_title.my_profile")
            "eventName" -> userState.event.eventName
            "nothing" -> ""
            else -> userState.event.user.getOrDefault(label, "") as? String ?: ""
        }
    }

    private fun buildNav(doc: EnumNavDoc): Pair<List<RowNavDoc>, JsonNode> {
        // Cast to ObjectNode below when the banner layout is on, so then the theme's nav data must
        // be a JSON object.
        var eventData: JsonNode = themeHelper.getTheme().getNav(doc)

        val navDocs =
            buildList<RowNavDoc> {
                // Headers come first, then the elements not shown in the nav bar.
                addAll(doc.headers)
                val nonNavBarElements = doc.nonNavBarElements()
                if (doc.isBannerLayoutEnabled) {
                    // Renames only when exactly one element uses the profile row type; the data
                    // copy below happens in either case.
                    nonNavBarElements.renameProfileNav()
                    // Add new profile nav row to map to
                    eventData = (eventData as ObjectNode).set(
                        PROFILE_NEW_ROW_NAV,
                        eventData.get(PROFILE_ROW_NAV),
                    )
                }
                addAll(nonNavBarElements)
            }
        return Pair(navDocs, eventData)
    }

    companion object {
        /**
         * These names serve both as render types and as field names in the nav data.
         */
        private const val PROFILE_ROW_NAV = "profilerow_nav"
        private const val PROFILE_NEW_ROW_NAV = "profile_new_row_nav"

        private fun refreshRowsIfOnline(
            presenter: MenuPresenter,
            cp: ConnectionState,
        ) {
            // Connecting counts as online, so default rows appear only when fully disconnected.
            val isOnline = cp in arrayOf(ConnectionState.Connected, ConnectionState.Connecting)

            if (isOnline) return
            // Null rows count as empty, so a fresh presenter that goes offline gets default rows.
            val isEmpty = presenter._state.value.rows?.isEmpty() ?: true
            if (!isEmpty) return

            val rows = DefaultRows.create(presenter.userState)
            presenter._state.update { it.copy(rows = rows) }
        }

        /**
         * A null doc gives an empty list. Otherwise elements must be non-null and every element a
         * SpotManRowNavDoc, or this throws.
         */
        private fun EnumNavDoc?.nonNavBarElements(): List<SpotManRowNavDoc> =
            if (this == null) {
                emptyList()
            } else {
                elements!!
                    .map { element -> element as SpotManRowNavDoc }
                    .filter { element -> element.isInNavBar.not() }
            }

        /**
         * Changes the matching element's renderInfo in place, so the caller's list sees the new
         * render type.
         */
        private fun List<SpotManRowNavDoc>.renameProfileNav() =
            singleOrNull { it.renderInfo.rowNavRenderType == PROFILE_ROW_NAV }
                ?.renderInfo?.setRowNavRenderType(PROFILE_NEW_ROW_NAV)
    }

    /**
     * Holds a pager, its adapter and a recycler view as private properties, with no members of its
     * own.
     */
    class MenuViews(
        private val viewPager: ViewPager2,
        private val adapter: MenuPagerAdapter,
        private val recyclerView: RecyclerView,
    )
}
