/*
 * Shows one day of a paged agenda inside a parent fragment that implements AgendaProvider, which
 * supplies the day's first page, the date text and the empty-state data. onViewCreated restores
 * the day index and offline flag, reads the first page, attaches a reused paging adapter and
 * registers one local broadcast receiver, then subscribe() starts the view-scoped collectors.
 * Those collectors feed PagingData into the adapter, scroll once to the current or next session
 * after the first successful refresh, and switch between the list and an empty state on errors.
 * Broadcasts and "SESSIONS_UPDATE" content updates only trigger adapter refreshes, and
 * onDestroyView unregisters the receiver and drops the binding.
 */
package com.prirero.android.fragments.agenda

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.coroutineScope
import androidx.paging.LoadState
import com.fasterxml.jackson.databind.node.NullNode
import com.prirero.android.R
import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter
import com.prirero.android.databinding.FragmentAgendaListBinding
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.agenda.BaseAgendaRowInfo
import androidx.core.graphics.drawable.toBitmap
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import common.DefaultLoadStateFooter
import o.ErrorReporter
import o.ImageLoader
import androidx.core.widget.ImageViewCompat
import o.DatadogUserInfoProvider
import o.TrHelper
import common.hide
import common.setVisible
import common.show
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.joda.time.LocalDate
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max

/**
 * Its parent fragment must implement AgendaProvider, because onViewCreated casts it with a
 * non-null assertion.
 */
class AgendaDayFragment : CoreFragment(R.layout.fragment_agenda_list) {

    companion object {

        /**
         * Both keys are used for the creation arguments and for the saved instance state, so
         * either source can restore the same fields.
         */
        internal const val KEY_AGENDA_DAY_INDEX = "AgendaDayFragment#AgendaDayIndex"
        internal const val IS_IN_OFFLINE_MODE = "AgendaDayFragment#IS_IN_OFFLINE_MODE"

        @JvmStatic
        fun newInstance(dayIndex: Int, isInOfflineMode: Boolean): AgendaDayFragment {
            return AgendaDayFragment().apply {
                arguments = bundleOf(
                    KEY_AGENDA_DAY_INDEX to dayIndex,
                    "with_toolbar" to false,
                    IS_IN_OFFLINE_MODE to isInOfflineMode,
                )
            }
        }
    }

    private val contrastModeHelper: ContrastModeHelper = DatadogUserInfoProvider.contrastModeHelper

    private var _binding: FragmentAgendaListBinding? = null
    /**
     * Valid only between onViewCreated and onDestroyView; any access outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Stays -1 until onViewCreated assigns it from the saved state or the arguments.
     */
    private var agendaDayIndex: Int = -1
    private var isInOfflineMode: Boolean = true
    /**
     * The viewModels factory reads this lazily, so viewModel must not be touched before
     * onViewCreated sets it; earlier access throws UninitializedPropertyAccessException.
     */
    private lateinit var firstPage: Map<String, Any>
    /**
     * Belongs to the fragment instance, not its view, so the automatic scroll happens at most once
     * even when the view is recreated.
     */
    internal val listScrolled: AtomicBoolean = AtomicBoolean(false)

    private val viewModel: AgendaDayViewModel by viewModels {
        AgendaDayViewModel.Factory(requireParentFragment() as AgendaProvider, firstPage, isInOfflineMode)
    }

    /**
     * Created once per fragment instance and kept across view recreation; the isInitialized check
     * stops a rebuild from discarding loaded pages.
     */
    internal lateinit var pagingAdapter: AgendaDayRecyclerAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Saved state wins over the arguments, so values restored after recreation match what
        // onSaveInstanceState wrote.
        isInOfflineMode = savedInstanceState?.getBoolean(IS_IN_OFFLINE_MODE)
            ?: arguments!!.getBoolean(IS_IN_OFFLINE_MODE)
        agendaDayIndex = savedInstanceState?.getInt(KEY_AGENDA_DAY_INDEX)
            ?: arguments!!.getInt(KEY_AGENDA_DAY_INDEX)
        // Must run before subscribe(), because the first access to viewModel builds its factory
        // from firstPage.
        firstPage = (parentFragment!! as AgendaProvider).getFirstPage(agendaDayIndex)

        _binding = FragmentAgendaListBinding.bind(view)

        if (!::pagingAdapter.isInitialized) {
            pagingAdapter = AgendaDayRecyclerAdapter(
                isInOfflineMode = isInOfflineMode,
                dateInfo = (parentFragment as? AgendaProvider)?.getSimpleDayInfo(agendaDayIndex)?.toString() ?: "",
            )
                .apply { withLoadStateFooter(DefaultLoadStateFooter()) }
        }
        binding.recyclerView.adapter = pagingAdapter

        themeViews()

