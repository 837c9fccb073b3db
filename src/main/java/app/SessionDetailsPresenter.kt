/*
 * Holds the screen state for one session's details and keeps its online flag in step with a
 * network monitor. On creation it starts collecting the monitor's connection states in the view
 * model scope, copying each into the current state. It then builds a full state from the
 * SessionDetails argument in the saved state handle, when one is there. The nested factory builds
 * the presenter from the shared network monitor and the handle.
 */
package app

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import com.prirero.android.offline.sessiondetails.SessionDetails
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import o.ConnectionState
import o.DatadogUserInfoProvider
import o.NetworkStateMonitor

/**
 * SessionDetailsPresenter updates and holds the
 * session details state as connectivity information changes.
 */
class SessionDetailsPresenter(
    connectionManager: NetworkStateMonitor,
    handle: SavedStateHandle
): ViewModel() {
    /**
     * Starts as an all-null offline state and stays that way for the session fields when no
     * argument is present.
     */
    val sessionState = MutableStateFlow(SessionDetailsState())

    init {
        // Each emission copies the latest state, so the session fields stay and only isOnline
        // changes; collection lasts until the view model scope is cancelled.
        connectionManager.pages
            .onEach { state ->
                updateSessionState(sessionState.value.copy(
                    isOnline = state == ConnectionState.Connected
                ))
            }
            .launchIn(viewModelScope)

        // A missing argument gives null and skips the build; a value of any other type makes the
        // cast throw.
        val sessionDetails = handle
            .get<Any>("ARGS_SESSION_DETAILS") as SessionDetails?
        sessionDetails?.let {
            val id = it.id
            val title = it.title
            val date = it.date
            val hours = it.hours
            val location = it.location
            val isUserRegistered = it.isUserRegistered
            val description = it.description
            val speakers = it.speakers
            // Read directly so the state set below carries the current connection status on its
            // own.
            val isOnline = connectionManager.pages.value == ConnectionState.Connected

            // A missing tag label or colour becomes an empty string.
            val tags = it.tags.map {tag ->
                Tag(
                    title = tag.label.orEmpty(),
                    fontColor = tag.fontColor.orEmpty(),
                    bgColor = tag.backgroundColor.orEmpty()
                )
            }

            // Replaces the whole state; later connectivity emissions copy from this one.
            sessionState.value = (SessionDetailsState(id, title, date, hours, location, isUserRegistered, description, speakers, tags, isOnline))
        }
    }

    private fun updateSessionState(value: SessionDetailsState) {
        sessionState.value = value
    }

    data class SessionDetailsState(
        val id: String? = null,
        val title: String? = null,
        val date: String? = null,
        val hours: String? = null,
        val location: String? = null,
        val isUserRegistered: Boolean? = null,
        val description: String? = null,
        val speakers: List<String>? = null,
        val tags: List<Tag>? = null,
        val isOnline: Boolean = false
    )

    data class Tag(val title: String, val fontColor: String, val bgColor: String)

    class Factory(owner: SavedStateRegistryOwner, bundle: Bundle?): AbstractSavedStateViewModelFactory(owner, bundle) {
        /**
         * Ignores key and modelClass and always returns a SessionDetailsPresenter cast to T.
         */
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            return SessionDetailsPresenter(DatadogUserInfoProvider.networkStateMonitor, handle) as T
        }
    }
}
