package com.prirero.android.bottombar.data

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode

/**
 * A tab of the bottom bar: its title and icon, the rows its tap opens and the actions it runs.
 * Its position and badge listener are set when the bar lists it.
 */
data class BottomNavItem(
    val id: String,
    val title: String,
    @JsonProperty("img_url") val imgUrl: String?,
    @JsonProperty("on_item_tap_nav_rows") val onItemTapNavRows: JsonNode?,
    val actions: List<Map<String, Any>> = emptyList()
) {
    @JsonIgnore
    var position = 0

    @JsonIgnore
    private var reloadListener: OnBottomNavigationItemReload? = null

    /** Registers the listener that shows this tab's badges (the bar's view model). */
    fun initBadge(listener: OnBottomNavigationItemReload) {
        reloadListener = listener
    }

    fun unregisterItemReload() {
        reloadListener = null
    }

    interface OnBottomNavigationItemReload {
        fun reloadBadge(position: Int, value: Int, displayEmptyBadge: Boolean)
    }
}
