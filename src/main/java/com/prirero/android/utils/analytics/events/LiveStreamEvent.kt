/*
 * Reports one media playback as a live_stream_evt analytics event. The constructor passes its
 * arguments, in the same order, into a Properties object that the base Event receives under that
 * fixed name. The nested PlayerEvent, Source and NetworkInfo types group the player and connection
 * values inside those properties.
 */
package com.prirero.android.utils.analytics.events

import common.EventProperties

/** The playback statistics of a played media (the media screen's player): what played, how long, how it buffered. */
class LiveStreamEvent(
    mediaId: String,
    mediaType: String,
    player: PlayerEvent,
    network: NetworkInfo,
    sessionId: String,
    secondsPlayed: Int,
    platform: String?,
    appVersion: String,
    urls: List<String>
) : Event("live_stream_evt", Properties(mediaId, mediaType, player, network, sessionId, secondsPlayed, platform, appVersion, urls)) {

    /**
     * Holds the constructor's values unchanged; as an EventProperties it also carries the sentinel
     * field that the Mixpanel tracker sends.
     */
    class Properties(
        val mediaId: String,
        val mediaType: String,
        val player: PlayerEvent,
        val network: NetworkInfo,
        val sessionId: String,
        val secondsPlayed: Int,
        val platform: String?,
        val appVersion: String,
        val urls: List<String>
    ) : EventProperties()

    /**
     * Buffering is given as a count and a total in whole seconds, while streamDuration is a Long.
     */
    class PlayerEvent(val source: Source, val bufferingCount: Int, val bufferingTimeTotalSeconds: Int, val streamDuration: Long) {
        /**
         * Either id may be null.
         */
        class Source(val attendeeId: String?, val contentId: String?)
    }

    class NetworkInfo(val connectionType: String)
}
