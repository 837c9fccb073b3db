/*
 * Shows a countdown panel for a live stream and keeps it current. Beside it sits a data holder for
 * stream colours. The view stacks three text views. On each update pass it picks which ones to
 * show from endTimeSeconds, isLive and the clock. Callers set those two fields, and update reads
 * them, fills the texts and reposts itself every 250 ms on a Handler bound to the constructing
 * thread's Looper. Attaching to a window clears pending posts and starts the loop, and detaching
 * clears them so no pass runs while detached.
 */
package o

import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.TextView
import org.joda.time.Days
import org.joda.time.LocalDateTime

/**
 * Holds two colour lists, a private extras list and two single colours; equality and hashing cover
 * all five fields, extras included.
 */
data class LiveStreamColors(val content: List<ColorConverter>, val background: List<ColorConverter>, private val extras: List<ColorConverter>, val primary: ColorConverter, val onPrimary: ColorConverter) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LiveStreamColors) return false
        if (this.content != other.content) return false
        if (this.background != other.background) return false
        if (this.extras != other.extras) return false
        if (this.primary != other.primary) return false
        return this.onPrimary == other.onPrimary
    }

    /**
     * Folds the five field hashes in declaration order with the multiply-by-31 step, matching the
     * fields that equals compares.
     */
    override fun hashCode(): Int {
        var result: Int = this.content.hashCode()
        result = 31 * result + this.background.hashCode()
        result = 31 * result + this.extras.hashCode()
        result = 31 * result + (this.primary.hashCode())
        result = 31 * result + (this.onPrimary.hashCode())
        return result
    }

    /**
     * Prints extras as well, although it is private.
     */
    override fun toString(): String {
        return ("LiveStreamColors(content=" + this.content + ", background=" + this.background + ", extras=" + this.extras + ", primary=" + this.primary.toString() + ", onPrimary=" + this.onPrimary.toString() + ")")
    }
}

internal class LiveStreamCountdownView : ConstraintContainer {
    /**
     * Stream end in epoch seconds; while null, update returns at once without reposting, so update
     * must run again after this is set.
     */
    @JvmField
    var endTimeSeconds: kotlin.Long? = null

    /**
     * When true, update shows only the replay-pending message, whatever the end time.
     */
    @JvmField
    var isLive: Boolean = false

    /**
     * Null when the constructing thread has no Looper; then no pass is ever reposted and the
     * removal calls are skipped.
     */
    @JvmField
    val handler: Handler?

    private val statusMessage: String = Translations.getTranslator().translate("live-stream.countdown.status_message")

    /**
     * These messages are translated once at construction and kept as fixed strings.
     */
    private val introMessage: String = Translations.getTranslator().translate("live-stream.countdown.intro_message")

    private val endedMessage: String = Translations.getTranslator().translate("live-stream.countdown.countdown_ended")

    private val replayPendingMessage: String = Translations.getTranslator().translate("live-stream.countdown.replay_pending_message")

    private val messageView: TextView

    private val timerView: TextView

