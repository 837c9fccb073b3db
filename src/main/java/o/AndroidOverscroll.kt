package o

import android.content.Context
import android.os.Build

/**
 * Chosen once when the file is loaded. Below Android 12 it is the plain DefaultTextStyle with no
 * extra layout.
 */
fun overscrollLayoutModifier(): DefaultTextStyle = overscrollLayout

/**
 * Remembers the overscroll effect for the current [LocalContext] and [LocalOverscrollConfiguration].
 *
 * If [LocalOverscrollConfiguration] is not set, this function returns a noop overscroll effect.
 */
fun rememberOverscrollEffect(composer: Composer): CrashLogCallback {
    composer.startReplaceableGroup(-81138291)
    val context = composer.consume(LocalContext)
    val configuration = composer.consume(LocalOverscrollConfiguration)
    // Inner group keyed on both consumed values, so the remembered effect follows the current
    // context and configuration.
    composer.startReplaceableGroup(511388516)
    val contextChanged = composer.changed(context)
    val configurationChanged = composer.changed(configuration)
    var effect = composer.rememberedValue()
    // Recreate the effect when an input changed or nothing was remembered yet
    if (contextChanged or configurationChanged || effect === Composer.Empty) {
        effect = if (configuration != null) {
            AndroidOverscrollEffect(context, configuration)
        } else {
            noOpOverscrollEffect
        }
        composer.updateRememberedValue(effect)
    }
    composer.endReplaceableGroup()
    composer.endReplaceableGroup()
    // The slot in this group is only written by the branch above, so the cast relies on both
    // branches yielding a CrashLogCallback.
    return effect as CrashLogCallback
}

// Effect used when no overscroll configuration is provided; it consumes nothing and draws nothing.
private val noOpOverscrollEffect: CrashLogCallback = object : CrashLogCallback {
    // Returns zero, so the whole scroll delta is left for the content.
    override fun preScroll(scrollDelta: ScrollOffset): ScrollOffset = ScrollOffset.Zero

    override suspend fun preFling(velocity: FlingVelocity): FlingVelocity = FlingVelocity.Zero

    override suspend fun postFling(velocity: FlingVelocity) {
    }

    override var isEnabled: Boolean = false

    override val isInProgress: Boolean
        get() = false

    override val effectModifier: DefaultTextStyle
        get() = DefaultTextStyle

    override fun postScroll(initialDelta: ScrollOffset, overscrollDelta: ScrollOffset, source: Int) {
    }
}

// From Android 12 on, the base modifier is wrapped with the shrink and grow layouts.
private val overscrollLayout: DefaultTextStyle = when {
    // S is API 31. Both layouts use the same size, so the shrink and the grow cancel in the size
    // finally reported.
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
        DefaultTextStyle
            .withLayout(OverscrollShrinkMeasure)
            .withLayout(OverscrollGrowMeasure)
    else ->
        DefaultTextStyle
}
