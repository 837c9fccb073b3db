package app

import kotlinx.coroutines.CoroutineScope

/**
 * Keeps a [MagnifierState] and draws a tinted layer whose alpha follows the state's animated value.
 */
abstract class MagnifierController : MagnifierContract {

    /**
     * The internal constructor leaves this unset, so reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var state: MagnifierState

    internal constructor()

    constructor(
        sizeAnimationEnabled: Boolean,
        size: ValueHolder<LayerAlpha>
    ) {
        state = MagnifierState(sizeAnimationEnabled, size)
    }

    abstract fun onMagnifierStart(listener: AnimatedItem.Listener)

    /**
     * Draws the layer in [color] with the current alpha. A NaN [radius] falls back to a default radius
     * computed from the scope's size; when the state is enabled the drawing is clipped to that size.
     */
    fun updateMagnifier(
        scope: DrawingScope,
        radius: Float,
        color: Long
    ) {
        // A NaN radius means no radius was given. Any other value is treated as a dimension and
        // converted to pixels.
        val resolvedIntSize: Float = if (radius.isNaN()) MagnifierDefaults.radius(scope as Density, state.enabled, scope.size()) else scope.toPixels(radius)
        val startPadding = state.spec.animation.value.resolve()
        // An alpha of zero or less draws nothing.
        if (startPadding > 0.0f) {
            val backgroundColor: Long = ColorValues.withAlpha(color, startPadding)
            if (state.enabled) {
                val width = PackedSize.widthOf(scope.size())
                val height = PackedSize.heightOf(scope.size())
                val mode = DrawModes.blendMode()
                val context = scope.drawingContext()
                // Save the canvas and size so the clip only applies to this layer
                val previousSize = context.size
                // Save and restore must stay paired, so the clip does not leak into later drawing
                // on the same canvas.
                context.canvas().save()
                context.transform().clipRect(0.0f, 0.0f, width, height, mode)
                drawLayer(scope, backgroundColor, resolvedIntSize)
                context.canvas().restore()
                context.size = previousSize
                // Returning here keeps the layer from being drawn a second time without the clip.
                return
            }
            drawLayer(scope, backgroundColor, resolvedIntSize)
        }
    }

    abstract fun onMagnifierUpdate(listener: AnimatedItem.Listener, scope: CoroutineScope)

}
