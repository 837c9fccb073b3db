package o

import androidx.compose.ui.input.pointer.PointerEventPass

internal abstract class ElevationState {
    /**
     * Null until a press state is set; resolveValue then falls back to the default value.
     */
    var pressState: ButtonPressState? = null

    abstract fun onPointerEvent(
        pointerEvent: PointerEvents.Event,
        pass: PointerEventPass,
        bounds: Long
    )

    open val isActive: Boolean
        get() = false

    abstract fun reset()

    /**
     * The value of [pressState], or the default value when there is none.
     */
    fun resolveValue() = pressState?.value() ?: DrawBehindInfo.defaultValue()
}
