package shared

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A row of round participant avatars (images or initials); past the shown ones an overflow
 * indicator stands for the rest.
 */
class AvatarLayout(context: Context) : LinearLayout(context) {
    val appContext: Context = context.applicationContext

    /** Avatars added so far, shown or counted behind the overflow indicator. */
    var avatarCount = 0

    /** Id of the last avatar view added. */
    var lastAvatarId = View.NO_ID

    private var overflowIndicator: TextView? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL or Gravity.END
    }

    /** Square size of one avatar, in pixels. */
    private val avatarSize: Int
        get() = (AVATAR_SIZE_DP * resources.displayMetrics.density).toInt()

    fun createLayoutParams(): LayoutParams = LayoutParams(avatarSize, avatarSize).apply {
        if (childCount > 0) marginStart = -avatarSize / 4
    }

    /** Adds a round avatar showing [initials]. */
    fun setInitials(initials: String) {
        avatarCount++
        if (avatarCount > MAX_AVATARS) {
            showOverflowIndicator()
            return
        }
        val avatar = circle(initials, Color.GRAY)
        lastAvatarId = avatar.id
        addView(avatar)
    }

    /** Shows (once) the indicator that stands for the avatars past the shown ones. */
    fun showOverflowIndicator() {
        val indicator = overflowIndicator ?: circle("+", Color.DKGRAY).also {
            overflowIndicator = it
            addView(it)
        }
        indicator.text = "+" + (avatarCount - MAX_AVATARS)
    }

    private fun circle(text: String, color: Int) = TextView(context).apply {
        id = View.generateViewId()
        layoutParams = createLayoutParams()
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        this.text = text
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
            setStroke(2, Color.WHITE)
        }
    }

    companion object {
        const val MAX_AVATARS = 4
        private const val AVATAR_SIZE_DP = 30
    }
}
