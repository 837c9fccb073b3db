/*
 * Holds the offline home screen's Compose state. On creation it takes the banner URL and the
 * bottom bar rows from the loaded event, if there is one, and then follows the monitor's
 * server-check stream so that refreshing is true only while a check has Started. refresh asks the
 * monitor to check the server again.
 */
package o

import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import com.prirero.android.spotmanmenu.rows.TabBarItemRow
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The offline home: the event's offline banner and the bottom bar tabs kept for offline use,
 * and a refresh that checks the event's server again (refreshing while the check runs).
 */
class OfflineViewModel(
    private val repository: UserInfoDeserializer = DatadogUserInfoProvider.deserializer,
    private val monitor: NetworkStateMonitor = DatadogUserInfoProvider.networkStateMonitor
) : ViewModel() {

    /**
     * Starts not refreshing, with no banner and no rows, so the screen can render before an event
     * is loaded or when none is.
     */
    val uiState = mutableStateOf(OfflineHomeState(false, "", emptyList()))

    init {
        if (repository.isEventInitialized) {
            val event = repository.event
            // Anything under "items" other than a list gives no rows. Each element is converted
            // with the shared Jackson mapper, which throws if an element does not fit
            // TabBarItemRow.
            val rows = (event.bottomBarItems?.get("items") as? List<*>).orEmpty().map {
                ObjectMapperFactory.getMapper().convertValue(it, TabBarItemRow::class.java)
            }
            uiState.value = OfflineHomeState(false, event.offlineBannerUrl.orEmpty(), rows)
        }
        // Collected in viewModelScope, so it stops when the view model is cleared. Any stream
        // value other than Started clears refreshing.
        monitor.serverEventStream.onEach {
            uiState.value = uiState.value.copy(refreshing = it == ServerCheckEvent.Started)
        }.launchIn(viewModelScope)
    }

    fun refresh() = monitor.checkServerConnection()

    /**
     * Ignores the saved state handle and the arguments; it always builds the view model with the
     * default event store and monitor.
     */
    class Factory(owner: SavedStateRegistryOwner, args: Bundle?) : AbstractSavedStateViewModelFactory(owner, args) {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
            OfflineViewModel() as T
    }
}
