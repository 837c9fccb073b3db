/*
 * Hosts a single media item from a navigation document and drives a shared player controller taken
 * from VideoPlayerRepository. getMediaUrl either passes a full URL through or builds a playlist
 * URL from an "event/fileId" path plus the shared configuration's nodeUrl and eid. Playback starts
 * on resume when autoplay is set, otherwise on a tap of the play icon. On resume without autoplay,
 * a controller already playing a URL with the same scheme, host and leading path is reattached
 * instead of reset. The fragment registers playerListener with the controller for buffering,
 * playing, caption-track and statistics callbacks, and playerViewListener with the view for
 * caption toggling. Because the controller outlives the view, the listener is removed in
 * onDestroyView before the binding is cleared.
 */
package com.prirero.android.fragments

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.prirero.android.R
import com.prirero.android.databinding.FragmentMediaNavBinding
import com.prirero.android.di.PictureInPictureActivities
import com.prirero.android.fragments.dialogs.CaptionsBottomSheetDialogFragment
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.MediaNavDoc
import com.prirero.android.utils.analytics.events.LiveStreamEvent
import androidx.core.view.isVisible
import common.VideoPlayerRepository
import common.VideoPlayerRepository.Controller
import common.hide
import o.ClassResolver
import o.DatadogUserInfoProvider
import o.EventDispatcher
import o.NetworkStatus
import shared.CaptionTrack
import shared.PlayerListener
import shared.PlayerViewListener
import java.lang.reflect.Method

class MediaNavFragment : NavFrg<MediaNavDoc>(R.layout.fragment_media_nav) {

    /**
     * Backing field for the view binding; set in onViewCreated and cleared in onDestroyView, so
     * binding only works between those two calls and throws outside them.
     */
    private var _binding: FragmentMediaNavBinding? = null
    private val binding: FragmentMediaNavBinding get() = _binding!!
    /**
     * Whether this fragment last switched captions on; starts false and is updated only by the
     * caption toggle paths in playerViewListener.
     */
    private var showSubtitles = false

