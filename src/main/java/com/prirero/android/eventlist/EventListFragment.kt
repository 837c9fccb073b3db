/*
 * Shows the user's installed events and pending invitations in a grid, along with a card for the
 * currently selected event, a filter bar and an animated search bar, all driven by
 * EventListViewModel. Data flows in through the view model's LiveData streams: eventsRowList fills
 * the adapter (or leaves for the landing screen when it is null), selectedEventLive fills the
 * current-event card, actions carries navigation and layout commands, and errors opens a dialog.
 * Input flows back out: row taps, the current-event card, remove dialogs and back presses call
 * into the view model. Invitation rows first download legal requirements, which may show a policy
 * dialog before navigating to the sync screen. The binding exists only from onViewCreated to
 * onDestroyView, and the toolbar menu items are filled in setToolbarMenu, so updateLayout and
 * animateSearch need the options menu to have been created first.
 */
package com.prirero.android.eventlist

import android.animation.Animator
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.EditorInfo

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.viewModels
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager

import com.prirero.android.PrireRoActivity
import com.prirero.android.adapters.decoration.SpacingDecoration
import com.prirero.android.databinding.FragmentEventsBinding
import com.prirero.android.di.PictureInPictureActivities
import com.prirero.android.dialogs.RemoveInstalledEventDialog
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.eventlist.data.EventListActionType
import com.prirero.android.eventlist.data.EventRowInfo
import com.prirero.android.eventlist.view.EventListFilterLayout
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.legalrequirements.LegalRequirementsManager
import com.prirero.android.legalrequirements.PrireRoPolicyCreator
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.legalrequirements.dialog.EventPolicyDialog
import com.prirero.android.modules.watermark.WatermarkViewModel
import com.prirero.android.utils.analytics.events.TimedEvent
import com.prirero.android.utils.analytics.events.UsageEvent
import com.prirero.reraa17.R

import org.joda.time.format.DateTimeFormat

import androidx.appcompat.app.AlertDialog
import app.DeviceUtils as KeyboardUtils
import app.EventListAdapter
import common.ErrorMessage
import common.EventListAction
import common.EventListData
import common.hide
import common.show
import o.DatadogUserInfoProvider
import o.DeviceContext
import o.EventDispatcher
import o.ImageLoader
import o.PrireRoApplication
import o.TrHelper
import o.VitalLogger
import o.addDebouncedTextWatcher
import shared.AccountsDialog

/**
 * The fragment_events layout id is passed to CoreFragment, and onViewCreated binds that inflated
 * view to FragmentEventsBinding.
 */
class EventListFragment : CoreFragment(R.layout.fragment_events) {

    companion object {

        const val FROM_ACTIVATION = ""
        const val NEW_ACCOUNT = "new_account"

        /**
         * Argument key: whether the toolbar shows the back icon
         */
        const val SHOW_BACK_ICON = ""

        const val HIDE_INNER_EVENTS = "hide_inner_events"
        const val SEARCH_ANIMATION_DURATION = 400
        const val SEARCH_DEBOUNCE = 250

        @JvmStatic
        @JvmOverloads
        fun navDirection(
            showBackIcon: Boolean = true,
            fromActivation: Boolean = false
        ): NavDirections = object : NavDirections {
            override val actionId = R.id.to_fragment_event_list
            override val arguments = createArguments(showBackIcon, fromActivation)
        }

        /** The event list shown in place of the logged-out event's screens. */
        @JvmStatic
        fun newInstance() = EventListFragment().apply { arguments = createArguments(false, false) }

        /**
         * Every bundle built here sets fullscreen to true and with_toolbar to false, next to the
         * two caller-supplied flags.
         */
        fun createArguments(showBackIcon: Boolean, fromActivation: Boolean): Bundle = bundleOf(
            "fullscreen" to true,
            "with_toolbar" to false,
            SHOW_BACK_ICON to showBackIcon,
            FROM_ACTIVATION to fromActivation
        )
    }