        // refresh the paging adapter when data changes are broadcast
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(updateReceiver, IntentFilter("queryUpdated"))
        // The same receiver is registered under three filters; the single unregisterReceiver call
        // in onDestroyView removes all of them.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(updateReceiver, IntentFilter("rowsUpdated"))
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(updateReceiver, IntentFilter("slotUpdated"))

        subscribe()
    }

    /**
     * All collectors run in the view lifecycle's coroutineScope, so they are cancelled when the
     * view is destroyed.
     */
    private fun subscribe() {
        binding.progressBar.show()

        with(viewLifecycleOwner.lifecycle) {
            coroutineScope.launch {
                // collectLatest cancels a pending submitData when newer PagingData arrives.
                viewModel.flow.collectLatest { pagingAdapter.submitData(it) }
            }
            coroutineScope.launch {
                pagingAdapter.loadStateFlow
                    .collectLatest { loadState ->
                        binding.progressBar.setVisible(loadState.refresh is LoadState.Loading)

                        // once loaded the first time, scroll to the current or next session
                        if (loadState.refresh is LoadState.NotLoading && !listScrolled.getAndSet(true)) {
                            // coerceAtLeast keeps the last matching index: if the id appears at
                            // positions 2 and 5, the list scrolls to 5. If no row matches, the
                            // position stays 0.
                            val sessionIdToScroll = findCurrentOrNextSessionId(pagingAdapter)
                            var scrollTargetPosition = 0
                            pagingAdapter.snapshot().items.forEachIndexed { index, agendaPage ->
                                if (agendaPage.id == sessionIdToScroll) {
                                    scrollTargetPosition = scrollTargetPosition.coerceAtLeast(index)
                                }
                            }
                            // The check skips scrolling when the fragment is no longer attached at
                            // the moment the load state arrives.
                            if (context != null) {
                                binding.recyclerView.scrollToPosition(scrollTargetPosition)
                                // Moves back by 16dp of system density, for example -32px at
                                // density 2.0, so the target row sits with a margin below the top
                                // edge.
                                binding.recyclerView.scrollBy(
                                    0,
                                    -(Resources.getSystem().displayMetrics.density * 16f).toInt()
                                )
                            }
                        }

                        // Only an error on refresh shows the empty state; loading and success both
                        // restore the list.
                        if (loadState.refresh is LoadState.Error) {
                            showNoData()
                        } else {
                            hideNoData()
                        }
                    }
            }

            // mapNotNull drops updates without a "SESSIONS_UPDATE" entry, so only session changes
            // refresh the adapter.
            coroutineScope.launchWhenCreated {
                // react to contentUpdatesFlow
                DatadogUserInfoProvider.contentUpdateManager
                    .getContentUpdatesFlow()
                    .mapNotNull { it.updates["SESSIONS_UPDATE"] }
                    .onEach { pagingAdapter.refresh() }
                    .launchIn(this)
            }
        }
    }

    /** returns id of the session happening now, if not found then of the row before the next session starting today, else "" **/
    private fun findCurrentOrNextSessionId(adapter: AgendaDayRecyclerAdapter): String {
        // Reads only the pages loaded so far, so sessions on pages that are not loaded yet are
        // never considered.
        val sessionsInDay = adapter.snapshot().items
        // Timestamps are compared in seconds; rows lacking a start or end time are filtered out
        // below.
        val timestampNow = System.currentTimeMillis() / 1000L

        val sessionsWithTimestamps = sessionsInDay
            .filter { it.startTimestamp != null && it.endTimestamp != null }

        // try to find session happening now
        val sessionNow = sessionsWithTimestamps
            .lastOrNull { timestampNow >= it.startTimestamp!!.toLong() && timestampNow <= it.endTimestamp!!.toLong() }
        if (sessionNow != null) {
            return sessionNow.id
        }

        // try to find the first session starting later in the same day
        val today = LocalDate(timestampNow * 1000)
        sessionsWithTimestamps
            .withIndex()
            .forEach { (index: Int, value: BaseAgendaRowInfo) ->
                val sessionStart = value.startTimestamp!!
                // The first row in list order whose start is after now and whose start falls on
                // the same day of the year as now ends the search.
                val sessionStartDate = LocalDate(sessionStart.toLong() * 1000)
                if (sessionStartDate.dayOfYear == today.dayOfYear
                    && value.startTimestamp!!.toLong() > timestampNow
                ) {
                    // The matching row is located in the full list and shifted back one row; max
                    // keeps a first-row match at 0 instead of -1.
                    return sessionsInDay[max(0, sessionsInDay.indexOf(value) - 1)].id
                }
            }
        // Reached when nothing is running and nothing later today was found.
        return ""
    }

    override fun onResume() {
        super.onResume()

        val parent = parentFragment
        // At density 3.0 the padding is 240px while the filter chip shows and 24px when it does
        // not.
        if (parent is AgendaNavFragment) {
            // larger bottom padding while the filter chip is visible
            val bottomPaddingDp = if (parent.isFilterChipVisible()) 80 else 8
            binding.recyclerView.setPadding(
                0,
                0,
                0,
                (bottomPaddingDp * Resources.getSystem().displayMetrics.density).toInt()
            )
        }
    }

    private fun themeViews() {
        // The directives may be null; NullNode stands in so the Themer calls still receive a node.
        val defaultTheme = getNavThemeDirectives()
        binding.noDataDescription.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
        Themer.applyBackground("list", binding.recyclerView, defaultTheme ?: NullNode.instance, ContrastModeColor.Background3)
        Themer.applyProgressTint("navigation_bar", binding.progressBar, defaultTheme ?: NullNode.instance)
    }

    /**
     * Returns silently when the parent is not an AgendaProvider; otherwise emptyStateData must be
     * non-null or the assertion throws.
     */
    internal fun showNoData() {
        val parent = (parentFragment as AgendaProvider? ?: return)
        val emptyStateData = parent.emptyStateData!!

        if (emptyStateData.icon != null) {
            val imageUrl: String? = try {
                // Values containing "://" or starting with '/' are used as given; anything else,
                // such as "img/a.png", becomes nodeUrl + "/img/a.png".
                if (emptyStateData.icon!!.contains("://") || emptyStateData.icon!![0] == '/') {
                    emptyStateData.icon!!
                } else {
                    "${DatadogUserInfoProvider.deserializer.event.nodeUrl}/${emptyStateData.icon}"
                }
            } catch (e: Exception) {
                // Any failure while building the URL is reported, and the method returns before
                // the label and the list visibility are changed.
                ErrorReporter.report(e)
                return
            }
            // The callbacks run later, so the image shows or hides independently of the label
            // handling below.
            ImageLoader.load(imageUrl!!, binding.noDataImage, object : ImageLoader.LoadingListener {
                override fun onLoadingFailed(e: Exception) {
                    binding.noDataImage.hide()
                }

                override fun onLoadingComplete(resource: Drawable) {
                    binding.noDataImage.show()
                    binding.noDataImage.setImageBitmap(resource.toBitmap())
                    // The tint is applied only in a non-default contrast appearance; the default
                    // appearance keeps the image's own colours.
                    if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                        ImageViewCompat.setImageTintList(
                            binding.noDataImage,
                            ColorStateList.valueOf(contrastModeHelper.colorOr(ContrastModeColor.Foreground2))
                        )
                    }
                }
            })
        } else {
            binding.noDataImage.hide()
        }
        // A null or empty label hides the description instead of showing blank text.
        if (emptyStateData.label != null && emptyStateData.label!!.isNotEmpty()) {
            Themer.applyTextStyle(
                null,
                binding.noDataDescription,
                NullNode.instance,
                ContrastModeColor.Foreground1
            )
            binding.noDataDescription.show()
            binding.noDataDescription.text = TrHelper.getInstance()
                .translate(parent.emptyStateData!!.label)
        } else {
            binding.noDataDescription.hide()
        }
        // The list is hidden last, after the image and label are set up.
        binding.recyclerView.hide()
    }

    /**
     * Restores the list and hides both empty-state views.
     */
    internal fun hideNoData() {
        binding.recyclerView.show()
        binding.noDataImage.hide()
        binding.noDataDescription.hide()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_AGENDA_DAY_INDEX, agendaDayIndex)
        outState.putBoolean(IS_IN_OFFLINE_MODE, isInOfflineMode)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Removes the receiver from all three filters registered in onViewCreated.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updateReceiver)

        // The adapter outlives the view, so it is detached from the old RecyclerView before the
        // binding is dropped.
        binding.recyclerView.adapter = null
        _binding = null
    }

    /**
     * "queryUpdated" and "slotUpdated" always refresh; "rowsUpdated" refreshes only when a "data"
     * extra is present. Other actions are ignored.
     */
    private val updateReceiver = object : BroadcastReceiver() {
        @Suppress("UNCHECKED_CAST")
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without an action are ignored before the extra is read.
            if (intent.action == null) return

            val modifiedData = intent.getSerializableExtra("data") as HashMap<String, Any?>?
            when {
                intent.action.equals("queryUpdated") -> {
                    pagingAdapter.refresh()
                }
                intent.action.equals("rowsUpdated") -> {
                    if (modifiedData != null) {
                        pagingAdapter.refresh()
                    }
                }
                intent.action.equals("slotUpdated") -> {
                    pagingAdapter.refresh()
                }
            }
        }
    }

    /**
     * Fixed name reported for this screen, the same for every day index.
     */
    override val viewName: String
        get() = "agenda/calendar"

    /** no-op **/
    override fun setTitle() {}
}
