package shared

import kotlinx.coroutines.flow.MutableSharedFlow

/** A request to select a bottom bar tab: the first (home) tab, or the tab with a title. */
sealed class TabSelectionEvent {
    object Home : TabSelectionEvent()
    data class ByTitle(val title: String) : TabSelectionEvent()
}

/** The tab selection requests the bottom bar's view model follows. */
object TabSelectionEvents {
    val events = MutableSharedFlow<TabSelectionEvent>(extraBufferCapacity = 1)
}
