/*
 * Shows the user's leads in a Compose screen hosted by a fragment, with two tabs (own leads and
 * other leads), a search bar, multi-select deletion and a scan button. The fragment builds one
 * ComposeView whose content reads screen state and two paging streams from LeadsListViewModel and
 * sends every user action back to that view model. One-off events in the state are acted on during
 * composition and then reported as consumed. The reload receiver's callbacks end in
 * onReloadTriggered, which asks the view model to refresh. Theme colors are picked from the
 * contrast mode and passed down through LocalThemeColors, which most of the composables read.
 */
package com.prirero.android.leads

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prirero.android.R
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ReloadTriggers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.AlertDialog
import androidx.compose.ui.Alignment
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import coil.transform.CircleCropTransformation
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.material.Divider
import androidx.compose.material.FloatingActionButton
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.font.FontWeight
import com.google.accompanist.pager.HorizontalPager
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.foundation.Image
import coil.request.ImageRequest
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.foundation.lazy.LazyColumn
import androidx.paging.compose.LazyPagingItems
import androidx.compose.ui.platform.LocalContext
import app.LocalContrastModeHelper as LocalContrastMode
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import app.LocalTranslations as LocalTranslator
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.focus.focusRequester
import androidx.compose.foundation.text.selection.TextSelectionColors
import shared.Avatar as UserAvatar
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.activity.addCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.unit.dp
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.getValue
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.mutableStateOf
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.res.painterResource
import androidx.compose.runtime.remember
import coil.compose.rememberAsyncImagePainter
import androidx.compose.runtime.rememberCoroutineScope
import com.google.accompanist.pager.rememberPagerState
import shared.resolveImageUrl
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.shadow
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.sp
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.fragment.app.viewModels
import androidx.compose.ui.zIndex

/**
 * The private composables are members of the fragment, which lets them call viewModel and use
 * trHelper and themeHelper without taking them as parameters.
 */
class LeadsListFragment : NavFrg<NavDoc>() {

    /**
     * viewModels creates the view model on first access and keeps it in the fragment's store, so
     * it survives recomposition and configuration changes; the Factory receives the fragment and
     * its arguments.
     */
    internal val viewModel: LeadsListViewModel by viewModels {
        LeadsListViewModel.Factory(this, arguments)
    }

    override fun getReloadTriggers() = ReloadTriggers(mapOf(
        "notifications" to "refresh-lead-list"
    ))

    /**
     * Document changes and notifications both lead to the same full refresh, and the changed
     * document's contents are never inspected; onReceive adds nothing to the base receiver's
     * handling.
     */
    override fun getAppReloadReceiver(): BaseAppReloadReceiver = object : BaseAppReloadReceiver() {
        override fun onDocumentChanged(changedDoc: HashMap<String, Any>) {
            this@LeadsListFragment.onReloadTriggered()
        }

        override fun onNotify() {
            this@LeadsListFragment.onReloadTriggered()
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            super.onReceive(context, intent)
        }
    }

    /**
     * Only the view model is told here; the paging lists themselves are refreshed in the
     * composition when a RefreshLeads event shows up in the screen state.
     */
    override fun onReloadTriggered() {
        viewModel.onRefresh()
    }

