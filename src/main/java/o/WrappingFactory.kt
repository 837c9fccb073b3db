/*
 * Wraps a factory and builds a clickable column. WrappingFactory forwards each request to delegate
 * and hands the result, with dependentViewChanged, to onLayoutChild. The companion's EmptyBlock
 * emits through its composer a column with an optional image and optional text, clickable only
 * when the action has an app script, and registers itself to run again with the same arguments.
 */
package o

import androidx.compose.ui.unit.LayoutDirection
import com.prirero.android.models.AppScriptInfo

class WrappingFactory(
    private val delegate: setOnScrollChangeListener.read,
    private val dependentViewChanged: onDependentViewChanged,
) : setOnScrollChangeListener.read {

    /**
     * The delegate runs first with the unchanged source; if it throws, onLayoutChild is never
     * reached.
     */
    override fun RemoteActionCompatParcelizer(source: setOnScrollChangeListener.write): setOnScrollChangeListener {
        val underlying = delegate.RemoteActionCompatParcelizer(source)

        return onLayoutChild(
            underlying,
            dependentViewChanged,
        )
    }

    companion object {
        @JvmStatic
        fun EmptyBlock(
            action: stopUserAction,
            onAction: (String, AppScriptInfo) -> Unit,
            parentComposer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`,
            changed: Int,
        ) {
            // Every later call uses this returned composer, including the recompose hook at the
            // end.
            val composer = parentComposer.AudioAttributesCompatParcelizer(185732935)
            // Starts from the same `BasicTextKt$selectionIdSaver$1` member that serves as the
            // no-click fallback below, with 16.0f given to the second call.
            val baseModifier = `TransitionKt$createTransitionAnimation$1`.write(
                `VectorConvertersKt$IntOffsetToVector$2`.write(`BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver`),
                `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(16.0f),
            )

            // The block is only clickable when it carries an app script
            val appScript = action.read()
            // A null app script leaves only the fallback, so no click is handled. Otherwise the
            // lambda keeps the script read once above but calls
            // action.AudioAttributesCompatParcelizer() anew on each click.
            val clickModifier = appScript?.let { script ->
                `AnimatedVisibilityKt$AnimatedEnterExitImpl$2`.write(
                    `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver`,
                    false,
                    null,
                    null,
                    { onAction(action.AudioAttributesCompatParcelizer(), script) },
                    7,
                )
            } ?: `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver`
            val modifier = baseModifier.RemoteActionCompatParcelizer(clickModifier)

            // Column layout: measure policy, node creation and its content
            val alignment = `BasicTextKt$BasicText$6`.AudioAttributesCompatParcelizer.`MediaBrowserCompat$CustomActionResultReceiver`()
            composer.read(-483455358)
            val measurePolicy = `MutatorMutex$mutate$2`.AudioAttributesCompatParcelizer(
                `InfiniteTransition$run$1`.AudioAttributesImplBaseParcelizer(),
                alignment,
                composer,
                48,
            )
            composer.read(-1323940314)
            // These three values are read before the node exists and are passed to it below in the
            // same order.
            val density: `ComposedModifierKt$materialize$1` =
                composer.IconCompatParcelizer(`SwipeableState$animateInternalToOffset$2`.write())
            val layoutDirection: LayoutDirection =
                composer.IconCompatParcelizer(`SwipeableState$animateInternalToOffset$2`.AudioAttributesImplApi26Parcelizer())
            val viewConfiguration: `TextFieldImplKt$CommonDecorationBox$3$1$1` =
                composer.IconCompatParcelizer(`SwipeableState$animateInternalToOffset$2`.RatingCompat())
            val nodeFactory = `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.RemoteActionCompatParcelizer()
            val materializer = `MaterialThemeKt$MaterialTheme$1$1`.write(modifier)
            // A composer whose applier is another type fails here with IllegalStateException,
            // before any node work.
            if (composer.MediaMetadataCompat() !is `IntrinsicMeasureBlocks$HorizontalMaxWidth$1$2`) {
                throw IllegalStateException("Invalid applier")
            }
            composer.`PlaybackStateCompat$CustomAction`()
            // Only the true branch uses nodeFactory; the false branch calls ResultReceiver()
            // instead.
            if (composer.`MediaSessionCompat$Token`()) {
                composer.read(nodeFactory)
            } else {
                composer.ResultReceiver()
            }
            composer.read()
            // Four updates, each pairing a value with a target from the same factory object:
            // measure policy, then density, layout direction and view configuration.
            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                composer,
                measurePolicy,
                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.IconCompatParcelizer(),
            )
            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                composer,
                density,
                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesCompatParcelizer(),
            )
            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                composer,
                layoutDirection,
                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.read(),
            )
            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                composer,
                viewConfiguration,
                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesImplBaseParcelizer(),
            )
            composer.RemoteActionCompatParcelizer()
            // The materializer from the combined modifier runs only after the node holds all four
            // values, with 0 last.
            materializer(
                `SizeKt$defaultMinSize_VpY3zN4$$inlined$debugInspectorInfo$1`<`ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`>(composer),
                composer,
                0,
            )
            composer.read(2058660585)
            composer.read(-1163856341)

            // Optional image
            val imageUrl = action.IconCompatParcelizer()
            // This call and the closing one after the if run even when imageUrl is null; only the
            // inner pair depends on it.
            composer.read(-653101033)
            if (imageUrl != null) {
                // The painter is built from resolvedUrl, while the raw imageUrl is passed beside
                // it in the image call.
                val resolvedUrl = GesturesListener.write(imageUrl, null, false, 6, null)
                composer.read(1998134191)
                val painter = AudioAttributesImplBaseParcelizer.read(resolvedUrl, composer)
                composer.`MediaBrowserCompat$ItemReceiver`()
                `ColorVectorConverterKt$ColorToVector$1$2`.AudioAttributesCompatParcelizer(
                    painter,
                    imageUrl,
                    `VectorConvertersKt$IntOffsetToVector$2`.IconCompatParcelizer(
                        `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver`,
                        `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(120.0f),
                    ),
                    null,
                    null,
                    0.0f,
                    null,
                    composer,
                    384,
                    120,
                )
            }
            composer.`MediaBrowserCompat$ItemReceiver`()

            // Optional text
            val text = action.`MediaBrowserCompat$ItemReceiver`()
            if (text != null) {
                `Arrangement$spacedBy$1`.AudioAttributesCompatParcelizer(
                    text, null, 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, null, null, composer, 0, 0, 65534,
                )
            }
            // These closing calls come in reverse order of the opening calls above; new keyed
            // calls in the content need matching closes here.
            composer.`MediaBrowserCompat$ItemReceiver`()
            composer.`MediaBrowserCompat$ItemReceiver`()
            composer.AudioAttributesImplApi26Parcelizer()
            composer.`MediaBrowserCompat$ItemReceiver`()
            composer.`MediaBrowserCompat$ItemReceiver`()

            // Register how to recompose this block
            composer.AudioAttributesImplBaseParcelizer()?.IconCompatParcelizer { nextComposer, _ ->
                EmptyBlock(action, onAction, nextComposer, changed or 1)
            }
        }
    }
}
