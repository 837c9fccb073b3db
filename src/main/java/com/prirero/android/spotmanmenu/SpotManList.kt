/*
 * Adds one lazy-list item per menu row, picking the composable by row type and wiring its clicks.
 * Item and profile rows send one broadcast intent per target, logout goes to the fragment, and the
 * sync row forces a view model refresh. Tab bar rows and unknown types still take an item slot but
 * render nothing.
 */
package com.prirero.android.spotmanmenu

import android.content.Intent
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.platform.LocalContext
import com.prirero.android.spotmanmenu.rows.HeaderRow
import com.prirero.android.spotmanmenu.rows.ItemRow
import com.prirero.android.spotmanmenu.rows.ProfileRow
import com.prirero.android.spotmanmenu.rows.Row
import com.prirero.android.spotmanmenu.rows.SyncRow
import com.prirero.android.spotmanmenu.rows.TabBarItemRow
import o.BroadcastSender

@Suppress("detekt:all")
fun LazyListScope.SpotManList(
    rows: List<Row>,
    isCheckedIn: Boolean,
    isLoggingOut: Boolean,
    fragment: SpotManMenuComposeFragment
) {
    // Keys come from row.id, so ids must be unique within rows, because Compose rejects duplicate
    // keys; the index is used only to look at the next row.
    itemsIndexed(
        items = rows,
        key = { _, row -> row.id },
        itemContent = { index, row ->
            // A row closes its section when it is the last one or the sync row follows it
            val isLastRow = index == rows.lastIndex || rows.getOrNull(index + 1) is SyncRow

            val context = LocalContext.current

            when (row) {
                is HeaderRow -> {
                    HeaderRowContent(row = row)
                }

                is ItemRow -> {
                    // Disabled only when not checked in and not available offline; a checked-out
                    // row with availableOffline true stays enabled.
                    ItemRowContent(
                        row = row,
                        isLastRow = isLastRow,
                        isDisabled = !isCheckedIn && !row.availableOffline,
                        onClick = {
                            with(row) {
                                // A null target list makes the click do nothing; otherwise each
                                // target is sent as its own intent under the "target" extra.
                                target?.forEach { target ->
                                    BroadcastSender.getInstance(context).send(Intent("com.prirero.android.EXECUTE_PRIRERO_FUNCTION")
                                        .apply {
                                            putExtra("target", target)
                                        })
                                }
                            }
                        },
                    )
                }

                is ProfileRow -> {
                    // Uses the same click and disabled rules as item rows, and isLoggingOut drives
                    // the progress indicator.
                    ProfileRowContent(
                        row = row,
                        showProgressIndicator = isLoggingOut,
                        onClick = {
                            with(row) {
                                target?.forEach { target ->
                                    BroadcastSender.getInstance(context).send(Intent("com.prirero.android.EXECUTE_PRIRERO_FUNCTION")
                                        .apply {
                                            putExtra("target", target)
                                        }
                                    )
                                }
                            }
                        },
                        onLogoutClick = { fragment.logout() },
                        isDisabled = !isCheckedIn && !row.availableOffline
                    )
                }

                is SyncRow -> {
                    // The sync row has no disabled state, so syncing stays possible when not
                    // checked in.
                    SyncRowContent(
                        row = row,
                        isLastRow = isLastRow,
                        onSyncClick = { fragment.viewModel.refresh(true) }
                    )
                }

                is TabBarItemRow -> Unit

                else -> Unit
            }
        }
    )
}