    /**
     * The view is built in code, not inflated; with this strategy the composition is disposed when
     * the view leaves the window or is released from a pool, so anything kept with remember, such
     * as the search bar state, starts over after that.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool
            )
            setContent {
                // Coroutines launched from this scope are cancelled when the composition is
                // disposed.
                val scope = rememberCoroutineScope()
                val translator = LocalTranslator.current
                // Only the Dark appearance selects the dark palette; every other appearance value
                // gets the light one.
                val colors = if (LocalContrastMode.current.appearance == ContrastModeHelper.Appearance.Dark) {
                    ThemeColors.dark()
                } else {
                    ThemeColors.light()
                }
                val screenState by viewModel.screenState.collectAsState()
                // While a list has no items loaded its itemCount is 0, and the checks below treat
                // that the same as having no leads.
                val myLeads = viewModel.getMyLeadsPager().collectAsLazyPagingItems()
                val otherLeads = viewModel.getOtherLeadsPager().collectAsLazyPagingItems()
                val keyboardController = LocalSoftwareKeyboardController.current
                // The same remembered requester links the TextField to the LaunchedEffect that
                // focuses it; the open flag and the query are UI-only state and are not stored in
                // the view model.
                val focusRequester = remember { FocusRequester() }
                var isSearchOpen by remember { mutableStateOf(false) }
                var searchQuery by remember { mutableStateOf("") }
                // Example: 0 own leads, 0 other leads and not in search mode gives true, so the
                // full-screen EmptyState replaces the tabs and the floating scan button; in search
                // mode it is always false, so an empty search shows NoSearchResults instead.
                val isEmpty = myLeads.itemCount == 0 &&
                    otherLeads.itemCount == 0 &&
                    !screenState.isInSearchMode

                // Only the oldest pending event is handled per composition
                screenState.events.firstOrNull()?.let { event ->
                    when (event) {
                        is LeadsListEvent.RefreshLeads -> scope.launch {
                            // The refresh calls are launched rather than made inline, so they run
                            // after the current composition pass instead of during it.
                            myLeads.refresh()
                            otherLeads.refresh()
                        }
                        is LeadsListEvent.DismissSearch -> scope.launch {
                            // Dismissing closes the bar but keeps searchQuery, so the old text is
                            // still there the next time the bar opens, unless it was opened
                            // through the toggle, which clears it.
                            keyboardController?.hide()
                            isSearchOpen = false
                        }
                        else -> Unit
                    }
                    // Every event reaching this point, including types not matched above, is
                    // reported consumed by its id right after it is dispatched.
                    viewModel.onEventConsumed(event.id)
                }

                // Back closes the whole activity and does not navigate back inside it.
                val onBackPressed = { requireActivity().finish() }
                // Tied to viewLifecycleOwner and removed on dispose, the callback is registered
                // once for this composition and never outlives it; while it is present and
                // enabled, it intercepts every back press.
                DisposableEffect(Unit) {
                    val callback = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) {
                        onBackPressed()
                    }
                    onDispose { callback.remove() }
                }

                // The selection colors make the text cursor handles and the selection highlight
                // use textPrimary.
                CompositionLocalProvider(
                    LocalThemeColors provides colors,
                    LocalTextSelectionColors provides TextSelectionColors(colors.textPrimary, colors.textPrimary)
                ) {
                    Column(modifier = Modifier.fillMaxSize().background(colors.background)) {
                        Row(modifier = Modifier.fillMaxWidth()) {
                            // When the bar is open, the TextField and the Spacer both have weight
                            // 1 and split the free width equally; when it is closed, only the
                            // Spacer remains and pushes the search button to the end of the row.
                            if (isSearchOpen) {
                                // The open search bar: the query runs on the keyboard's search key
                                TextField(
                                    value = searchQuery,
                                    onValueChange = { searchQuery = it },
                                    modifier = Modifier.weight(1f).focusRequester(focusRequester),
                                    placeholder = { Text(translator.translate("leads.search_placeholder")) },
                                    singleLine = true,
                                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                                    keyboardActions = KeyboardActions(onSearch = {
                                        keyboardController?.hide()
                                        viewModel.onSearch(searchQuery)
                                    })
                                )
                                // Keyed on Unit, so it runs each time the field enters
                                // composition, which means every opening of the bar focuses the
                                // field.
                                LaunchedEffect(Unit) { focusRequester.requestFocus() }
                            }
                            Spacer(Modifier.weight(1f))
                            SearchButton(isSearchOpen) {
                                // One handler both opens and closes the bar, and in either
                                // direction it empties the query and calls onClearSearch, so a
                                // search never carries over into the next opening.
                                isSearchOpen = !isSearchOpen
                                searchQuery = ""
                                viewModel.onClearSearch()
                                keyboardController?.hide()
                            }
                        }
                        when {
                            // The order of the branches matters only for the first one: isEmpty is
                            // already false in search mode, so search results are never hidden by
                            // the empty state.
                            isEmpty -> EmptyState()
                            screenState.isInSearchMode -> {
                                if (screenState.searchResults.isEmpty()) {
                                    NoSearchResults()
                                } else {
                                    SearchResults(screenState)
                                }
                            }
                            else -> Box(modifier = Modifier.weight(1f)) {
                                LeadsTabs(screenState, scope, myLeads, otherLeads)
                            }
                        }
                        // The floating scan button is hidden exactly when EmptyState, which has
                        // its own scan button, or the search view is on screen.
                        if (!isEmpty && !screenState.isInSearchMode) {
                            AddLeadButton()
                        }
                    }
                }
            }
        }
    }

    /**
     * Full-screen placeholder for when neither tab has any lead: an image matching the current
     * appearance, a title, a subtitle and a scan button.
     */
    @Composable
    private fun EmptyState() {
        val colors = LocalThemeColors.current
        val isDarkMode = LocalContrastMode.current.appearance == ContrastModeHelper.Appearance.Dark
        val translator = LocalTranslator.current
        Column(
            modifier = Modifier.fillMaxSize().background(colors.background),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(
                    if (isDarkMode) R.drawable.ic_no_leads_dark else R.drawable.ic_no_leads_light
                ),
                contentDescription = "qr code",
                modifier = Modifier.size(113.dp)
            )
            Text(
                text = translator.translate("leads.empty_state.title"),
                modifier = Modifier.padding(top = 16.dp),
                color = colors.textPrimary,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = translator.translate("leads.empty_state.subtitle"),
                modifier = Modifier.padding(top = 16.dp),
                color = colors.textSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
            // Uses the same navigation bar color lookup as AddLeadButton, so both scan entry
            // points look the same; parseColorOrDefault receives -1 as its fallback.
            Button(
                onClick = { viewModel.onScanLeadClicked() },
                modifier = Modifier.padding(top = 16.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color(
                        themeHelper.parseColorOrDefault(
                            themeHelper.requireTheme().default.path("navigation_bar").path("background_color").asText(),
                            -1
                        )
                    )
                )
            ) {
                Text(
                    text = translator.translate("leads.scan_lead"),
                    color = colors.textPrimary
                )
            }
        }
    }

