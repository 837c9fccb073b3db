/*
 * Screen state holding data, an error, progress flags and events; every field except
 * shouldShowUserInitials has a default.
 */
package o

data class UiState<T : Any>(
    val data: T? = null,
    val error: String? = null,
    val loading: Boolean = false,
    val refreshing: Boolean = false,
    val syncing: Boolean = false,
    val isOnline: Boolean = true,
    val shouldShowUserInitials: Boolean,
    val events: List<UiEvent> = emptyList(),
)
