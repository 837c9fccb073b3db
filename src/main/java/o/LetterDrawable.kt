/*
 * Paints the background shape and then centred bold letters on every draw, taking the text size
 * from the current bounds. Alpha fades both paints, but a colour filter tints only the background.
 */
package o

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A person's avatar placeholder: their initials on a solid colour, in a square (or, with round(), a
 * circle) that fills the view. Made with Builder().build(text, color).
 */
class LetterDrawable private constructor(private val text: String, color: Int, textColor: Int, private val round: Boolean) : Drawable() {
    private val background = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
    private val letters = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = textColor
        textAlign = Paint.Align.CENTER
        isFakeBoldText = true
    }

    override fun draw(canvas: Canvas) {
        val area = RectF(bounds)
        if (round) canvas.drawOval(area, background) else canvas.drawRect(area, background)
        // The letters are half the height: an avatar 96 px tall gets 48 px text.
        letters.textSize = area.height() / 2
        // Ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down until the middle of the glyphs sits on the centre line.
        canvas.drawText(text, area.centerX(), area.centerY() - (letters.descent() + letters.ascent()) / 2, letters)
    }

    override fun setAlpha(alpha: Int) {
        background.alpha = alpha
        letters.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        background.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    class Builder {
        private var textColor = Color.WHITE
        private var round = false

        /**
         * beginConfig and endConfig return the same builder and change nothing; the text colour
         * stays white unless textColor sets another.
         */
        fun beginConfig() = this
        fun textColor(color: Int) = apply { textColor = color }
        fun endConfig() = this
        fun round() = apply { round = true }
        fun build(text: String, color: Int) = LetterDrawable(text, color, textColor, round)
    }
}
