package com.prirero.android.spotmanmenu.rows

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalView
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.findNavController
import app.SpotManMenuRows
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.fragments.CoreFragment
import o.EventRegistry
import o.DatadogUserInfoProvider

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

    /**
     * The row as the side menu shows it. Without the network, or while the event denies access,
     * a row that is not available offline is dimmed and ignores taps; a tap runs the row's
     * targets on the menu's screen (the profile's "other events" opens the event list), the sync
     * row syncs the event's content.
     */
    @Composable
    fun Content(network: Boolean, accessDenied: Boolean) {
        val view = LocalView.current
        val disabled = (!network || accessDenied) && !availableOffline
        val open: () -> Unit = {
            val fragment = FragmentManager.findFragment<CoreFragment>(view)
            target?.forEach { EventRegistry.parse(it).toFunction().execute(fragment) }
        }
        when (this) {
            is HeaderRow -> SpotManMenuRows.SpotManHeaderRow(this)
            is ItemRow -> SpotManMenuRows.SpotManItemRowWrapper(this, disabled, true, open)
            is ProfileRow -> SpotManMenuRows.SpotManNewProfileRow(this, false, open) {
                FragmentManager.findFragment<CoreFragment>(view).findNavController().navigate(EventListFragment.navDirection())
            }
            is SyncRow -> SpotManMenuRows.SyncRowContent(this, true) {
                if (!disabled) DatadogUserInfoProvider.contentUpdateManager.start(false)
            }
        }
    }
}
