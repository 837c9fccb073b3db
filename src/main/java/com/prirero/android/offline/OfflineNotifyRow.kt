/*
 * Renders one text element whose string is looked up by key from the provider, in the given color.
 */
package com.prirero.android.offline

import androidx.compose.runtime.Composable
import shared.StringProvider
import shared.TextComposable

@Composable
fun OfflineNotifyRow(
    strings: StringProvider,
    textColor: Long
) {
    TextComposable(
        text =strings.getString("offline.notification.use_offline"),
        textColor = textColor
    )
}
