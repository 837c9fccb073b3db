/*
 * Shows a clap button over a live stream, animates a floating clap icon for each new clap, and
 * sends locally made claps to the reactions repository in batches. Clicks raise the shared
 * clapCount through setClapCount. Stream metadata (PlaybackEventListener) and pushed signals
 * (SignalReceiver) also feed setClapCount, which spawns icons only for the rise. Each click also
 * adds to pendingSends, which startPolling flushes every ten seconds once interactionId is set.
 * clapsRemaining limits clicks to 20 per one-minute window, with resetHandler marking an open
 * window.
 */
package o

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import com.google.android.material.button.MaterialButton
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.livestream.model.Interaction
import com.prirero.android.ui.livestream.model.Reactions
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.reraa17.R
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ClapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    var active = false
    var interactionId: String? = null
    var resetHandler: Handler? = null
    var signalSubscription: SignalSubscription? = null
    /**
     * Highest clap total seen so far, from local clicks and server totals alike. setClapCount
     * never lowers it, but fetchReactions sets it directly.
     */
    private val clapCount = AtomicInteger(0)
    /**
     * Number of clap icon animations currently running, raised and lowered by
     * ClapAnimatorListener; spawnClapIcons skips new icons once this reaches 18.
     */
    private val activeAnimations = AtomicInteger(0)
    var pollJob: Job? = null
    /**
     * Clicks left in the current one-minute window; the handler posted in onClapClicked resets it
     * to 20.
     */
    private val clapsRemaining = AtomicInteger(20)
    /**
     * Clap icon side in pixels: 30 times the system density, e.g. 60 at density 2.0.
     */
    private val iconSize: Int = (Resources.getSystem().displayMetrics.density * 30).toInt()
    /**
     * Clicks not yet sent to the repository; each click increments it and sendPendingClaps takes
     * it back to zero.
     */
    private val pendingSends = AtomicInteger(0)

    private val clapButton: MaterialButton =
        LayoutInflater.from(context).inflate(
            R.layout.clap_button,
            null,
            false
        ) as MaterialButton

    var playbackListener: PlaybackListener? = null

    init {

        // 48dp in pixels for the button, e.g. 96 at density 2.0.
        val ogSize = (Resources.getSystem().displayMetrics.density * 48).toInt()

        //Layout
        clapButton.apply {
            id = View.generateViewId()
            layoutParams =
                FrameLayout.LayoutParams(ogSize, ogSize, Gravity.BOTTOM or Gravity.END)
        }
        //colors
        clapButton.apply {
            // States are matched in order: enabled uses seeBlue, and the empty state set matches
            // everything else, so a disabled button shows seeBlueDisable.
            backgroundTintList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf()
                ),
                intArrayOf(
                    ResourceLoader.colorOf(context, R.color.seeBlue),
                    ResourceLoader.colorOf(context, R.color.seeBlueDisable)
                )

            )
        }

        addView(clapButton)

        clapButton.setOnClickListener { onClapClicked() }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Keeps the inflated button in step with this view, whose visibility spawnClapIcons
        // checks.
        clapButton.visibility = visibility
    }

    private fun onClapClicked() {

        // The first click of a window posts a reset one minute later on the caller's looper. Until
        // the reset runs, resetHandler is non-null, so later clicks don't post again. E.g. 20
        // clicks in 30 seconds disable the button until the reset re-enables it with 20 more.
        if (resetHandler == null) {
            resetHandler = Looper.myLooper()?.let { looper ->
                Handler(looper).apply {
                    postDelayed({
                        resetHandler = null
                        clapsRemaining.set(20)
                        clapButton.isEnabled = true
                    }, TimeUnit.MINUTES.toMillis(1))
                }
            }
        }

        // Each click counts once towards the next batch and raises the displayed total by one,
        // normally spawning one icon.
        pendingSends.incrementAndGet()
        setClapCount(clapCount.get() + 1)
        val remaining = clapsRemaining.decrementAndGet()
        // Only the click that takes the count exactly to 0 disables the button and shows the
        // throttling message.
        if (remaining == 0) {
            clapButton.isEnabled = false
            Toast.makeText(
                context,
                DatadogUserInfoProvider.localizer().localize("reactions.throttling.claps"),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Only increases take effect: with a count of 5, a total of 8 spawns 3 icons and stores 8,
     * while a total of 3 does nothing. Icons are spawned before the new count is stored, so
     * spawnClapIcons sees the old count.
     */
    private fun setClapCount(count: Int) {
        if (count > clapCount.get()) {
            spawnClapIcons(count - clapCount.get())
            clapCount.set(count)
        }
    }

    private fun spawnClapIcons(count: Int) {
        // While the view is hidden no icons are made, but setClapCount still stores the new count.
        if (visibility != View.VISIBLE)
            return

        // Icons cycle through three columns, starting from the old count modulo 3.
        var startPosition = clapCount.get() % 3
        repeat(count) { index ->

            // Throttle animations
            if (activeAnimations.get() >= 18) {
                return@repeat
            }

            val startDelay = 300L
            val fadeInDuration = 250L
            val holdDuration = 50L
            val moveDuration = 1200L

            val totalWidth = measuredWidth

            val clap = ImageView(context)
            clap.apply {
                id = View.generateViewId()
            }

            addView(clap)
            clap.setImageResource(R.drawable.ic_clap)
            clap.layoutParams = FrameLayout.LayoutParams(iconSize, iconSize)

            // X is the width, minus the right margin, minus sectionWidth times the column (1 to
            // 3), plus half the icon. E.g. with width 900, margin 0 and icon 60, columns 1, 2 and
            // 3 give 630, 330 and 30, moving right to left.
            val sectionWidth = totalWidth / 3
            clap.x =
                (totalWidth -
                        ((clapButton.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0) - (sectionWidth * ++startPosition) + (iconSize / 2)).toFloat()
            // Places the icon one icon height above the button, less the button's bottom margin.
            clap.y =
                clapButton.y - iconSize - ((clapButton.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
            clap.scaleX = 0f
            clap.scaleY = 0f

            // The icon pops in to 1.25x over 250 ms, settles to 1x over 50 ms, then shrinks, fades
            // and moves over 1200 ms, 1.5 s in all.
            val fadeIn = AnimatorSet().apply {
                playTogether(
                    AnimatorBuilder.scaleX(
                        clap,
                        0f,
                        1.25f
                    ),
                    AnimatorBuilder.scaleY(
                        clap,
                        0f,
                        1.25f
                    )
                )
                duration = fadeInDuration
            }

            val holdScale = AnimatorSet().apply {
                playTogether(
                    AnimatorBuilder.scaleX(
                        clap,
                        1.25f,
                        1f
                    ),
                    AnimatorBuilder.scaleY(
                        clap,
                        1.25f,
                        1f
                    )
                )
                duration = holdDuration
            }

            // The move runs from the current y to a third of it, e.g. 600 to 200, while scale and
            // alpha fall to 0.
            val moveUp = AnimatorSet().apply {
                playTogether(
                    AnimatorBuilder.scaleX(
                        clap,
                        1f,
                        0f
                    ),
                    AnimatorBuilder.scaleY(
                        clap,
                        1f,
                        0f
                    ),
                    AnimatorBuilder.translateY(
                        clap,
                        clap.y,
                        (clap.y / 3)
                    ),
                    AnimatorBuilder.fade(
                        clap,
                        1f,
                        0f
                    )
                )
                duration = moveDuration
            }

            AnimatorSet().apply {
                playSequentially(fadeIn, holdScale, moveUp)
                // Staggers the icons of one batch by 300 ms each, e.g. the third icon (index 2)
                // starts after 600 ms.
                this.startDelay = index * startDelay
                addListener(ClapAnimatorListener(this@ClapView, clap))
                start()
            }
            // Wraps column 3 back to 0, so the next ++ gives 1.
            startPosition %= 3
        }
    }

    /**
     * Keeps the running-animation count and removes each finished icon from the layout, so icon
     * views don't build up.
     */
    private class ClapAnimatorListener(
        private val timing: ClapView,
        private val view: ImageView
    ) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            timing.activeAnimations.incrementAndGet()
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            view.visibility = View.GONE
            timing.removeView(view)
            timing.activeAnimations.decrementAndGet()
        }
    }

    /**
     * Only onMetaData acts, forwarding the stream's metadata to applyTotalCount; the other
     * callbacks do nothing.
     */
    class PlaybackEventListener(private val timing: ClapView) : PlaybackListener {
        override fun sendStatistics(
            sessionId: String,
            customerId: String,
            transactionId: String,
            instanceId: String,
            resourceId: String,
            vodId: String,
            eventId: Int,
            positionInMs: Int,
            videoDuration: Long,
            data: String
        ) {
        }

        override fun onRenderedFirstFrame() {
        }

        override fun onLoadingChanged(loading: Boolean) {
        }

        override fun onSubtitlesTracksInfoChanged(tracksInfo: List<SubtitlesTrackInfo>) {
        }

        override fun onMutedStateChanged(isMuted: Boolean) {
        }

        override fun onMetaData(metaData: Map<String, Any>) {
            timing.applyTotalCount(metaData)
        }
    }

    /**
     * Reads metaData["claps"]["totalCount"] as an Int; a null map, a missing key or another type
     * leaves the count unchanged.
     */
    private fun applyTotalCount(metaData: Map<String, Any>?) {
        try {
            metaData?.let { data ->
                val counter = ((data["claps"] as? Map<*, *>)?.get("totalCount") as? Int)

                counter?.let {
                    setClapCount(it)
                }

            }
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    /**
     * Converts the signal payload to an Interaction in a coroutine on the shared scope and applies
     * its clap total. A missing reactions block gives 0, which setClapCount ignores.
     */
    private fun handleSignal(payload: Map<String, Any>) {
        Logger.info("handle signal: $payload")
        DatadogUserInfoProvider.scope.launch {
            try {
                val mapped: Interaction? =
                    ObjectMapperFactory.mapper().convertValue(payload, InteractionTypeReference())
                mapped?.let {
                    setClapCount(it.reactions?.claps ?: 0)
                }
            } catch (e: Exception) {
                Logger.error(e)
            }
        }
    }

    /**
     * Each run waits 10 seconds, flushes, then calls startPolling again, which stores the new job
     * in pollJob, so polling repeats until cancelled.
     */
    fun startPolling() {
        pollJob = DatadogUserInfoProvider.scope.launch {
            delay(10000)
            sendPendingClaps()
            startPolling()
        }
    }

    /**
     * Does nothing without an interactionId or with nothing pending; pending claps then wait for a
     * later flush.
     */
    private suspend fun sendPendingClaps() {
        interactionId?.let {
            if (pendingSends.get() != 0) {
                // Sends the claps collected since the last flush and resets the counter
                DatadogUserInfoProvider.reactionsRepository().sendClaps(it, pendingSends.getAndSet(0))
            }
        }
    }

    /**
     * Forwards each received signal to handleSignal after the base handling.
     */
    inner class SignalReceiver(channel: String, event: String) :
        SignalSubscription(channel, event) {
        override fun onSignalReceived(signal: Map<String, Any>) {
            super.onSignalReceived(signal)
            handleSignal(signal)
        }
    }

    /**
     * Seeds clapCount from the repository's total for the current participant without spawning
     * icons, so later higher totals animate only the difference. A failed result leaves the count
     * as it is.
     */
    suspend fun fetchReactions() {
        interactionId?.let {
            val result = DatadogUserInfoProvider.reactionsRepository().getReactionsForCurrentParticipant(it)
            if (result is NetworkResult.Success) {
                val reactions: Reactions = result.data
                try {
                    clapCount.set(reactions.claps)
                } catch (e: Exception) {
                    Logger.error(e)
                }
            }
        }
    }

    /**
     * Sends pending claps at once instead of waiting for the next poll.
     */
    suspend fun flushClaps() {
        sendPendingClaps()
    }

    /**
     * Holds two nullable strings; the only public constructor sets both.
     */
    class ClapInfo private constructor() {
        var first: String? = null
        var second: String? = null

        constructor(first: String?, second: String?) : this() {
            this.first = first
            this.second = second
        }
    }

}