    private var watermark: View? = null
    private var _binding: FragmentEventsBinding? = null
    /**
     * The !! getter throws NullPointerException if it is used before onViewCreated assigns
     * _binding or after onDestroyView clears it, for example from a late callback.
     */
    val binding: FragmentEventsBinding get() = _binding!!
    lateinit var legalButton: MenuItem
    lateinit var accountsButton: MenuItem
    lateinit var searchButton: MenuItem
    lateinit var backButton: Drawable
    private lateinit var searchTextWatcher: TextWatcher
    /**
     * This is the search bar's y, captured once in initViews. animateSearch slides toward it when
     * showing and puts the bar back at it after every animation.
     */
    private var searchLayoutShownY = 0f
    private lateinit var adapter: EventListAdapter

    /**
     * The Factory receives this fragment and its arguments, and the view model is scoped to this
     * fragment through viewModels.
     */
    private val viewModel by viewModels<EventListViewModel> { EventListViewModel.Factory(this, arguments) }

    private var showBackIcon = false
    /**
     * This keeps its initial value unless init finds a stored link that is neither null nor empty.
     * The legal menu item is visible only while it is non-empty.
     */
    private var eventListLegalDocumentUrl = ""

    override val viewName: String get() = "event-list"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key and a missing arguments bundle both fall back to showing the back icon.
        showBackIcon = arguments?.getBoolean(SHOW_BACK_ICON, true) ?: true
        init()

