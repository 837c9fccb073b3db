/*
 * Builds the event list screen's data by merging locally stored events with invitations fetched
 * for each stored account, and turns user choices into one-off actions and error messages. Two
 * custom flows run on the injected dispatcher: one maps stored events to rows and drops the
 * selected event, the other fetches each account's invitations and drops those whose events are
 * already stored. The combine step places event rows before invitation rows. The selected event is
 * read from the repository on each use rather than cached, so back handling, selection and
 * filtering see its current value. Removals go through the DAO inside viewModelScope.
 */
package com.prirero.android.eventlist

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import androidx.savedstate.SavedStateRegistryOwner
import app.EventListAdapter
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.eventlist.data.EventListActionType
import com.prirero.android.eventlist.data.EventRowInfo
import com.prirero.android.models.InvitationResponse
import com.prirero.android.models.result.NetworkResult
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import common.ActionEvent
import common.EventListAction
import common.EventListData
import common.ErrorMessage
import o.DatadogUserInfoProvider
import o.ErrorReporter
import o.FetchInvitationTask
import o.UserInfoDeserializer

/**
 * The defaults supply the repository and the IO dispatcher; Factory passes only the saved-state
 * handle, so these defaults are what the screen actually uses.
 */
class EventListViewModel internal constructor(
    handle: SavedStateHandle,
    private val repository: UserInfoDeserializer = DatadogUserInfoProvider.deserializer,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {

    /**
     * Flow collection posts to this, while selection and removal call emit on it.
     */
    internal val actions = ActionEvent<EventListAction>()
    internal val errors = ActionEvent<ErrorMessage>()
    /**
     * The key is read once at construction; if it is missing, the value is false. It only gates
     * the automatic install in InvitationFlow.
     */
    private val fromActivation = handle.get<Boolean>("EventListFragment#fromActivation") ?: false
    internal val selectedEventLive: LiveData<PrireRoEvent> = run {
        val merge = object : MediatorLiveData<PrireRoEvent>() {
            override fun onActive() {
                super.onActive()
                // If no event is initialized, the value is set to null even though the type
                // parameter is non-null.
                value = loadSelectedEvent()
            }
        }
        // Mirrors the repository's selected event, reloading it whenever the live data becomes active.
        merge.addSource(MutableLiveData(loadSelectedEvent())) { merge.value = it }
        merge
    }
    /**
     * distinctUntilChanged keeps an equal list from the DAO from reaching observers again.
     */
    val accounts = repository.db.getPrireRoDao().getAccounts().distinctUntilChanged().asLiveData()
    val events = repository.db.getPrireRoDao().getEventsForAccount().distinctUntilChanged().asLiveData()
    /**
     * combine emits only after both flows have emitted once. For example, two stored events with
     * one selected give b one row; three new invitations give a three rows; the result has four
     * rows with the event row first. It emits null only when both sides are null, meaning no
     * stored events and no accounts.
     */
    internal val eventsRowList = combine(
        SelectedEventFilterFlow(
            EventRowFlow(
                repository.db.getPrireRoDao().getEventsForAccount().distinctUntilChanged()
            ), this
        ).flowOn(dispatcher), InvitationFlow(
            repository.db.getPrireRoDao().getAccounts().distinctUntilChanged()
        ).flowOn(dispatcher)
    ) { b, a ->
        if ((a != null) || (b != null)) {
            val rows = arrayListOf<EventRowInfo>()
            val categories = arrayListOf<InvitationResponse.Category?>()
            rows.addAll(b?.rows ?: emptyList())
            // b's categories are always empty, so categories effectively come only from
            // invitations.
            categories.addAll(b?.categories ?: emptyList())
            rows.addAll(a?.rows ?: emptyList())
            categories.addAll(a?.categories ?: emptyList())
            EventListData(rows, categories)
        } else {
            null
        }
    }.asLiveData()

    /**
     * tag and modelClass are ignored and an EventListViewModel is always built, which is why the
     * cast is unchecked.
     */
    class Factory(ctx: SavedStateRegistryOwner, params: Bundle?) : AbstractSavedStateViewModelFactory(ctx, params) {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(
            tag: String,
            modelClass: Class<T>,
            params: SavedStateHandle
        ): T {
            return EventListViewModel(params) as T
        }
    }

    private class EventRowFlow(
        private val eventsFlow: Flow<List<PrireRoEvent>>
    ) : Flow<List<EventRowInfo>> {
        override suspend fun collect(collector: FlowCollector<List<EventRowInfo>>) {
            // Every emission is mapped whole; an empty list maps to an empty list, which the
            // filter then turns into null.
            eventsFlow.collect { events ->
                collector.emit(events.map { event -> EventListAdapter.fromEvent(event) })
            }
        }
    }

    // Leaves the currently selected event out of the rows; emits null for an empty list.
    private class SelectedEventFilterFlow(
        private val upstream: Flow<List<EventRowInfo>>,
        private val viewModel: EventListViewModel
    ) : Flow<EventListData?> {
        override suspend fun collect(collector: FlowCollector<EventListData?>) {
            upstream.collect { value ->
                val eventId = viewModel.loadSelectedEvent()?.appEIDPID
                collector.emit(
                    when {
                        // A non-empty list whose only row is the selected event yields
                        // EventListData with empty rows, not null.
                        value.isNotEmpty() -> EventListData(
                            value.filterNot { (it.event?.appEIDPID ?: "") == eventId },
                            emptyList()
                        )
                        else -> null
                    }
                )
            }
        }

    }

    // Loads the invitations of every account, skipping events that are already installed.
    private inner class InvitationFlow(
        private val accountsFlow: Flow<List<DBAccount>>
    ) : Flow<EventListData?> {

        override suspend fun collect(collector: FlowCollector<EventListData?>) {

            accountsFlow.collect { accounts: List<DBAccount> ->
                collector.emit(
                    if (accounts.isNotEmpty()) {
                        val count = accounts.count()
                        // This is a one-time snapshot of the stored events, and its IDs are
                        // compared against "eid-pid" strings built from each invitation.
                        val existingIds = repository.db.getPrireRoDao().getEventsForAccount().first().map { it.appEIDPID }
                        val rows = arrayListOf<EventRowInfo>()
                        val categories = arrayListOf<InvitationResponse.Category?>()
                        accounts.forEach { account ->
                            loadInvitation(account)?.let { invitationResponse ->
                                if (fromActivation && count == 1 && invitationResponse.invitations.count() == 1) {
                                    actions.post(
                                        EventListAction(
                                            EventListActionType.INSTALL_INVITATION,
                                            invitationResponse.invitations.first().actcode ?: ""
                                        )
                                    )
                                }
                                // Categories are added even when every invitation of the response
                                // is filtered out.
                                categories.addAll(invitationResponse.categories)
                                rows.addAll(
                                    invitationResponse.invitations.filter {
                                        !existingIds.contains(
                                            "${it.eid}-${it.pid}"
                                        )
                                    }.map { EventListAdapter.fromInvitation(it) })
                            }
                        }
                        EventListData(rows, categories)
                    } else {
                        null
                    }

                )
            }
        }

    }

    private suspend fun loadInvitation(account: DBAccount): InvitationResponse? {
        // Email and AccountLogin share one loader. Any other account type yields null, and the
        // caller skips that account.
        return when (account.type) {
            DBAccount.Type.Email -> loadEmailInvitation(account)
            DBAccount.Type.AccountLogin -> loadEmailInvitation(account)
            DBAccount.Type.ThirdPartyClient -> loadTPLInvitation(account)
            else -> null
        }
    }

    private suspend fun loadTPLInvitation(account: DBAccount): InvitationResponse? {
        val response = UserInfoDeserializer.FetchInvitationTask(account.token.orEmpty())
        // On success the payload is cast to a nullable response. On error the failure is reported
        // and null is returned. Any other result also gives null.
        return when (response) {
            is NetworkResult.Success -> {
                response.data as InvitationResponse?
            }
            is NetworkResult.Error -> {
                // A missing HTTP code becomes 0, so it falls into the generic failure branch.
                eventsDataErrorReceived(account, response.httpCode ?: 0)
                ErrorReporter.report(response.exception)
                null
            }
            else -> null
        }
    }

    private suspend fun loadEmailInvitation(account: DBAccount): InvitationResponse? {
        val response = UserInfoDeserializer.FetchInvitationTask(account.token.orEmpty())
        return when (response) {
            is NetworkResult.Success -> {
                response.data as InvitationResponse?
            }
            is NetworkResult.Error -> {
                eventsDataErrorReceived(account, response.httpCode ?: 0)
                ErrorReporter.report(response.exception)
                null
            }
            else -> null
        }
    }

    private fun eventsDataErrorReceived(account: DBAccount, responseHttpCode: Int) {
        // A 401 posts an error and launches deletion of the account without waiting for it. Every
        // other code only posts the invitations-failed error.
        if (responseHttpCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            errors.post(ErrorMessage(1700, "account.tpl.unauthorized"))
            viewModelScope.launch {
                repository.db.getPrireRoDao().deleteAccount(account)
            }
        } else {
            errors.post(ErrorMessage(1703, "account.tpl.invitations_failed"))
        }
    }

    /**
     * With no selected event, the activity is finished. Otherwise, if the list was opened from the
     * event lock, the back stack is cleared before navigating up.
     */
    fun handleOnBackPressed(fragment: EventListFragment) {
        viewModelScope.launch {
            val navController = NavHostFragment.findNavController(fragment)
            // If the arguments are absent, this defaults to false.
            val isInitialRoute = fragment.arguments?.getBoolean("openEventListFromEventLock", false) ?: false
            val currentEvent = loadSelectedEvent()
            if (null == currentEvent) fragment.requireActivity().finishAfterTransition() else {
                if (isInitialRoute) clearBackStack(fragment.parentFragmentManager)
                navController.navigateUp()
            }
        }
    }

    fun onEventSelected(event: PrireRoEvent) {
        selectEvent(event, false)
    }

    fun selectEvent(event: PrireRoEvent, reset : Boolean) {
        // With the selected event and reset false, the result is POP_FRAGMENT. Any other event, or
        // reset true even for the selected one, gives SWITCH_EVENT.
        when (isSelected(event) && !reset) {
            true -> actions.emit(
                EventListAction(
                    EventListActionType.POP_FRAGMENT,
                    event
                )
            )
            false -> actions.emit(
                EventListAction(
                    EventListActionType.SWITCH_EVENT,
                    event
                )
            )
        }
    }

    /**
     * When no event is selected, this returns false.
     */
    private fun isSelected(event: PrireRoEvent) = loadSelectedEvent()
        ?.equals(event) ?: false

    // The repository's current event, if one is selected
    internal fun loadSelectedEvent(): PrireRoEvent? = if (repository.isEventInitialized) repository.event else null

    /**
     * Callers must already know an event is selected; otherwise this throws.
     */
    fun currentSelectedEvent(): PrireRoEvent {
        return loadSelectedEvent() ?: throw UninitializedPropertyAccessException("")
    }

    fun removeEvent(event: PrireRoEvent) {
        viewModelScope.launch {
            // The toolbar action is emitted only after the deletion finishes, because both run in
            // the same coroutine.
            repository.db.getPrireRoDao().deleteEvent(event)
            actions.emit(EventListAction(EventListActionType.CLEAR_TOOLBAR_NAVIGATION, null))
        }
    }

    private fun clearBackStack(fragmentManager: FragmentManager) {
        // The count is read once before popping; each pop is asynchronous and does not change the
        // count right away.
        repeat(fragmentManager.backStackEntryCount) { fragmentManager.popBackStack() }
    }

    fun removeAccountClicked(account: DBAccount) {
        // The account is deleted first, and its token is then still used to fetch invitations.
        // Each invitation's "eid-pid" event is deleted. If the fetch fails, errors are posted
        // through eventsDataErrorReceived and no events are removed.
        viewModelScope.launch {
            repository.db.getPrireRoDao().deleteAccount(account)
            loadInvitation(account)?.let { response ->
                response.invitations?.let { inv ->
                    inv.forEach { invitation ->
                        repository.db.getPrireRoDao().deleteEvents("${invitation.eid}-${invitation.pid}")
                    }
                }
            }
        }
    }

    enum class EventTimeStatus(internal val statusString: String) {
        SELECTED("SELECTED"), TESTING("TESTING"), CURRENT("CURRENT"), UPCOMING("UPCOMING"), PAST("PAST"), UNKNOWN("UNKNOWN");

        companion object {
            /**
             * Matching ignores case, so "upcoming" gives UPCOMING. Unmatched text such as "later"
             * gives PAST, not UNKNOWN.
             */
            fun fromString(text: String): EventTimeStatus {
                for (type in values()) {
                    if (type.statusString.equals(text, ignoreCase = true)) {
                        return type
                    }
                }
                return PAST
            }
        }
    }
}