    private val statusView: TextView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Binds the Handler to the calling thread's Looper, so reposted passes run on that thread.
        this.handler = Looper.myLooper()?.let { Looper -> Handler(Looper) }
        setBackgroundResource(2131099727)
        setLayoutParams(ConstraintContainer.LayoutParams(-1, -1))
        this.messageView = TextView(context, attrs, defStyleAttr).apply {
            this.id = IdGenerator.nextId()
            this.gravity = 17
            this.setTextSize(2, 12.0f)
            this.setTextColor(ColorResolver.resolve(context, android.R.color.white))
            this.layoutParams = ConstraintContainer.LayoutParams(-1, -2).apply {
                // Side margins of 8 dp use the system display density; top and bottom keep their
                // current values.
                this.setMargins((Resources.getSystem().displayMetrics.density * 8.0f).toInt(), this.topMargin, (Resources.getSystem().displayMetrics.density * 8.0f).toInt(), this.bottomMargin)
            }
        }
        this.timerView = TextView(context, attrs, defStyleAttr).apply {
            this.id = IdGenerator.nextId()
            this.gravity = 17
            this.setTextSize(2, 32.0f)
            this.setTypeface(this.typeface, 1)
            this.setTextColor(ColorResolver.resolve(context, android.R.color.white))
            this.layoutParams = ConstraintContainer.LayoutParams(-1, -2).apply {
                this.setMargins((Resources.getSystem().displayMetrics.density * 8.0f).toInt(), this.topMargin, (Resources.getSystem().displayMetrics.density * 8.0f).toInt(), this.bottomMargin)
            }
        }
        this.statusView = TextView(context, attrs, defStyleAttr).apply {
            this.id = IdGenerator.nextId()
            this.gravity = 17
            this.setTextSize(2, 16.0f)
            this.setTypeface(this.typeface, 1)
            this.setTextColor(ColorResolver.resolve(context, android.R.color.white))
            this.layoutParams = ConstraintContainer.LayoutParams(-1, -2).apply {
                this.setMargins((Resources.getSystem().displayMetrics.density * 8.0f).toInt(), this.topMargin, (Resources.getSystem().displayMetrics.density * 8.0f).toInt(), this.bottomMargin)
            }
        }
        this.apply {
            this.addView(this@LiveStreamCountdownView.messageView)
            this.addView(this@LiveStreamCountdownView.statusView)
            this.addView(this@LiveStreamCountdownView.timerView)
            ConstraintSetBuilder().apply {
                this.attach(this@LiveStreamCountdownView)
                // The barrier takes all three views' ids, so each id must be assigned before this
                // call.
                createBarrier(intArrayOf(this@LiveStreamCountdownView.statusView.id, this@LiveStreamCountdownView.messageView.id, this@LiveStreamCountdownView.timerView.id), null)
                connect(this@LiveStreamCountdownView.statusView.id, 4, (Resources.getSystem().displayMetrics.density * 8.0f).toInt())
                connect(this@LiveStreamCountdownView.timerView.id, 3, (Resources.getSystem().displayMetrics.density * 8.0f).toInt())
            }.applyTo(this)
        }
    }

    /**
     * Moves the end to the following midnight and counts whole days from there to now. End
     * tomorrow 10:00 with now today 15:00 is 33 hours, so 1; end today 20:00 is 9 hours, so 0.
     */
    private fun daysUntil(epoch: kotlin.Long): Int {
        val expiration: LocalDateTime = LocalDateTime(epoch).plusDays(1).withTime(0, 0, 0, 0)
        val current: LocalDateTime = LocalDateTime()
        // abs keeps the count positive because the later date is passed first.
        return Math.abs(Days.daysBetween(expiration, current).days)
    }

    /**
     * Refreshes the texts and schedules the next refresh in 250 ms
     */
    fun update() {
        // Returning here skips the repost at the end, which stops the refresh loop.
        val endTimeSeconds = this.endTimeSeconds ?: return
        // Converts seconds to milliseconds to compare with System.currentTimeMillis.
        val endTime = endTimeSeconds * 1000L
        val currentTime = System.currentTimeMillis()
        if (this.isLive) {
            timerView.hide()
            statusView.hide()
            messageView.text = this.replayPendingMessage
            messageView.show()
        } else if (currentTime < endTime) {
            val lagTime = endTime - currentTime
            // All three are totals; only minute and second are reduced mod 60 below. For example,
            // 3,725,000 ms gives 1, 62 and 3725, shown as 01:02:05.
            val hour = lagTime / 3600000
            val minute = lagTime / 60000
            val second = lagTime / 1000
            val days = daysUntil(endTime)
            val translator = Translations.getTranslator()
            // A count of one or more days shows a day label; zero falls through to the clock
            // format.
            timerView.text = when {
                days == 1 -> "$days ${translator.translate("live-stream.countdown.day")}"
                days > 1 -> "$days ${translator.translate("live-stream.countdown.days")}"
                else -> String.format("%02d:%02d:%02d", hour, minute % 60, second % 60)
            }
            timerView.show()
            statusView.text = this.statusMessage
            statusView.show()
            messageView.text = this.introMessage
            messageView.show()
        } else if (currentTime > endTime && !this.isLive) {
            timerView.hide()
            statusView.hide()
            messageView.text = this.endedMessage
            messageView.show()
        } else {
            // Reached only when the clock equals the end time to the millisecond; all views hide
            // for that pass.
            timerView.hide()
            messageView.hide()
            statusView.hide()
        }
        // Reposts after every branch, so polling continues past the end and an isLive change shows
        // within 250 ms.
        this.handler?.postDelayed({
            update()
        }, 250L)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Clears any pending pass first, so a repeated attach does not run a second loop beside
        // the first.
        this.handler?.removeCallbacksAndMessages(null)
        update()
    }

    override fun onDetachedFromWindow() {
        // Stops the loop before the view leaves the window.
        this.handler?.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    /**
     * Pair of nullable labels; the private no-argument constructor leaves both null.
     */
    class Labels(@JvmField var first: String?, @JvmField var second: String?) {
        private constructor() : this(null, null)
    }
}
