/*
 * Turns player quality statistics into a LiveStreamEvent and hands it to the onEvent callback; the
 * other playback callbacks do nothing.
 */
package o

import com.prirero.android.utils.analytics.events.LiveStreamEvent

class LiveStreamAnalyticsListener(
    private val contentId: String?,
    private val onEvent: (LiveStreamEvent) -> Unit
) : PlaybackStatsListener {
    override fun sendStatistics(
        qos: String,
        contentId: String?,
        streamType: String?,
        streamVersion: String?,
        playerName: String?,
        playerVersion: String,
        totalBufferTime: Int,
        avgBitrate: Int,
        totalPlayTimeMs: Long,
        cdn: String
    ) {
        // With no contentId from the constructor the statistics are dropped and no event is sent.
        this.contentId ?: return
        // The network name is read when statistics arrive, not when the listener was built.
        val connectType = currentNetworkName()
        onEvent.invoke(
            LiveStreamEvent(
                this.contentId,
                "video",
                LiveStreamEvent.PlayerEvent(
                    LiveStreamEvent.PlayerEvent.Source(
                        streamType,
                        streamVersion
                    ), avgBitrate, totalPlayTimeMs
                ),
                LiveStreamEvent.NetworkInfo(connectType),
                contentId,
                qos,
                totalBufferTime,
                playerName,
                playerVersion,
                listOf(cdn)
            )
        )
    }

    override fun onMetaData(metadata: Map<*, *>?) {

    }

    override fun onSubtitlesTracksInfoChanged(subtitlesTracksInfo: List<*>?) {
    }

    override fun onRenderedFirstFrame() {
    }

    override fun onMutedStateChanged(isMuted: Boolean) {
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }
}
