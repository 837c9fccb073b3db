/*
 * Builds an animated color state for a composable. Bits of defaults choose between the given and
 * the default animation spec and can drop the finished listener. A converter keyed on the target
 * color's color space is remembered through the composer. The target, converter, spec and listener
 * then go to AudioSourceAccessException.RemoteActionCompatParcelizer, whose state is returned. The
 * body makes two numeric composer.read calls and two MediaBrowserCompat$ItemReceiver calls; keep
 * those counts equal when editing.
 */
package o

/**
 * Built once at file level, so every call that sets bit 2 of defaults shares this same instance.
 */
private val defaultAnimationSpec: setCardBackgroundColor<`TextFieldKeyInput$process$2$2`> =
        AudioAttributesImplBaseParcelizer.IconCompatParcelizer(0.0f, 0.0f, null, 7)

/**
 * Animates towards the color [targetValue], remembering the value converter for its color space.
 *
 * Bit 2 of [defaults] selects the default animation spec, bit 4 drops the finished listener.
 */
fun animateColor(
    targetValue: Long,
    animationSpec: setController<`TextFieldKeyInput$process$2$2`>?,
    finishedListener: ((`TextFieldKeyInput$process$2$2`) -> Unit)?,
    composer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`,
    changed: Int,
    defaults: Int
): SizeMode<`TextFieldKeyInput$process$2$2`> {
    composer.read(-309953786)
    // Example: defaults = 6 gives 6 and 2 = 2, so the shared default is used and animationSpec is
    // ignored; defaults = 0 passes animationSpec through, even when it is null.
    val spec = if ((defaults and 2) != 0) defaultAnimationSpec as setController<`TextFieldKeyInput$process$2$2`> else animationSpec
    // Example: defaults = 4 gives 4 and 4 = 4, so the listener is null even if finishedListener
    // was supplied.
    val listener = if ((defaults and 4) != 0) null else finishedListener
    val colorSpace = `TextFieldKeyInput$process$2$2`.RemoteActionCompatParcelizer(targetValue)
    composer.read(-3686930)
    // The Boolean result decides which branch below runs: false reuses any remembered converter,
    // true always rebuilds it.
    val colorSpaceChanged = composer.read(colorSpace)
    var converter = composer.`MediaSessionCompat$QueueItem`()
    if (!colorSpaceChanged) {
        // Only build the converter when nothing has been remembered yet
        if (converter === `IntrinsicMeasureBlocks$VerticalMaxHeight$1`.AudioAttributesCompatParcelizer.write()) {
            // The result is cast to safeSizeOf, so a value of any other type throws
            // ClassCastException here.
            converter = getCameraUseCaseAdapter.RemoteActionCompatParcelizer(`TextFieldKeyInput$process$2$2`.write)
                    .invoke(`TextFieldKeyInput$process$2$2`.RemoteActionCompatParcelizer(targetValue)) as safeSizeOf
            // Stored so that the next call with the same color space finds it at the
            // remembered-value read above.
            composer.write(converter)
        }
    } else {
        // When the color space changed, any remembered converter is replaced, so the converter
        // always matches the current target's color space.
        converter = getCameraUseCaseAdapter.RemoteActionCompatParcelizer(`TextFieldKeyInput$process$2$2`.write)
                .invoke(`TextFieldKeyInput$process$2$2`.RemoteActionCompatParcelizer(targetValue)) as safeSizeOf
        composer.write(converter)
    }
    composer.`MediaBrowserCompat$ItemReceiver`()
    // Flags example: changed = 0x6 gives 0x6 or 0x240 or (0x180 and 0xe000 = 0) = 0x246; changed =
    // 0x380 gives 0 or 0x240 or 0xe000 = 0xe240.
    val state = AudioSourceAccessException.RemoteActionCompatParcelizer(
            `TextFieldKeyInput$process$2$2`.IconCompatParcelizer(targetValue),
            converter as safeSizeOf, spec, null, listener, composer,
            (changed and 0xe) or 0x240 or (0xe000 and (changed shl 6)), 8)
    composer.`MediaBrowserCompat$ItemReceiver`()
    return state
}
