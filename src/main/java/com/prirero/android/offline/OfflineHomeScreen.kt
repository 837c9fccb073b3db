/*
 * Renders the offline home from an OfflineHomeState snapshot. The banner URL, the refreshing flag
 * and the navigation elements decide what appears, and a tap either calls the view model's refresh
 * or runs tab actions against the fragment.
 */
package com.prirero.android.offline

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.spotmanmenu.rows.TabBarItemRow
import o.EventRegistry
import o.OfflineHomeState
import o.TrHelper

/**
 * The offline home: a title bar, the event's offline banner, the offline notice with a refresh
 * button in the brand colour (turning while the server is checked), and the bottom bar tabs kept for offline use;
 * a tab runs its actions on this screen.
 */
@Composable
fun OfflineHomeScreen(
    fragment: OfflineHomeFragment,
    isDarkMode: Boolean,
    urlHandler: UriHandler,
    primaryColor: Color,
    secondaryColor: Color,
    uiState: OfflineHomeState,
    navigationBarColor: Color,
    brandColor: Color,
    composeView: ComposeView,
) {
    val strings = TrHelper.getInstance()
    val textColor = if (isDarkMode) Color.White else Color.Black
    // The page background is a fixed dark or light grey chosen by isDarkMode, whatever theme
    // colours are passed in.
    Column(Modifier.fillMaxSize().background(if (isDarkMode) Color(0xFF1A1A1A) else Color(0xFFF2F2F2))) {
        TopAppBar(
            title = { Text(strings.translate("offline.home.screen_title"), color = Color(ThemeHelper.getInstance().getNavigationBarTitleColor())) },
            backgroundColor = navigationBarColor
        )
        // An empty bannerUrl shows no image, and a tap on the banner opens that same URL through
        // urlHandler.
        if (uiState.bannerUrl.isNotEmpty()) {
            AsyncImage(
                model = uiState.bannerUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().clickable { urlHandler.openUri(uiState.bannerUrl) },
                contentScale = ContentScale.FillWidth
            )
        }
        Text(strings.translate("offline.notification.use_offline"), Modifier.padding(16.dp), color = textColor)
        // Taps are ignored while uiState.refreshing is true, so a new refresh can start only after
        // the state reports the previous one done.
        Row(
            Modifier.padding(horizontal = 16.dp).clickable(enabled = !uiState.refreshing) { fragment.viewModel.refresh() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // RefreshButtonContent yields a composable function, which the trailing () calls at
            // once inside the Row.
            RefreshButtonContent(strings, brandColor, uiState.refreshing)()
        }
        LazyColumn {
            // Only TabBarItemRow elements draw anything; any other row kind in navigationElements
            // leaves its item empty.
            items(uiState.navigationElements) { row ->
                if (row is TabBarItemRow) {
                    Text(
                        row.title,
                        Modifier.fillMaxWidth().clickable {
                            // EventRegistry turns each action map into a function that runs on the
                            // fragment, in list order; e.g. a tab with two actions runs the first,
                            // then the second.
                            row.actions.forEach { EventRegistry.fromMap(it).toFunction().execute(fragment) }
                        }.padding(16.dp),
                        color = primaryColor
                    )
                    Divider(color = secondaryColor)
                }
            }
        }
    }
}
