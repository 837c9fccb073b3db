package com.prirero.android.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import shared.FeedBlock

/** The id of the first block shown in the list that has a video to play, or null. */
@Composable
fun LazyListState.firstPlayableVisibleVideoItemId(blocks: List<FeedBlock>): State<String?> =
    remember(this, blocks) {
        derivedStateOf {
            val playable = blocks.filter { it.videoUrl != null }.map { it.id }.toSet()
            layoutInfo.visibleItemsInfo.firstOrNull { it.key in playable }?.key as String?
        }
    }
