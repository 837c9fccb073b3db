/*
 * Logs a waiting analytics event for a stream still PENDING, then refreshes the live stream after
 * 30 seconds. The state is checked only at the start, so the refresh runs even if the stream
 * starts in the meantime.
 */
package app

import shared.LiveStreamComposeViewModel
import com.prirero.android.domain.model.livestream.LiveStream
import com.prirero.android.utils.analytics.events.PrireRoAnalyticsEvent
import kotlinx.coroutines.delay

suspend fun trackWaitingAndRefresh(viewModel: LiveStreamComposeViewModel) {
    // Only track waiting if the live stream is still pending start
    if (viewModel.uiState.value.stream?.state != LiveStream.State.PENDING) return

    viewModel.analyticsTracker.send(
        PrireRoAnalyticsEvent(
            "waiting",
            viewModel.liveStreamId!!,
            "live_stream"
        )
    )

    delay(30000)
    viewModel.refreshLiveStream()
}