    /**
     * Returns the URL to load. A value that already carries one of the five accepted schemes is
     * returned unchanged. Otherwise it must split into exactly two non-empty path parts, for
     * example "live/index.m3u8" giving event "live" and fileId "index.m3u8". A null value, or a
     * path with fewer or more parts such as "a/b/c", yields an empty string.
     */
    private fun getMediaUrl(): String {
        val mediaUrl = navDoc.mediaUrl
        if (mediaUrl != null &&
            (
                mediaUrl.startsWith("http://") ||
                    mediaUrl.startsWith("https://") ||
                    mediaUrl.startsWith("content://") ||
                    mediaUrl.startsWith("file://") ||
                    mediaUrl.startsWith("asset://")
                )
        ) {
            return mediaUrl
        }

        // Dropping empty pieces lets leading, trailing or doubled slashes pass, so
        // "/live//index.m3u8" still yields two parts.
        val split = mediaUrl?.split("/")?.filter { it.isNotEmpty() }
        if (split?.size != 2) return ""

        val event: String = split[0]
        val fileId: String = split[1]
        // The node URL and eid come from the shared configuration's event and are passed into both
        // builders below.
        val config = DatadogUserInfoProvider.deserializer.event
        val nodeUrl = config.nodeUrl
        val eid = config.eid

        // The URL builders are resolved by reflection and cached under a fixed key.
        val playlist = try {
            // An index playlist uses the three-argument builder (node URL, eid, event); any other
            // file name uses the four-argument builder, which also takes fileId.
            if (fileId == "index.m3u8") {
                var method = ClassResolver.methods[593682306]
                if (method == null) {
                    method = (
                        ClassResolver.resolve(
                            31 - TextUtils.lastIndexOf("", '0', 0),
                            2046 - TextUtils.indexOf("", '0', 0, 0),
                            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                        ) as Class<*>
                        ).getMethod(
                            "native_onBookmarkMouseUpEvent",
                            String::class.java,
                            String::class.java,
                            String::class.java
                        )
                    ClassResolver.methods[593682306] = method
                }
                (method as Method).invoke(null, nodeUrl, eid, event) as String
            } else {
                var method = ClassResolver.methods[-328289244]
                if (method == null) {
                    method = (
                        ClassResolver.resolve(
                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 32,
                            2047 - (ViewConfiguration.getEdgeSlop() shr 16),
                            View.MeasureSpec.getMode(0).toChar()
                        ) as Class<*>
                        ).getMethod(
                            "effectTypeIsVoIP",
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java
                        )
                    ClassResolver.methods[-328289244] = method
                }
                (method as Method).invoke(null, nodeUrl, eid, event, fileId) as String
            }
        } catch (e: Throwable) {
            // Method.invoke wraps an exception thrown by the target in an
            // InvocationTargetException; rethrowing the cause surfaces the builder's own exception
            // to the caller.
            throw e.cause ?: e
        }
        return playlist
    }
    /**
     * Caption tracks offered by the current media; filled in showController and refreshed by
     * onSubtitlesTracksInfoChanged, and read when the captions button is tapped.
     */
    private var captions = listOf<CaptionTrack>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The repository must be set up before any getInstance call below, or those calls throw
        // IllegalStateException.
        VideoPlayerRepository.setup(requireContext())
        DatadogUserInfoProvider.pictureInPicture.register(PictureInPictureActivities.values())
    }

    override fun onReloadTriggered() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentMediaNavBinding.bind(view)
        setupViews()
    }

    private fun setupViews() {
        themeViews()
        // The fullscreen button is hidden, and the view listener is attached so caption taps reach
        // playerViewListener.
        binding.playerView.fullscreenButton?.visibility = View.GONE
        binding.playerView.setListener(playerViewListener)

        // The play icon is shown only when autoplay is off, since onResume starts playback by
        // itself in the autoplay case.
        binding.iconPlay.isVisible = !navDoc.isAutoPlay
        binding.iconPlay.setOnClickListener {
            startPlayer()
        }

        binding.mediaTitle.text = navDoc.mediaTitle
    }

    private fun themeViews() {
        val themeDirectives = navThemeDirectives
        Themer.applyBackground("view", requireView(), themeDirectives, ContrastModeColor.Primary)
        binding.mediaTitle.let {
            Themer.applyTextStyle("title", it, themeDirectives, ContrastModeColor.Primary)
        }
    }

    override fun onResume() {
        super.onResume()
        if (navDoc.isAutoPlay) {
            startPlayer()
        } else {
            // Keep the current playback when it already plays this media, otherwise reset the player.
            val navigationBridge = VideoPlayerRepository.getInstance()?.controller
                ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
            val url = Uri.parse(getMediaUrl())
            val currentUrl = navigationBridge.currentUrl
            if (currentUrl != null) {
                val current = Uri.parse(currentUrl)
                if (current.scheme == url.scheme && current.authority == url.authority) {
                    val currentSegments = current.pathSegments
                    val segments = url.pathSegments
                    if (currentSegments.size >= segments.size &&
                        segments.indices.all { currentSegments[it] == segments[it] }
                    ) {
                        // Removing before adding keeps the listener registered exactly once, even
                        // if it is still attached from an earlier resume.
                        navigationBridge.listeners.remove(playerListener)
                        navigationBridge.listeners.add(playerListener)
                        showController(navigationBridge)
                        binding.iconPlay.hide()
                        return
                    }
                }
            }
            navigationBridge.currentUrl = null
            navigationBridge.currentMedia = null
            navigationBridge.stop()
        }
    }

    /**
     * Registers the listener, loads the URL from getMediaUrl, then attaches the controller to the
     * view and reads its caption state.
     */
    private fun startPlayer() {
        val navigationBridge = VideoPlayerRepository.getInstance()?.controller
            ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
        navigationBridge.listeners.add(playerListener)
        navigationBridge.load(getMediaUrl())
        showController(navigationBridge)
    }

    /**
     * The captions button is shown only when the controller reports subtitles, and the tracks read
     * here are what the captions button works with until a track change arrives.
     */
    private fun showController(navigationBridge: Controller) {
        binding.playerView.setController(navigationBridge)
        binding.playerView.captionsButton?.visibility = if (navigationBridge.hasSubtitles) {
            View.VISIBLE
        } else {
            View.GONE
        }
        captions = navigationBridge.subtitleTracks
    }

    override fun onStop() {
        super.onStop()
        activity?.let {
            // A configuration change such as rotation keeps playback running; only a real stop
            // clears the URL and media and stops the controller, so the next onResume cannot reuse
            // that session.
            if (!it.isChangingConfigurations) {
                val navigationBridge = VideoPlayerRepository.getInstance()?.controller
                    ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
                navigationBridge.currentUrl = null
                navigationBridge.currentMedia = null
                navigationBridge.stop()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val navigationBridge = VideoPlayerRepository.getInstance()?.controller
            ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
        // The listener must leave the controller before _binding is nulled, because its callbacks
        // read binding and would throw once the view is gone.
        navigationBridge.listeners.remove(playerListener)
        binding.playerView.setListener(null)
        binding.playerView.setController(null)
        _binding = null
    }

    private val playerViewListener = object : PlayerViewListener {
        override fun onCaptionsClicked() {
            // With exactly one track the button toggles directly: if captions are showing, the
            // selector parameters are rebuilt with track type 3 disabled and the view hides
            // subtitles; if not, that single track is selected and shown.
            if (captions.size == 1 && showSubtitles) {
                val navigationBridge = VideoPlayerRepository.getInstance()?.controller
                    ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
                val selector = navigationBridge.captionSelector
                selector.setParameters(selector.parameters.buildUpon().setTrackTypeDisabled(3, true).build())
                showSubtitles = false
                binding.playerView.setShowSubtitles(showSubtitles)
                return
            } else if (captions.size == 1 && !showSubtitles) {
                captions.firstOrNull()?.let { captions ->
                    val navigationBridge = VideoPlayerRepository.getInstance()?.controller
                        ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
                    navigationBridge.selectCaption(captions)
                }
                showSubtitles = true
                binding.playerView.setShowSubtitles(showSubtitles)
                return
            }
            // With zero or several tracks a bottom sheet lists them. Its first callback gets the
            // tapped track: an already selected one is switched off the same way as above, any
            // other is selected. The second callback switches captions off.
            CaptionsBottomSheetDialogFragment(captions,
                {
                    if (it.isSelected) {
                        val navigationBridge = VideoPlayerRepository.getInstance()?.controller
                            ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
                        val selector = navigationBridge.captionSelector
                        selector.setParameters(selector.parameters.buildUpon().setTrackTypeDisabled(3, true).build())
                        showSubtitles = false
                    } else {
                        val navigationBridge = VideoPlayerRepository.getInstance()?.controller
                            ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
                        navigationBridge.selectCaption(it)
                        showSubtitles = true
                    }
                    binding.playerView.setShowSubtitles(showSubtitles)
                },
                {
                    val navigationBridge = VideoPlayerRepository.getInstance()?.controller
                        ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
                    val selector = navigationBridge.captionSelector
                    selector.setParameters(selector.parameters.buildUpon().setTrackTypeDisabled(3, true).build())
                    showSubtitles = false
                    binding.playerView.setShowSubtitles(showSubtitles)
                }
            ).show(activity!!.supportFragmentManager, "ModalBottomSheet")
        }
    }

    private val playerListener = object : PlayerListener {
        override fun sendStatistics(
            sessionId: String,
            eventId: String?,
            attendeeId: String?,
            contentId: String?,
            platform: String?,
            appVersion: String,
            secondsPlayed: Int,
            bufferingCount: Int,
            bufferingTimeTotalSeconds: Int,
            streamDuration: Long,
            eventUrl: String
        ) {
            // Statistics are sent only when the navigation document has a video id, and only if
            // EventDispatcher accepts the built event as valid.
            val mediaId = navDoc.videoId ?: return
            val connectionType = NetworkStatus.getConnectionType()
            val statEvent = LiveStreamEvent(
                mediaId,
                "video",
                LiveStreamEvent.PlayerEvent(
                    LiveStreamEvent.PlayerEvent.Source(
                        attendeeId,
                        contentId
                    ),
                    bufferingCount,
                    bufferingTimeTotalSeconds,
                    streamDuration
                ),
                LiveStreamEvent.NetworkInfo(connectionType),
                sessionId,
                secondsPlayed,
                platform,
                appVersion,
                listOf(eventUrl)
            )

            val tracker = EventDispatcher.instance
            if (EventDispatcher.isValid(statEvent)) {
                tracker.send(statEvent)
            }
        }

        override fun onSubtitlesTracksInfoChanged(
            sttCaptions: List<CaptionTrack>
        ) {
            super.onSubtitlesTracksInfoChanged(sttCaptions)
            // Keeps the captions button and the stored track list in step with what the player
            // currently offers; an empty list hides the button.
            binding.playerView.captionsButton?.visibility = if (sttCaptions.isNotEmpty()) View.VISIBLE else View.GONE
            captions = sttCaptions
        }

        override fun onBuffering(loading: Boolean) {
            super.onBuffering(loading)
            binding.loadingProgressBar.isVisible = loading
        }

        // Once playback starts, both the loading indicator and the play icon are hidden.
        override fun onPlaying() {
            super.onPlaying()
            binding.loadingProgressBar.hide()
            binding.iconPlay.hide()
        }
    }
}
