/*
 * Draws the search toggle icon: a close icon while search is open and a search icon otherwise,
 * each with a matching content description.
 */
package com.prirero.android.leads

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

class SearchButtonContent(private val searchOpen: Boolean) {
    @Composable
    operator fun invoke() {
        // searchOpen is fixed for each instance, so showing the other icon needs a new instance.
        if (searchOpen) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "Close"
            )
        } else {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = "Search"
            )
        }
    }
}
