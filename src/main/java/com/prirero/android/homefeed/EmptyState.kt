/*
 * Chooses and draws the home feed's empty state. Each EmptyState value maps to translation keys
 * for a title and a subtitle and to an illustration. Dark variants of the illustration are chosen
 * from the contrast mode's appearance, and everything is centred in a column.
 */
package com.prirero.android.homefeed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.reraa17.R
import o.DatadogUserInfoProvider
import o.TrHelper

/** Why the home feed has no blocks: the author has none, or no post yet (posting open or not). */
enum class EmptyState {
    Authored, PostingEnabled, PostingDisabled
}

/** The empty feed: an illustration with a title and a subtitle chosen by [state]. */
@Composable
fun EmptyStateView(state: EmptyState, trHelper: TrHelper) {
    // Only the Dark appearance selects the dark drawables. Any other appearance uses the light
    // ones.
    val dark = DatadogUserInfoProvider.contrastModeHelper.appearance == ContrastModeHelper.Appearance.Dark
    val title = when (state) {
        EmptyState.Authored -> "feed.no_activity_title"
        // Both posting states share the no-results title and differ only in their subtitle.
        EmptyState.PostingEnabled, EmptyState.PostingDisabled -> "feed.no_results_title"
    }
    val subtitle = when (state) {
        EmptyState.Authored -> "feed.no_activity_subtitle"
        EmptyState.PostingEnabled -> "feed.no_results_subtitle"
        EmptyState.PostingDisabled -> "feed.results_soon_subtitle"
    }
    // Authored gets the no-activity picture, and both posting states get the no-posts picture.
    val icon = when (state) {
        EmptyState.Authored -> if (dark) R.drawable.ic_no_activity_dark else R.drawable.ic_no_activity
        else -> if (dark) R.drawable.ic_no_posts_dark else R.drawable.ic_no_posts
    }
    // The two paddings add up to 8 dp at the top and 40 dp at the bottom (8 + 32).
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 8.dp).padding(bottom = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The image has no content description, so only the two texts are read aloud.
        Image(painter = painterResource(icon), contentDescription = null)
        Text(trHelper.translate(title), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        Text(trHelper.translate(subtitle), textAlign = TextAlign.Center)
    }
}
