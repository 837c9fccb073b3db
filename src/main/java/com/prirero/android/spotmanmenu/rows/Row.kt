package com.prirero.android.spotmanmenu.rows

import com.fasterxml.jackson.databind.JsonNode

/**
 * A row of the side menu or the bottom bar, as the event's "items" name it by "type"
 * (item, tab_bar_item, sync, profile, header).
 */
abstract class Row(
    val type: String,
    open val id: String,
    open val rowThemeOverride: JsonNode,
    open val target: List<String>?,
    open val availableOffline: Boolean
) {
    /** The same row, shown or hidden while the app is offline. */
    abstract fun updateOfflineVisibility(available: Boolean): Row
}
