/*
 * Produces a `BasicTextKt$selectionIdSaver$1` from the constructor's settings: invoke keeps one
 * object stored in the composer across calls and hands it, with the resources, enabled flag,
 * label, role and onClick, to `AnimatedVisibilityKt$AnimatedEnterExitImpl$2`.read.
 */
package o

class ClickableModifierFactory(
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: `TextFieldTransitionScope$Transition$labelProgress$2`?,
    private val onClick: () -> Unit
) : Function3<`BasicTextKt$selectionIdSaver$1`, `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int, `BasicTextKt$selectionIdSaver$1`> {
    override fun invoke(
        properties: `BasicTextKt$selectionIdSaver$1`,
        composer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`,
        int: Int
    ): `BasicTextKt$selectionIdSaver$1` {
        composer.read(-756081143)
        val defaultProperties = `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver`
        val resources = composer.IconCompatParcelizer(`CrossfadeKt$Crossfade$1`.read()) as DefaultAndroidInfoProvider
        composer.read(-492369756)
        // remembered across compositions, created once
        var remembered = composer.`MediaSessionCompat$QueueItem`()
        // The check is by identity against the sentinel; writing the new object back is what lets
        // the next call find it.
        if (remembered === `IntrinsicMeasureBlocks$VerticalMaxHeight$1`.write.write()) {
            remembered = setAllowsGoneWidget()
            composer.write(remembered)
        }
        // Each numbered composer.read is paired with a later `MediaBrowserCompat$ItemReceiver`()
        // call; the inner pair encloses only the stored-object lookup, the outer pair the whole
        // body.
        composer.`MediaBrowserCompat$ItemReceiver`()
        val clickableInteractionSource = remembered as `ComponentActivity$3`.IconCompatParcelizer
        val result = `AnimatedVisibilityKt$AnimatedEnterExitImpl$2`.read(
            defaultProperties,
            clickableInteractionSource,
            resources,
            enabled,
            onClickLabel,
            role,
            onClick
        )
        composer.`MediaBrowserCompat$ItemReceiver`()
        return result
    }
}
