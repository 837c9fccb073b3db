/*
 * An anti-aliased TextPaint that remembers the last applied decoration style, shadow, brush and
 * size, and only calls into Paint when one of them changes. Colour and brush share state: setting
 * a solid colour drops any shader and cached brush, while a shader brush installs a shader that is
 * rebuilt only when the brush or the size changes.
 */
package o

import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint

class TextSpanPaint(density: Float) : TextPaint(Paint.ANTI_ALIAS_FLAG) {
    init {
        this.density = density
    }

    /**
     * These hold the last applied values; each update method compares against them to skip
     * redundant Paint calls.
     */
    private var paintStyle: PaintStyle = PaintStyle.empty()
    private var shadow: ShadowParams = ShadowParams.defaults()
    private var brush: Brush? = null
    private var cachedSize: SizeUtils? = null

    var drawStyle: DrawStyle? = null

    /**
     * Null leaves the current decorations untouched, and an equal style does nothing.
     */
    fun updatePaintStyle(paintStyle: PaintStyle?) {
        if (paintStyle == null)
            return
        if (this.paintStyle != paintStyle) {
            this.paintStyle = paintStyle

            // a style contains another one when all of the other's flag bits are set
            val flags = paintStyle.mask
            // For example, with flags 0b11 and an underline mask of 0b01, 0b01 or 0b11 equals
            // 0b11, so underline is turned on; with flags 0b10 the result is 0b11, so it is turned
            // off.
            setUnderlineText((PaintStyle.underline().mask or flags) == flags)

            // strike through
            val flagStrikeThrough = this.paintStyle.mask
            setStrikeThruText((PaintStyle.lineThrough().mask or flagStrikeThrough) == flagStrikeThrough)
        }
    }

    fun updateShadow(shadow: ShadowParams?) {
        if (shadow == null)
            return
        if (this.shadow != shadow) {
            this.shadow = shadow
            // A shadow equal to the defaults means no shadow, so the layer is cleared instead of
            // set.
            if (shadow == ShadowParams.defaults()) {
                clearShadowLayer()
                return
            }
            val radius = this.shadow.radius
            setShadowLayer(
                // a zero radius would remove the shadow layer
                if (radius == 0.0f) Float.MIN_VALUE else radius,
                FloatBitsHelper.offsetX(this.shadow.offset),
                FloatBitsHelper.offsetY(this.shadow.offset),
                DrawUtils.toArgb(this.shadow.color)
            )
        }
    }

    fun setColorLong(color: Long) {
        // An unspecified colour is ignored entirely, so the colour, shader and brush stay as they
        // were.
        if (color != ColorConverter.unspecified()) {
            val argb = DrawUtils.toArgb(color)
            if (getColor() != argb) {
                setColor(argb)
            }
            // A solid colour replaces any shader, and dropping the brush and size cache forces
            // applyBrush to create a new shader next time.
            setShader(null)
            brush = null
            cachedSize = null
        }
    }


    fun applyBrush(brush: Brush?, size: Long, alpha: Float) {
        when (brush) {
            null -> {
                setShader(null)
                this.brush = null
                cachedSize = null
            }
            is SolidColorBrush -> {
                // Alpha is folded into the colour value here rather than set on the paint
                // separately.
                setColorLong(DrawUtils.applyAlpha(brush.color, alpha))
            }
            is ShaderProvidingBrush -> {
                val shader: Shader? = getShader()
                val lastSize = cachedSize
                // the current shader is kept while the brush and the size stay the same
                val unchanged = shader != null && this.brush == brush &&
                    lastSize != null && SizeUtils.sizesEqual(lastSize.packedValue, size)
                // An unspecified size never creates a shader, so an existing one is kept as it is;
                // alpha is still applied below.
                if (!unchanged && size != SizeUtils.unspecified()) {
                    this.brush = brush
                    cachedSize = SizeUtils.box(size)
                    setShader(brush.createShader())
                }
                // Alpha is applied on every call, including when the cached shader is reused.
                DrawUtils.setPaintAlpha(this, alpha)
            }
        }
    }
}