    /**
     * Fills half the screen height, with a magnifier icon and a message, when a search returns an
     * empty list.
     */
    @Composable
    private fun NoSearchResults() {
        val colors = LocalThemeColors.current
        Column(
            modifier = Modifier.fillMaxHeight(0.5f).fillMaxWidth().background(colors.background),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(R.drawable.magnifying_glass),
                contentDescription = "Magnifying glass",
                modifier = Modifier.size(24.dp),
                tint = colors.textPrimary
            )
            Text(
                text = trHelper.translate("leads.no_results"),
                modifier = Modifier.padding(top = 16.dp),
                color = colors.textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
        }
    }

    /**
     * Starts the same scan action as the empty state button. As the last child of the screen
     * column it sits below the tab content, which takes the remaining height through its weight.
     */
    @Composable
    private fun AddLeadButton() {
        FloatingActionButton(
            onClick = { viewModel.onScanLeadClicked() },
            backgroundColor = Color(
                themeHelper.parseColorOrDefault(
                    themeHelper.requireTheme().default.path("navigation_bar").path("background_color").asText(),
                    -1
                )
            )
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_leads_scan),
                contentDescription = "Scan"
            )
        }
    }

    /**
     * Full-size progress spinner on the secondary background, tinted with the accent color.
     */
    @Composable
    private fun LoadingAnimation() {
        val colors = LocalThemeColors.current
        Box(
            modifier = Modifier.fillMaxSize().background(colors.secondaryBackground),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = colors.accent)
        }
    }

    /**
     * Two-page pager whose current page drives the tab row; a tab tap scrolls the pager, and a
     * swipe moves the selected tab, because both read pagerState.
     */
    @Composable
    private fun LeadsTabs(
        state: LeadsListUiState,
        scope: CoroutineScope,
        myLeads: LazyPagingItems<Lead.MyLead>,
        otherLeads: LazyPagingItems<Lead.OtherLead>
    ) {
        val colors = LocalThemeColors.current
        val isDarkMode = LocalContrastMode.current.appearance == ContrastModeHelper.Appearance.Dark
        val pagerState = rememberPagerState()
        val translator = LocalTranslator.current
        LaunchedEffect(pagerState) {
            // snapshotFlow emits the current page first and then each change, so opening the tabs
            // causes one refresh, and a swipe from page 0 to page 1 causes another.
            snapshotFlow { pagerState.currentPage }.collect { viewModel.onRefresh() }
        }
        Column {
            // The indicator is placed from tabPositions at the current page index, so it follows
            // swipes as well as taps.
            TabRow(
                selectedTabIndex = pagerState.currentPage,
                modifier = Modifier.shadow(8.dp),
                backgroundColor = colors.background,
                indicator = { tabPositions ->
                    TabRowDefaults.Indicator(
                        modifier = Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage]),
                        color = if (isDarkMode) colors.textPrimary else colors.accent
                    )
                },
                tabs = {
                    listOf("leads.my_leads", "leads.other_leads").forEachIndexed { index, titleKey ->
                        Tab(
                            selected = pagerState.currentPage == index,
                            onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
                            text = {
                                Text(
                                    text = translator.translate(titleKey),
                                    color = if (isDarkMode) colors.textPrimary else colors.accent
                                )
                            }
                        )
                    }
                }
            )
            // Kept below the tab row so its shadow stays visible
            HorizontalPager(
                count = 2,
                modifier = Modifier.fillMaxSize().zIndex(-1f),
                state = pagerState,
                verticalAlignment = Alignment.Top
            ) { page ->
                if (page == 0) {
                    // Page 0 gets the full state for selection and deletion; page 1 gets only the
                    // initials flag, because other leads cannot be selected.
                    MyLeadsScreen(state, myLeads)
                } else {
                    OtherLeadsScreen(otherLeads, state.shouldShowUserInitials)
                }
            }
        }
    }

    /**
     * Lists state.searchResults directly, not through paging, and shows the delete controls only
     * when state.showDeleteBlock is set.
     */
    @Composable
    private fun SearchResults(
        state: LeadsListUiState,
    ) {
        val colors = LocalThemeColors.current
        // The dialog flag is local to this composable and is lost when the search view leaves
        // composition.
        var shouldShowDeleteDialog by remember { mutableStateOf(false) }
        Column(modifier = Modifier.background(colors.background)) {
            if (state.showDeleteBlock) {
                DeleteLeadsBlock(
                    state = state,
                    onDeleteClick = { shouldShowDeleteDialog = true },
                    onSelectClicked = { viewModel.onToggleSelection() }
                )
            }
            LazyColumn {
                // Passing isFirst lets LeadRow leave out the divider above the first row.
                items(state.searchResults.size) { index ->
                    LeadRow(
                        lead = state.searchResults[index],
                        isSelectionEnabled = state.isSelectionEnabled,
                        isFirst = index == 0,
                        shouldShowUserInitials = state.shouldShowUserInitials
                    )
                }
            }
        }

        // Confirming closes the dialog before asking the view model to delete; cancel and outside
        // dismissal only close it.
        if (shouldShowDeleteDialog) {
            DeleteLeadAlertDialog(
                onDismiss = { shouldShowDeleteDialog = false },
                onCancel = { shouldShowDeleteDialog = false },
                onDelete = {
                    shouldShowDeleteDialog = false
                    viewModel.onDeleteLeads()
                }
            )
        }
    }

    /**
     * Page of the user's own leads, with the delete and select controls always on top when any
     * leads exist.
     */
    @Composable
    private fun MyLeadsScreen(
        state: LeadsListUiState,
        leads: LazyPagingItems<Lead.MyLead>,
    ) {
        val colors = LocalThemeColors.current
        if (leads.itemCount == 0) {
            LeadsSingleEmptyState(
                text = trHelper.translate("leads.no_leads_my")
            )
            // Because of this early return the dialog flag below exists only while leads are
            // present, so an open dialog is dropped if the list becomes empty.
            return
        }
        var shouldShowDeleteDialog by remember { mutableStateOf(false) }
        Column(modifier = Modifier.background(colors.background)) {
            DeleteLeadsBlock(
                state = state,
                onDeleteClick = { shouldShowDeleteDialog = true },
                onSelectClicked = { viewModel.onToggleSelection() }
            )
            LazyColumn {
                // Indexing LazyPagingItems tells the pager which positions are being read, which
                // drives loading of further pages; a null item, not yet loaded, draws no row at
                // that position.
                items(leads.itemCount) { index ->
                    leads[index]?.let { lead ->
                        LeadRow(
                            lead = lead,
                            isSelectionEnabled = state.isSelectionEnabled,
                            isFirst = index == 0,
                            shouldShowUserInitials = state.shouldShowUserInitials
                        )
                    }
                }
            }
        }

        if (shouldShowDeleteDialog) {
            DeleteLeadAlertDialog(
                onDismiss = { shouldShowDeleteDialog = false },
                onCancel = { shouldShowDeleteDialog = false },
                onDelete = {
                    shouldShowDeleteDialog = false
                    viewModel.onDeleteLeads()
                }
            )
        }
    }

    /**
     * Confirmation dialog whose three outcomes are left to the caller; cancel uses the primary
     * text color and delete uses the accent color.
     */
    @Composable
    private fun DeleteLeadAlertDialog(
        onDismiss: () -> Unit,
        onCancel: () -> Unit,
        onDelete: () -> Unit
    ) {
        val colors = LocalThemeColors.current
        val translator = LocalTranslator.current
        // onDismissRequest fires on a tap outside the dialog or a back press.
        AlertDialog(
            onDismissRequest = { onDismiss() },
            buttons = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End
                ) {
                    TextButton(onClick = onCancel) {
                        Text(text = translator.translate("general.cancel"), color = colors.textPrimary)
                    }
                    TextButton(onClick = onDelete) {
                        Text(text = translator.translate("general.delete"), color = colors.accent)
                    }
                }
            },
            title = { Text(text = translator.translate("leads.delete_dialog.title")) },
            text = { Text(text = translator.translate("leads.delete_dialog.message")) }
        )
    }

    /**
     * Selection toolbar: a delete label with the selected count, shown only in selection mode, and
     * a select/cancel toggle on the right, followed by a divider that is emitted into the caller's
     * layout.
     */
    @Composable
    private fun DeleteLeadsBlock(
        state: LeadsListUiState,
        onDeleteClick: () -> Unit,
        onSelectClicked: () -> Unit
    ) {
        val colors = LocalThemeColors.current
        val selectedItems by viewModel.getSelectedItemsFlow().collectAsState()
        // Example: 3 selected ids give "Delete (3)" in the accent color and make it clickable; 0
        // selected gives "Delete (0)" in the secondary color, and taps are ignored.
        val numberOfSelectedLeads by derivedStateOf { selectedItems.size }
        val hasSelection = numberOfSelectedLeads > 0
        val translator = LocalTranslator.current
        Row(modifier = Modifier.background(colors.background)) {
            AnimatedVisibility(
                visible = state.isSelectionEnabled,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                Text(
                    text = "${translator.translate("general.delete")} ($numberOfSelectedLeads)",
                    modifier = Modifier.clickable(enabled = hasSelection) { onDeleteClick() }.padding(12.dp),
                    color = if (hasSelection) colors.accent else colors.textSecondary
                )
            }
            Spacer(Modifier.weight(1f))
            // The toggle label reads cancel in selection mode and select otherwise, but both call
            // onSelectClicked, so the view model decides which way it switches.
            Text(
                text = translator.translate(if (state.isSelectionEnabled) "general.cancel" else "leads.select"),
                modifier = Modifier.clickable { onSelectClicked() }.padding(12.dp),
                color = colors.accent,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }
        Divider(color = colors.divider)
    }

    /**
     * Page of leads from others: no selection toolbar and no checkboxes, because
     * isSelectionEnabled is always false here.
     */
    @Composable
    private fun OtherLeadsScreen(
        leads: LazyPagingItems<Lead.OtherLead>,
        shouldShowUserInitials: Boolean
    ) {
        val colors = LocalThemeColors.current
        val translator = LocalTranslator.current
        if (leads.itemCount == 0) {
            LeadsSingleEmptyState(
                text = translator.translate("leads.no_leads_others")
            )
            return
        }
        LazyColumn(modifier = Modifier.background(colors.background)) {
            items(leads.itemCount) { index ->
                leads[index]?.let { lead ->
                    LeadRow(
                        lead = lead,
                        isSelectionEnabled = false,
                        isFirst = index == 0,
                        shouldShowUserInitials = shouldShowUserInitials
                    )
                }
            }
        }
    }

    /**
     * Row for any lead kind; by default the checkbox and the row tap forward lead.id to the view
     * model, and callers may replace either callback.
     */
    @Composable
    internal fun LeadRow(
        lead: Lead,
        isSelectionEnabled: Boolean,
        isFirst: Boolean,
        onLeadSelected: (String) -> Unit = { viewModel.onLeadSelected(it) },
        onLeadClicked: (String) -> Unit = { viewModel.onLeadClicked(it) },
        shouldShowUserInitials: Boolean
    ) {
        val colors = LocalThemeColors.current
        // Drawing the divider above every row except the first places dividers only between rows.
        if (!isFirst) {
            Divider(color = colors.divider)
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp, horizontal = 0.dp)
                .height(42.dp)
                .clickable { onLeadClicked(lead.id) },
            verticalAlignment = Alignment.CenterVertically
        ) {
            AnimatedVisibility(
                visible = isSelectionEnabled,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // Only MyLead carries isSelected, so for other kinds the box always shows
                // unchecked; the checked value comes from the lead, so the box changes only when
                // new data with the updated flag arrives.
                Checkbox(
                    checked = (lead as? Lead.MyLead)?.isSelected == true,
                    onCheckedChange = { onLeadSelected(lead.id) },
                    enabled = isSelectionEnabled
                )
            }
            Avatar(lead, Modifier.padding(start = 12.dp), shouldShowUserInitials)
            Column(modifier = Modifier.padding(start = 12.dp).fillMaxHeight()) {
                Text(
                    text = lead.representation,
                    color = colors.textPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                // The second line appears only when representationLine2 is not null.
                lead.representationLine2?.let { line2 ->
                    Text(
                        text = line2,
                        modifier = Modifier.padding(top = 4.dp),
                        color = colors.textSecondary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal
                    )
                }
                // Leads from others get an extra line naming lead.representative.
                if (lead is Lead.OtherLead) {
                    Text(
                        text = lead.representative,
                        modifier = Modifier.padding(top = 4.dp),
                        color = colors.textSecondary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal
                    )
                }
            }
        }
    }

    /**
     * The resolved URL is remembered per representationImage, so a new image value discards any
     * fallback set after an earlier load error.
     */
    @Composable
    private fun Avatar(lead: Lead, modifier: Modifier, shouldShowUserInitials: Boolean) {
        var imageUrl by remember(lead.representationImage) {
            mutableStateOf(resolveImageUrl(lead.representationImage).orEmpty())
        }
        // The placeholder photo is replaced by initials when those are enabled
        val displayedUrl = if (imageUrl.contains("icon.nophoto/file.png") && shouldShowUserInitials) null else imageUrl
        // Example: a URL containing icon.nophoto/file.png with initials on gives no painter, so
        // UserAvatar receives a gray painter, the representation text and true as its last
        // argument. A load error with initials on switches imageUrl to that placeholder path, and
        // the next composition takes this same branch.
        val painter = displayedUrl?.let {
            val request = ImageRequest.Builder(LocalContext.current)
                .data(imageUrl)
                .listener(onError = { _, _ ->
                    if (shouldShowUserInitials) {
                        imageUrl = "icon.nophoto/file.png"
                    }
                })
                .transformations(CircleCropTransformation())
            rememberAsyncImagePainter(request.build())
        }
        // UserAvatar receives the full representation text when initials are enabled, and an empty
        // string otherwise.
        val initials = if (shouldShowUserInitials) lead.representation else ""
        Box(modifier = modifier) {
            UserAvatar(42.dp, painter ?: ColorPainter(Color.Gray), initials, painter == null)
        }
    }

    /**
     * The icon is the same in both states; only the content description changes, and onClear
     * serves as the open/close toggle.
     */
    @Composable
    private fun SearchButton(
        searchOpen: Boolean,
        onClear: () -> Unit
    ) {
        IconButton(onClick = { onClear() }) {
            Icon(
                painter = painterResource(R.drawable.magnifying_glass),
                contentDescription = if (searchOpen) "Clear" else "Search"
            )
        }
    }

    /**
     * Per-tab empty message under a scan icon; it fills the width but not the height, so it sits
     * at the top of the page.
     */
    @Composable
    private fun LeadsSingleEmptyState(text: String) {
        val colors = LocalThemeColors.current
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.background)
                .padding(horizontal = 16.dp, vertical = 40.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_leads_scan),
                contentDescription = "Scan",
                modifier = Modifier.size(24.dp),
                tint = colors.textPrimary
            )
            Text(
                text = text,
                modifier = Modifier.padding(top = 8.dp),
                color = colors.textSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
        }
    }

}