        // This makes onCreateOptionsMenu run, and that is where the toolbar menu items and their
        // listeners are created.
        setHasOptionsMenu(true)
    }

    fun init() {
        val storedEventListLegalDocumentLink = DatadogUserInfoProvider.legalRequirements().getStoredEventListLegalDocumentLink()
        if (!storedEventListLegalDocumentLink.isNullOrEmpty()) {
            eventListLegalDocumentUrl = storedEventListLegalDocumentLink
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentEventsBinding.bind(view)
        // The watermark view belongs to the activity's layout, not this fragment's, so it is
        // looked up through the activity. It may be null, which is why hideWatermark and
        // showWatermark use safe calls.
        watermark = requireActivity().findViewById(R.id.watermark)
        // The order matters. The adapter must exist before initListeners, because the filter
        // listener and search use it. subscribe runs last so the observers find the views and
        // adapter ready.
        initViews()
        initAdapter()
        initListeners()
        // Only when an event is initialized does its translated title become the accessibility
        // description of the current-event image.
        if (DatadogUserInfoProvider.deserializer.isEventInitialized) {
            binding.currentEventImage.contentDescription = TrHelper.getInstance().translateField("title", DatadogUserInfoProvider.deserializer.event.eventDescription)
        }
        subscribe()
    }

    private fun initViews() {
        initToolbar()

        val translationsService = TrHelper.getInstance()
        searchLayoutShownY = binding.searchLayout.y
        // The flags are ORed onto the existing options. They keep the keyboard from opening a
        // full-screen or extracted editor, and they give it a Done action.
        binding.searchText.imeOptions =
            binding.searchText.imeOptions or EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_DONE
        binding.searchText.hint = translationsService.translate("eventslist.search.placeholder")

        updateCurrentEventWidth()

        // User gestures on the refresh view are disabled. It serves only as a progress indicator
        // through showRefreshingProgress and hideRefreshingProgress.
        binding.eventListRefresh.isEnabled = false

        applyFabThemeColor()

        binding.currentEventLabel.text = translationsService.translate("eventslist.sections.current_event")
        binding.noInstanceError.text = translationsService.translate("eventslist.invitations.no_invite")
    }

    private fun initToolbar() {
        // The !! throws if the drawable is missing. The icon is tinted white before the toolbar
        // gets it.
        backButton = ResourcesCompat.getDrawable(resources, R.drawable.arrow_left, null)!!
        backButton.setTint(ContextCompat.getColor(requireContext(), R.color.white))
        binding.eventsToolbar.navigationIcon = backButton
        binding.eventsToolbar.setNavigationContentDescription("Back")
        (activity as? PrireRoActivity)?.setSupportActionBar(binding.eventsToolbar)
        (activity as? PrireRoActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(showBackIcon)
        // Only when hasNavIcon is true do toolbar navigation taps go to the view model's back
        // handling, the same path a system back press takes.
        if (hasNavIcon) {
            binding.eventsToolbar.setNavigationOnClickListener {
                viewModel.handleOnBackPressed(this)
            }
        }
    }

    private fun subscribe() {
        // The progress indicator stays on until the first list or the first error arrives, since
        // both observers hide it.
        showRefreshingProgress()
        viewModel.eventsRowList.observe(viewLifecycleOwner) { content ->
            hideRefreshingProgress()
            if (content != null) {
                refreshEventList(content)
            } else {
                // A null list sends the user to the landing screen. Popping nav_graph inclusively
                // empties the back stack, so back cannot return here.
                findNavController().navigate(
                    R.id.to_fragment_landing,
                    null,
                    NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build(),
                    null
                )
            }
        }
        viewModel.selectedEventLive.observe(viewLifecycleOwner) { showCurrentEvent(it) }
        // Each action's data is force-unwrapped and cast to the type it expects: PrireRoEvent for
        // POP_FRAGMENT and SWITCH_EVENT, Boolean for UPDATE_LAYOUT, String act code for
        // INSTALL_INVITATION. Other types and null actions do nothing.
        viewModel.actions.observe(viewLifecycleOwner) { uiEvent ->
            when (uiEvent?.action) {
                EventListActionType.POP_FRAGMENT -> popFragmentEventually(uiEvent!!.data!! as PrireRoEvent)
                EventListActionType.SWITCH_EVENT -> switchEvent(uiEvent!!.data!! as PrireRoEvent)
                EventListActionType.CLEAR_TOOLBAR_NAVIGATION -> clearToolbarNavigationIcon()
                EventListActionType.UPDATE_LAYOUT -> updateLayout(uiEvent!!.data!! as Boolean)
                EventListActionType.HIDE_WATERMARK -> hideWatermark()
                EventListActionType.SHOW_WATERMARK -> showWatermark()
                EventListActionType.INSTALL_INVITATION -> installInvitationOrShowLegalRequirements(uiEvent!!.data!! as String)
                else -> Unit
            }
        }
        viewModel.errors.observe(viewLifecycleOwner) { error ->
            hideRefreshingProgress()
            showErrorDialog(error)
        }
    }

    private fun applyFabThemeColor() {
        // Both colors come from the theme's activation-screen button config. parseColorOrDefault
        // falls back to the primary color for the background and to white for the icon.
        val activationScreenConfig = getThemeHelper().requireTheme().activationScreens
        //button bg
        val buttonColor = activationScreenConfig.path("button").path("background_color").asText()
        val buttonColorValue =
            getThemeHelper().parseColorOrDefault(buttonColor, ContextCompat.getColor(requireContext(), R.color.primary))
        binding.eventListAdd.backgroundTintList = ColorStateList.valueOf(buttonColorValue)

        //button icon
        val iconColor = activationScreenConfig.path("button").path("title").path("font_color").asText()
        val iconColorValue = getThemeHelper().parseColorOrDefault(
            iconColor,
            ContextCompat.getColor(requireContext(), android.R.color.white)
        )
        ImageViewCompat.setImageTintList(binding.eventListAdd, ColorStateList.valueOf(iconColorValue))
    }

    private fun updateCurrentEventWidth() {
        if (DeviceContext.instance.isTablet()) {
            // The width is set in a posted block, after llCurrentEvent has been laid out and has a
            // real width. For example, a 1000 px row gives a 700 px card. On phones the card keeps
            // its layout width.
            binding.llCurrentEvent.post {
                // the current event card takes 70% of the row width
                val layoutParams = binding.currentEventCard.layoutParams
                layoutParams.width = (binding.llCurrentEvent.width * 0.7f).toInt()
                binding.currentEventCard.layoutParams = layoutParams
            }
        }
    }

    private fun initListeners() {
        binding.currentEventCard.setOnClickListener {
            val eventListViewModel = viewModel
            // Tapping the card reselects the already installed event through the view model, but
            // only when one is initialized.
            if (DatadogUserInfoProvider.deserializer.isEventInitialized) {
                eventListViewModel.onEventSelected(DatadogUserInfoProvider.deserializer.event)
            }
        }

        // A long press offers removal of the current event, and returning true consumes the press
        // so no click follows.
        binding.currentEventCard.setOnLongClickListener {
            RemoveInstalledEventDialog(
                viewModel,
                DatadogUserInfoProvider.deserializer.event
            ).show(childFragmentManager, "remove_installed_event_dialog")
            return@setOnLongClickListener true
        }
        binding.filterControls.setListener(
            object : EventListFilterLayout.FilterListener {
                override fun onFilterSelected(type: EventListFilterLayout.FilterType) {
                    adapter.setFilterType(type)
                }
            }
        )
        binding.eventListAdd.setOnClickListener {
            findNavController().navigate(R.id.to_fragment_landing, null, null, null)
        }

        // search runs only after the text has stopped changing for the debounce delay, and only
        // while isActive is true. The watcher is stored so onDestroyView can remove it.
        searchTextWatcher = binding.searchText.addDebouncedTextWatcher(SEARCH_DEBOUNCE.toLong()) {
            if (isActive) {
                search(it)
            }
        }

        // While search is open, back closes it, restores the current-event card and clears the
        // query. Otherwise it pops the navigation back stack.
        binding.searchBack.setOnClickListener {
            KeyboardUtils.hideKeyboard(context, it)
            if (binding.searchLayout.visibility == View.VISIBLE) {
                animateSearch(false)
                showCurrentEvent()
                binding.searchText.setText(null)
            } else {
                findNavController().popBackStack()
            }
        }
        binding.searchClose.setOnClickListener {
            // With text present, the first tap only clears the query. A tap on an empty field
            // closes search and hides the keyboard.
            if (TextUtils.isEmpty(binding.searchText.text.toString())) {
                animateSearch(false)
                showCurrentEvent()
                KeyboardUtils.hideKeyboard(context, binding.searchText)
            } else {
                binding.searchText.setText(null)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The callback is tied to the view lifecycle, so it is removed when the view is destroyed.
        // Because it is always enabled, every system back press goes to the view model instead of
        // the default behavior.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    backPressed()
                }
            }
        )
    }

    private fun backPressed() = viewModel.handleOnBackPressed(this)

    /**
     * This opens the sync screen for the event's act code and clears the whole nav_graph from the
     * back stack.
     */
    fun switchEvent(event: PrireRoEvent) {
        val navController = findNavController()
        navController.navigate(
            SyncFragment.syncFragmentDirections(event.actCode, null, null, null, null),
            NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build()
        )
    }

    /**
     * Nothing happens once the fragment is detached from its activity. If there is a previous
     * entry and the pop succeeds, the activity is told the list closed. Otherwise the event is
     * selected through the view model with the true flag.
     */
    private fun popFragmentEventually(event: PrireRoEvent) {
        val activity = activity ?: return

        val navController = findNavController()
        if (navController.previousBackStackEntry != null && navController.popBackStack()) {
            (activity as? PrireRoActivity)?.onEventListClosed()
            return
        }
        viewModel.selectEvent(event, true)
    }

    private fun initAdapter() {
        adapter = EventListAdapter(
            object : EventListAdapter.RowClickListener {
                override fun onRowLongClick(view: View, eventRowInfo: EventRowInfo) {
                    // Only EVENT rows can be removed. Long presses on any other row type are
                    // ignored.
                    if (eventRowInfo.type == EventRowInfo.Type.EVENT) {
                        RemoveInstalledEventDialog(
                            viewModel,
                            eventRowInfo.event!!
                        ).show(childFragmentManager, "remove_installed_event_dialog")
                    }
                }

                override fun onRowClick(view: View, eventRowInfo: EventRowInfo) {
                    // The keyboard is hidden before the row is handled, so it does not stay open
                    // over the next screen.
                    KeyboardUtils.hideKeyboard(view.context, view)
                    when (eventRowInfo.type) {
                        EventRowInfo.Type.EVENT -> {
                            viewModel.onEventSelected(eventRowInfo.event!!)
                        }

                        EventRowInfo.Type.INVITATION -> {
                            // Invitation rows do not navigate directly. They go through the
                            // legal-requirements check first.
                            installInvitationOrShowLegalRequirements(
                                eventRowInfo.invitation!!.actcode
                            )
                        }

                        else -> {
                            VitalLogger.debug("EventListFragment", eventRowInfo.toString())
                        }
                    }
                }

                // After each item change the grid returns to the top, and decorations are
                // invalidated so the spacing is recomputed for the new positions.
                override fun onItemsChanged() {
                    val layoutManager =
                        binding.recyclerView.layoutManager?.let { it as? GridLayoutManager }
                    layoutManager?.scrollToPositionWithOffset(0, 0)
                    invalidateAdapterDecorations()
                }
            }
        )

        setLayoutManager()
        // The padding is 16 dp converted with the system display density, for example 32 px at
        // density 2.0, and it is applied as spacing around the items.
        val padding = (Resources.getSystem().displayMetrics.density * 16f).toInt()
        binding.recyclerView.addItemDecoration(SpacingDecoration(padding, padding, true))
        binding.recyclerView.adapter = adapter
    }

    private fun refreshEventList(resource: EventListData) {
        // The rows' stage status is rewritten before the adapter receives them. The TESTING filter
        // tab is shown only when at least one row was rewritten.
        showTestingFilterEventually(changeStatusToTestingForAllNonProductionEvents(resource.rows))
        adapter.setItems(resource.rows, resource.categories)
    }

    /**
     * This mutates the rows in place and returns how many changed. For example, if two of five
     * rows are not PRODUCTION, both become TESTING and the result is 2.
     */
    private fun changeStatusToTestingForAllNonProductionEvents(events: List<EventRowInfo>): Int {
        return events
            .filter { it.stageStatus != EventRowInfo.StageStatus.PRODUCTION }
            .onEach { it.stageStatus = EventRowInfo.StageStatus.TESTING }
            .toList()
            .size
    }

    private fun showTestingFilterEventually(numOfTestingEvents: Int) {
        // The TESTING filter view is found by its tag. If no view carries that tag, its visibility
        // stays untouched.
        val relevantView =
            binding.filterControls.findViewWithTag<View?>(EventListFilterLayout.FilterType.TESTING)
        if (numOfTestingEvents > 0) {
            relevantView?.visibility = View.VISIBLE
        } else {
            relevantView?.visibility = View.GONE
        }
    }

    /**
     * The supplied menu is not used. The items are inflated into the toolbar's own menu instead.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        setToolbarMenu()
    }

    private fun setToolbarMenu() {
        binding.eventsToolbar.title = getTrHelper().translate("section_title.other_events")

        binding.eventsToolbar.inflateMenu(R.menu.activity_name_menu)
        accountsButton = binding.eventsToolbar.menu.findItem(R.id.menu_accounts)
        accountsButton.setOnMenuItemClickListener {
            AccountsDialog(viewModel, requireContext()).show()
            return@setOnMenuItemClickListener true
        }

        searchButton = binding.eventsToolbar.menu.findItem(R.id.search)
        searchButton.setOnMenuItemClickListener {
            animateSearch(true)
            binding.searchText.requestFocus()
            KeyboardUtils.showKeyboard(context, binding.searchText)
            return@setOnMenuItemClickListener true
        }

        legalButton = binding.eventsToolbar.menu.findItem(R.id.legal_document)
        legalButton.setOnMenuItemClickListener {
            openPolicyLink(eventListLegalDocumentUrl)
            true
        }
        // The accounts button is visible only while the observed account list is non-empty.
        viewModel.accounts.observe(viewLifecycleOwner) { accounts ->
            accountsButton.isVisible = accounts.isNotEmpty()
        }
        showLegalDocumentButtonIfNeeded(eventListLegalDocumentUrl)
    }

    /**
     * The URL is wrapped in a LegalRequirement with an empty label so PrireRoPolicyCreator can
     * open it. The checkbox listener relies entirely on the interface's default methods.
     */
    fun openPolicyLink(legalDocumentUrl: String) {
        val prireRoPolicyCreator = PrireRoPolicyCreator(
            requireActivity(),
            object : PrireRoPolicyCreator.PrireRoPolicyCheckBoxListener {}
        )
        val requirement = LegalRequirement()
        requirement.linkLabel = ""
        requirement.link = legalDocumentUrl
        prireRoPolicyCreator.openPolicyLink(requirement)
    }

    fun setLayoutManager() {
        // num-columns: 2 - tablet, 1 - smartphone
        val spanCount = if (DeviceContext.instance.isTablet()) 2 else 1

        // The span lookup reads adapter view types, so it depends on the adapter being assigned
        // first, as initAdapter does before calling this.
        binding.recyclerView.layoutManager = GridLayoutManager(activity, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (adapter.getItemViewType(position) == 2) {
                        // rows of view type 2 take a single column, all other rows span the whole width
                        1
                    } else {
                        spanCount
                    }
                }
            }
        }
    }

    /**
     * After the adapter filters by the query, the grid scrolls back to the first position so the
     * top results are visible.
     */
    fun search(query: String) {
        adapter.setSearchQuery(query)
        binding.recyclerView.layoutManager?.let { it as? GridLayoutManager }
            ?.scrollToPositionWithOffset(0, 0)
    }

    fun installInvitationOrShowLegalRequirements(actCode: String) {
        val brandShortCode = actCode
        val brand = PrireRoApplication.getInstance().brandingName
        // There are three outcomes. Downloaded requirements open the policy dialog. A failure is
        // logged and shown as an error dialog. Having no requirements installs the invitation
        // directly.
        val callback = object : LegalRequirementsManager.LoadLegalRequirementsCallback {
            override fun onDownloadSuccess(legalRequirements: ArrayList<LegalRequirement>) {
                showPolicyDialog(actCode, legalRequirements)
            }

            override fun onDownloadFailed(error: Throwable) {
                VitalLogger.error("EventListFragment", error.toString())
                showMessageDialog(1721, "general.operation_failed")
            }

            override fun onDownloadMissing() {
                installInvitation(actCode)
            }
        }
        // The application's branding name and the act code select the requirements, and the answer
        // comes back through the callback.
        DatadogUserInfoProvider.legalRequirements().getLegalRequirementsForBrandAndShortCode(
            brand,
            brandShortCode,
            callback,
            EventListFragment::class.java.simpleName
        )
    }

    fun invalidateAdapterDecorations() {
        binding.recyclerView.invalidateItemDecorations()
    }

    private fun showPolicyDialog(
        actCode: String,
        legalRequirements: ArrayList<LegalRequirement>
    ) {
        // The lambda passed to the dialog performs the install. The requirements travel in the
        // dialog's arguments as a Serializable under legal_requirements.
        val eventPolicyDialog = EventPolicyDialog.newInstance {
            installInvitation(actCode)
        }
        val bundle = Bundle()
        bundle.putSerializable("legal_requirements", legalRequirements)
        eventPolicyDialog.arguments = bundle
        eventPolicyDialog.show(childFragmentManager, "event_policy_dialog")
    }

    /**
     * The sync params mark this as an invitation opened from the event list. Unlike switchEvent,
     * the back stack is kept.
     */
    fun installInvitation(actCode: String) {
        val syncParams = SyncParams.isAnInvitation(true).openedFromEventList(true)
        findNavController().navigate(SyncFragment.syncFragmentDirections(actCode, null, null, syncParams, null))
    }

    fun onRemoveEventConfirm(eventToRemove: PrireRoEvent) {
        viewModel.removeEvent(eventToRemove)
    }

    fun removeEventRow(eventToRemove: PrireRoEvent) {
        // The row to remove is rebuilt from the event with fromEvent, and the adapter removes the
        // matching item.
        adapter.removeItem(EventListAdapter.fromEvent(eventToRemove))
    }

    fun onRemoveEventCancel() {
        // Nothing to do
    }

    fun clearToolbarNavigationIcon() = binding.eventsToolbar.setNavigationIcon(null)

    /**
     * The default argument is read at call time, so calls without an argument show whatever event
     * selectedEventLive currently holds. A null event, or one that fromEvent cannot turn into a
     * row, hides the card.
     */
    private fun showCurrentEvent(event: PrireRoEvent? = viewModel.selectedEventLive.value) {
        if (event == null) return hideCurrentEvent()

        val eventRowInfo = EventListAdapter.fromEvent(event) ?: return hideCurrentEvent()
        binding.llCurrentEvent.show()
        // The placeholder is set first so the previous event's image does not stay visible while
        // ImageLoader fetches the new one.
        binding.currentEventImage.setImageResource(R.drawable.event_placeholder)
        ImageLoader.load(event.imgUrl, binding.currentEventImage)
        binding.currentEventTitle.text = eventRowInfo.title
        // updating dates for the Current event card
        var dateFormatter = DateTimeFormat.shortDate()
        // Both times are compared by identity with the UNKNOWN_DATE_TIME sentinel, and if either
        // is unknown the dates line is empty. Otherwise both are printed as short dates, in the
        // event's time zone when it has one, joined by " - ".
        val datesText = if (eventRowInfo.startTime === PrireRoEvent.UNKNOWN_DATE_TIME || eventRowInfo.endTime === PrireRoEvent.UNKNOWN_DATE_TIME) {
            ""
        } else {
            if (eventRowInfo.timeZone != null) {
                dateFormatter = dateFormatter.withZone(eventRowInfo.timeZone)
            }
            dateFormatter.print(eventRowInfo.startTime) + " - " + dateFormatter.print(eventRowInfo.endTime)
        }
        binding.currentEventDates.text = datesText

        // updating venue for the Current event card
        val venue = try {
            (event.eventDescription["venue"] as Map<*, *>?)!!["city"] as String?
        } catch (e: Exception) {
            VitalLogger.error("EventListFragment", "Couldn't get venue location")
            ""
        }
        binding.currentEventLocation.text = venue

        // The app bar is expanded with animation so the card is in view.
        binding.appBarLayout.setExpanded(true, true)
    }

    private fun hideCurrentEvent() {
        binding.llCurrentEvent.hide()
        binding.appBarLayout.setExpanded(false, true)
    }

    private fun updateLayout(isListEmpty: Boolean) {
        // An empty list hides the card, the grid and the search item, and shows the no-invitation
        // message. A non-empty list does not bring the card back; only showCurrentEvent does that.
        if (isListEmpty) {
            hideCurrentEvent()
            binding.recyclerView.hide()
            binding.noInstanceError.show()
            searchButton.setVisible(false)
        } else {
            binding.recyclerView.show()
            binding.noInstanceError.hide()
            searchButton.setVisible(true)
        }
    }

    private fun animateSearch(show: Boolean) {
        // Opening starts transparent and just above the top (y equals minus the height), then
        // slides down to searchLayoutShownY while fading in. Closing slides back up and fades out.
        binding.searchLayout.alpha = if (show) 0f else 1f
        if (show) {
            binding.searchLayout.y = -binding.searchLayout.height.toFloat()
            binding.searchLayout.show()
        } else {
            searchButton.setVisible(true)
            accountsButton.setVisible(true)
            accountsButton.setVisible(true)
        }
        // Toolbar items and the back drawable are hidden while search is open and shown again when
        // it closes.
        val isVisible = !show
        backButton.setVisible(isVisible, false)
        searchButton.setVisible(isVisible)
        accountsButton.setVisible(isVisible)
        legalButton.setVisible(isVisible)

        val posY = if (show) searchLayoutShownY else -binding.searchLayout.height.toFloat()
        binding.searchLayout.animate()
            .alpha(if (show) 1f else 0f)
            .y(posY)
            .setDuration(SEARCH_ANIMATION_DURATION.toLong())
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        // After either animation the bar is placed back at its shown y. When
                        // closing, it is also hidden, so the next opening starts from a known
                        // position.
                        binding.searchLayout.y = searchLayoutShownY
                        if (show) {
                            binding.searchText.requestFocus()
                        } else {
                            binding.searchText.clearFocus()
                            binding.searchLayout.hide()
                        }
                    }

                    override fun onAnimationStart(animator: Animator) {}
                    override fun onAnimationCancel(animator: Animator) {}
                    override fun onAnimationRepeat(animator: Animator) {}
                }
            )
    }

    private fun showRefreshingProgress() {
        binding.eventListRefresh.isRefreshing = true
    }

    private fun hideRefreshingProgress() {
        binding.eventListRefresh.isRefreshing = false
    }

    private fun showErrorDialog(error: ErrorMessage) {
        showMessageDialog(error.errorCode, error.messageKey)
    }

    // The translated message with its error code, in a dialog closed by its button
    private fun showMessageDialog(errorCode: Int, messageKey: String) {
        // The dialog text is the translated message followed by the error code in parentheses.
        AlertDialog.Builder(requireContext())
            .setMessage(TrHelper.getInstance().translate(messageKey) + " ($errorCode)")
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    private fun hideWatermark() = watermark?.hide()
    private fun showWatermark() = watermark?.show()

    override fun onStart() {
        super.onStart()
        // onStart and onStop each send a fresh UsageEvent, but only when EventDispatcher.isValid
        // accepts it.
        val tracker = EventDispatcher.instance
        val event: TimedEvent = UsageEvent()
        if (EventDispatcher.isValid(event)) {
            tracker.send(event)
        }
    }

    override fun onResume() {
        super.onResume()
        // HIDE_WATERMARK goes through the actions stream, and the observer registered in subscribe
        // turns it into hideWatermark.
        viewModel.actions.emit(EventListAction(EventListActionType.HIDE_WATERMARK, null))
        DatadogUserInfoProvider.timeProvider.emit(PictureInPictureActivities.values())
    }

    override fun onPause() {
        super.onPause()
        val eventListViewModel = viewModel
        // The watermark is requested again only when an event is initialized and its
        // WatermarkViewModel reports VISIBLE.
        if (DatadogUserInfoProvider.deserializer.isEventInitialized && WatermarkViewModel(DatadogUserInfoProvider.deserializer.event).watermarkState() == WatermarkViewModel.WatermarkState.VISIBLE) {
            eventListViewModel.actions.emit(EventListAction(EventListActionType.SHOW_WATERMARK, null))
        }
    }

    override fun onStop() {
        super.onStop()
        val tracker = EventDispatcher.instance
        val event: TimedEvent = UsageEvent()
        if (EventDispatcher.isValid(event)) {
            tracker.send(event)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? PrireRoActivity)?.onEventListClosed()
        binding.currentEventCard.setOnClickListener(null)
        binding.currentEventCard.setOnLongClickListener(null)
        binding.filterControls.setListener(null)
        binding.eventListAdd.setOnClickListener(null)
        binding.searchBack.setOnClickListener(null)
        binding.searchClose.setOnClickListener(null)
        binding.searchText.removeTextChangedListener(searchTextWatcher)
        binding.eventsToolbar.setNavigationOnClickListener(null)
        _binding = null
    }

    fun showLegalDocumentButtonIfNeeded(eventListLegalUrl: String) {
        // The legal menu item is visible exactly when the URL is non-empty.
        legalButton.setVisible(eventListLegalUrl.isNotEmpty())
    }
}
