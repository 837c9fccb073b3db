package com.prirero.android.spotmanmenu.rows

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode

/** The side menu's last row: syncs the event's data, with the time of the last update under it. */
data class SyncRow(
    val title: String,
    @JsonProperty("img_url") val imgUrl: String?,
    @JsonProperty("last_update_date") val lastUpdateDate: String,
    override val id: String,
    @JsonProperty("row_theme_override") override val rowThemeOverride: JsonNode,
    @JsonProperty("available_offline") override val availableOffline: Boolean = false
) : Row("sync", id, rowThemeOverride, null, availableOffline) {

    override fun updateOfflineVisibility(available: Boolean): Row = copy(availableOffline = available)
}
