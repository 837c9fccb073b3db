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

import shared.AccountsDialog
import shared.AnalyticsTracker
import shared.AppServices
import shared.EventListAdapter
import shared.EventListContent
import shared.EventListError
import shared.ImageLoader
import shared.KeyboardUtils
import shared.Logger
import shared.ShortCodeFactory
import shared.UiConfiguration
import shared.UiEvent
import shared.addDebouncedTextWatcher
import shared.hide
import shared.show
import shared.showMessageDialog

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
        ): NavDirections = ActionEventlistFragmentToEventlistFragment2(showBackIcon, fromActivation)

        fun createArguments(showBackIcon: Boolean, fromActivation: Boolean): Bundle = bundleOf(
            "fullscreen" to true,
            "with_toolbar" to false,
            SHOW_BACK_ICON to showBackIcon,
            FROM_ACTIVATION to fromActivation
        )
    }

    private var watermark: View? = null
    private var _binding: FragmentEventsBinding? = null
    val binding: FragmentEventsBinding get() = _binding!!
    lateinit var legalButton: MenuItem
    lateinit var accountsButton: MenuItem
    lateinit var searchButton: MenuItem
    lateinit var backButton: Drawable
    private lateinit var searchTextWatcher: TextWatcher
    private var searchLayoutShownY = 0f
    private lateinit var adapter: EventListAdapter

    private val viewModel by viewModels<EventListViewModel> { EventListViewModel.Factory(this, arguments) }

    private var showBackIcon = false
    private var eventListLegalDocumentUrl = ""

    override val viewName: String get() = "event-list"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showBackIcon = arguments?.getBoolean(SHOW_BACK_ICON, true) ?: true
        init()

        setHasOptionsMenu(true)
    }

    fun init() {
        val storedEventListLegalDocumentLink = AppServices.getPrireRoConfig().getStoredEventListLegalDocumentLink()
        if (!storedEventListLegalDocumentLink.isNullOrEmpty()) {
            eventListLegalDocumentUrl = storedEventListLegalDocumentLink
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentEventsBinding.bind(view)
        watermark = requireActivity().findViewById(R.id.watermark)
        initViews()
        initAdapter()
        initListeners()
        if (AppServices.getEventSession().hasCurrentEvent()) {
            binding.currentEventImage.contentDescription = AppServices.getEventSession().currentEvent.eventName
        }
        subscribe()
    }

    private fun initViews() {
        initToolbar()

        val translationsService = AppServices.getTranslations()
        searchLayoutShownY = binding.searchLayout.y
        binding.searchText.imeOptions =
            binding.searchText.imeOptions or EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_DONE
        binding.searchText.hint = translationsService.translate("eventslist.search.placeholder")

        updateCurrentEventWidth()

        binding.eventListRefresh.isEnabled = false

        applyFabThemeColor()

        binding.currentEventLabel.text = translationsService.getText("eventslist.sections.current_event")
        binding.noInstanceError.text = translationsService.getText("eventslist.invitations.no_invite")
    }

    private fun initToolbar() {
        backButton = ResourcesCompat.getDrawable(resources, R.drawable.arrow_left, null)!!
        backButton.setTint(ContextCompat.getColor(requireContext(), R.color.white))
        binding.eventsToolbar.navigationIcon = backButton
        binding.eventsToolbar.setNavigationContentDescription("Back")
        (activity as? PrireRoActivity)?.setSupportActionBar(binding.eventsToolbar)
        (activity as? PrireRoActivity)?.supportActionBar?.IconCompatParcelizer(showBackIcon)
        if (hasNavIcon) {
            binding.eventsToolbar.setNavigationOnClickListener {
                viewModel.navigateBack(this)
            }
        }
    }

    private fun subscribe() {
        showRefreshingProgress()
        viewModel.eventListContent.observe(viewLifecycleOwner) { content ->
            hideRefreshingProgress()
            if (content != null) {
                refreshEventList(content)
            } else {
                findNavController().navigate(
                    R.id.to_fragment_landing,
                    null,
                    NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build(),
                    null
                )
            }
        }
        viewModel.currentEvent.observe(viewLifecycleOwner) { showCurrentEvent(it) }
        viewModel.uiEvents.observe(viewLifecycleOwner) { uiEvent ->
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
        val activationScreenConfig = getThemeHelper().themeConfig.getActivationScreens()
        //button bg
        val buttonColor = activationScreenConfig.path("button").path("background_color").asText()
        val buttonColorValue =
            getThemeHelper().parseColor(buttonColor, ContextCompat.getColor(requireContext(), R.color.primary))
        binding.eventListAdd.backgroundTintList = ColorStateList.valueOf(buttonColorValue)

        //button icon
        val iconColor = activationScreenConfig.path("button").path("title").path("font_color").asText()
        val iconColorValue = getThemeHelper().parseColor(
            iconColor,
            ContextCompat.getColor(requireContext(), android.R.color.white)
        )
        ImageViewCompat.setImageTintList(binding.eventListAdd, ColorStateList.valueOf(iconColorValue))
    }

    private fun updateCurrentEventWidth() {
        if (UiConfiguration.getInstance().isTablet()) {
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
            if (eventListViewModel.eventSession.hasCurrentEvent()) {
                eventListViewModel.selectEvent(eventListViewModel.eventSession.currentEvent)
            }
        }

        binding.currentEventCard.setOnLongClickListener {
            RemoveInstalledEventDialog(
                viewModel,
                AppServices.getEventSession().currentEvent
            ).show(childFragmentManager, "remove_installed_event_dialog")
            return@setOnLongClickListener true
        }
        binding.filterControls.setListener(
            object : EventListFilterLayout.Listener {
                override fun onFilterSelected(type: EventListFilterLayout.FilterType) {
                    adapter.applyFilter(type)
                }
            }
        )
        binding.eventListAdd.setOnClickListener {
            findNavController().navigate(R.id.to_fragment_landing, null, null, null)
        }

        searchTextWatcher = binding.searchText.addDebouncedTextWatcher(SEARCH_DEBOUNCE.toLong()) {
            if (isActive) {
                search(it)
            }
        }

        binding.searchBack.setOnClickListener {
            KeyboardUtils.hideKeyboard(context, it)
            if (binding.searchLayout.visibility == View.VISIBLE) {
                animateSearch(false)
                showCurrentEvent()
                binding.searchText.setText(null)
            } else {
                findNavController().`MediaBrowserCompat$CustomActionResultReceiver`()
            }
        }
        binding.searchClose.setOnClickListener {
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
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    backPressed()
                }
            }
        )
    }

    private fun backPressed() = viewModel.navigateBack(this)

    fun switchEvent(event: PrireRoEvent) {
        val navController = findNavController()
        navController.navigate(
            SyncFragment.syncFragmentDirections(event.actCode, null, null, null, null),
            NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build()
        )
    }

    private fun popFragmentEventually(event: PrireRoEvent) {
        val activity = activity ?: return

        val navController = findNavController()
        if (navController.backQueue.isNotEmpty() && navController.`MediaBrowserCompat$CustomActionResultReceiver`()) {
            (activity as? PrireRoActivity)?.onEventListClosed()
            return
        }
        viewModel.openEvent(event, true)
    }

    private fun initAdapter() {
        adapter = EventListAdapter(
            object : EventListAdapter.Listener {
                override fun onItemLongClick(view: View, eventRowInfo: EventRowInfo) {
                    if (eventRowInfo.type == EventRowInfo.Type.EVENT) {
                        RemoveInstalledEventDialog(
                            viewModel,
                            eventRowInfo.event
                        ).show(childFragmentManager, "remove_installed_event_dialog")
                    }
                }

                override fun onItemClick(view: View, eventRowInfo: EventRowInfo) {
                    KeyboardUtils.hideKeyboard(view.context, view)
                    when (eventRowInfo.type) {
                        EventRowInfo.Type.EVENT -> {
                            viewModel.selectEvent(eventRowInfo.event)
                        }

                        EventRowInfo.Type.INVITATION -> {
                            installInvitationOrShowLegalRequirements(
                                eventRowInfo.invitation.actcode
                            )
                        }

                        else -> {
                            Logger.debug(eventRowInfo.toString())
                        }
                    }
                }

                override fun onListChanged() {
                    val layoutManager =
                        binding.recyclerView.layoutManager?.let { it as? GridLayoutManager }
                    layoutManager?.scrollToPositionWithOffset(0, 0)
                    invalidateAdapterDecorations()
                }
            }
        )

        setLayoutManager()
        val padding = (Resources.getSystem().displayMetrics.density * 16f).toInt()
        binding.recyclerView.addItemDecoration(SpacingDecoration(padding, padding, true))
        binding.recyclerView.adapter = adapter
    }

    private fun refreshEventList(resource: EventListContent) {
        showTestingFilterEventually(changeStatusToTestingForAllNonProductionEvents(resource.rows))
        adapter.setItems(resource.rows, resource.metadata)
    }

    private fun changeStatusToTestingForAllNonProductionEvents(events: List<EventRowInfo>): Int {
        return events
            .filter { it.stageStatus != EventRowInfo.StageStatus.PRODUCTION }
            .onEach { it.stageStatus = EventRowInfo.StageStatus.TESTING }
            .toList()
            .size
    }

    private fun showTestingFilterEventually(numOfTestingEvents: Int) {
        val relevantView =
            binding.filterControls.findViewWithTag<View?>(EventListFilterLayout.FilterType.TESTING)
        if (numOfTestingEvents > 0) {
            relevantView?.visibility = View.VISIBLE
        } else {
            relevantView?.visibility = View.GONE
        }
    }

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
        viewModel.accounts.observe(viewLifecycleOwner) { accounts ->
            accountsButton.isVisible = accounts.isNotEmpty()
        }
        showLegalDocumentButtonIfNeeded(eventListLegalDocumentUrl)
    }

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
        val spanCount = if (UiConfiguration.getInstance().isTablet()) 2 else 1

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

    fun search(query: String) {
        adapter.search(query)
        binding.recyclerView.layoutManager?.let { it as? GridLayoutManager }
            ?.scrollToPositionWithOffset(0, 0)
    }

    fun installInvitationOrShowLegalRequirements(actCode: String) {
        val brandShortCode = ShortCodeFactory.getBrandShortCode(actCode)
        val nodeUrl = UiConfiguration.getInstance().getNodeUrl()
        val callback = object : LegalRequirementsManager.LoadLegalRequirementsCallback {
            override fun onDownloadSuccess(legalRequirements: ArrayList<LegalRequirement>) {
                showPolicyDialog(actCode, legalRequirements)
            }

            override fun onDownloadFailed(error: Throwable) {
                Logger.error(error.toString())
                showMessageDialog(childFragmentManager, 1721, "general.operation_failed", null, null)
            }

            override fun onDownloadMissing() {
                installInvitation(actCode)
            }
        }
        AppServices.getPrireRoConfig().getLegalRequirementsForBrandAndShortCode(
            nodeUrl,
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
        val eventPolicyDialog = EventPolicyDialog.newInstance {
            installInvitation(actCode)
        }
        val bundle = Bundle()
        bundle.putSerializable("legal_requirements", legalRequirements)
        eventPolicyDialog.arguments = bundle
        eventPolicyDialog.show(childFragmentManager, "event_policy_dialog")
    }

    fun installInvitation(actCode: String) {
        val syncParams = SyncParams.isAnInvitation(true).openedFromEventList(true)
        findNavController().navigate(SyncFragment.syncFragmentDirections(actCode, null, null, syncParams, null))
    }

    fun onRemoveEventConfirm(eventToRemove: PrireRoEvent) {
        viewModel.removeEvent(eventToRemove)
    }

    fun removeEventRow(eventToRemove: PrireRoEvent) {
        adapter.removeItem(EventListAdapter.createRowInfo(eventToRemove))
    }

    fun onRemoveEventCancel() {
        // Nothing to do
    }

    fun clearToolbarNavigationIcon() = binding.eventsToolbar.setNavigationIcon(null)

    private fun showCurrentEvent(event: PrireRoEvent? = viewModel.currentEvent.value) {
        if (event == null) return hideCurrentEvent()

        val eventRowInfo = EventListAdapter.createRowInfo(event) ?: return hideCurrentEvent()
        binding.llCurrentEvent.show()
        ImageLoader.load(
            ShortCodeFactory.buildImageUrl(eventRowInfo.event.nodeUrl + "/api/v1/", eventRowInfo.event.eid),
            binding.currentEventImage,
            errorImage = R.drawable.event_placeholder
        )
        binding.currentEventTitle.text = eventRowInfo.title
        // updating dates for the Current event card
        var dateFormatter = DateTimeFormat.shortDate()
        val datesText = if (eventRowInfo.startDate === PrireRoEvent.UNKNOWN_DATE_TIME || eventRowInfo.endDate === PrireRoEvent.UNKNOWN_DATE_TIME) {
            ""
        } else {
            if (eventRowInfo.timeZone != null) {
                dateFormatter = dateFormatter.withZone(eventRowInfo.timeZone)
            }
            dateFormatter.print(eventRowInfo.startDate) + " - " + dateFormatter.print(eventRowInfo.endDate)
        }
        binding.currentEventDates.text = datesText

        // updating venue for the Current event card
        val venue = try {
            (eventRowInfo.event.eventDescription["venue"] as LinkedHashMap<*, *>?)!!["city"] as String?
        } catch (e: Exception) {
            Logger.error("Couldn't get venue location")
            ""
        }
        binding.currentEventLocation.text = venue

        binding.appBarLayout.setExpanded(true, true)
    }

    private fun hideCurrentEvent() {
        binding.llCurrentEvent.hide()
        binding.appBarLayout.setExpanded(false, true)
    }

    private fun updateLayout(isListEmpty: Boolean) {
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
        binding.searchLayout.alpha = if (show) 0f else 1f
        if (show) {
            binding.searchLayout.y = -binding.searchLayout.height.toFloat()
            binding.searchLayout.show()
        } else {
            searchButton.setVisible(true)
            accountsButton.setVisible(true)
            accountsButton.setVisible(true)
        }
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

    private fun showErrorDialog(error: EventListError) {
        showMessageDialog(childFragmentManager, error.errorCode, error.messageKey, null, null)
    }

    private fun hideWatermark() = watermark?.hide()
    private fun showWatermark() = watermark?.show()

    override fun onStart() {
        super.onStart()
        val tracker = AnalyticsTracker.getInstance()
        val event: TimedEvent = UsageEvent()
        if (AnalyticsTracker.isEnabled(event)) {
            tracker.track(event)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.uiEvents.read(UiEvent(EventListActionType.HIDE_WATERMARK, null))
        AppServices.getPictureInPicture().setActivities(PictureInPictureActivities.values())
    }

    override fun onPause() {
        super.onPause()
        val eventListViewModel = viewModel
        if (AppServices.getEventSession().hasCurrentEvent() && WatermarkViewModel(EventListViewModel.provideWatermarkRepository()).getWatermarkState() == WatermarkViewModel.WatermarkState.VISIBLE) {
            eventListViewModel.uiEvents.read(UiEvent(EventListActionType.SHOW_WATERMARK, null))
        }
    }

    override fun onStop() {
        super.onStop()
        val tracker = AnalyticsTracker.getInstance()
        val event: TimedEvent = UsageEvent()
        if (AnalyticsTracker.isEnabled(event)) {
            tracker.track(event)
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
        legalButton.setVisible(eventListLegalUrl.isNotEmpty())
    }
}
