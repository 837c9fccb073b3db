/*
 * Builds one screen from a state object. StreamLessScreen turns up to five optional sections of
 * screenUiState into a tab list and derives a title from it. It then passes a top-bar lambda and a
 * content lambda, together with navController, to a single layout call. The content lambda creates
 * one layout node, writes its measure policy, density, layout direction and view configuration,
 * and draws the body through getSize.write, which receives the tabs, the callbacks and repacked
 * change flags. Every composer call follows a fixed open/close order, and the function finally
 * registers itself to run again with the same arguments.
 */
package o

import android.net.Uri
import android.util.SparseArray
import android.view.View
import androidx.compose.ui.unit.LayoutDirection
import kotlin.jvm.internal.Intrinsics

class StreamLessScreenKt {

    @JvmField
    val cachedViews = `UseCaseConfigFactory$CaptureType`<View, createFragmentContainer>()

    /**
     * Keyed by int, so lookups by a numeric id need no boxed keys.
     */
    @JvmField
    val cachedViewsSparse = SparseArray<View>()

    @JvmField
    val cachedViewsIndexed = `SurfaceConfig$ConfigSize`<View>()

    @JvmField
    val cachedNames = `UseCaseConfigFactory$CaptureType`<String, View>()

    companion object {

        // Callable from Java as a static method. changed and changed1 are never passed on whole.
        // The top bar gets changed and 0x1c00, the layout call and getSize.write get bit ranges
        // moved to new positions, and reruns pass changed or 1. onSubsClicked may be null and is
        // only forwarded.
        @JvmStatic
        fun StreamLessScreen(
            screenUiState: `access$resolveResourceDuration`.read,
            rumViewModel: `RumRawEvent$WaitForResourceTiming`,
            navController: prepareCallInternal,
            onBack: () -> Unit,
            onSnackBarMessageConsumed: (String, Boolean) -> Unit,
            onSettingsClicked: (String) -> Unit,
            onHomeClicked: (String) -> Unit,
            onMoviesClicked: (Uri) -> Unit,
            onSeriesClicked: (String) -> Unit,
            onStreamLessClicked: (String) -> Unit,
            onSubsClicked: ((String) -> Unit)?,
            onFeaturesClicked: () -> Unit,
            composer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`,
            changed: Int,
            changed1: Int
        ) {
            // All top-level calls below go through screenComposer rather than the incoming
            // composer, including the wrapping of both lambdas and the rerun registration. The
            // lambdas get their own composers when invoked.
            val screenComposer = composer.AudioAttributesCompatParcelizer(1253194468)
            val traceState = `IntrinsicMeasureBlocks$HorizontalMinWidth$1`.AudioAttributesCompatParcelizer
            // Runs only when the flag object exists and its read() returns true. The literal label
            // names this function and its source line, and because the checked value is a non-null
            // literal the call cannot throw.
            if (traceState != null && traceState.read()) {
                Intrinsics.checkNotNullParameter(
                    "com.prirero.android.ui.livestream.compose.StreamLessScreen (StreamLessScreen.kt:28)",
                    ""
                )
            }

            // One tab for every section the state provides
            val tabs = mutableListOf<getStatusCode>()
            // Sections are checked in a fixed order and each non-null one adds exactly one tab. So
            // tabs holds zero to five entries, and their relative order stays the same whichever
            // sections are missing.
            screenUiState.write?.let { tabs.add(getStatusCode.IconCompatParcelizer(it)) }
            screenUiState.`MediaBrowserCompat$ItemReceiver`?.let { tabs.add(getStatusCode.RemoteActionCompatParcelizer(it)) }
            screenUiState.AudioAttributesImplApi26Parcelizer?.let { tabs.add(getStatusCode.write(it)) }
            screenUiState.RemoteActionCompatParcelizer?.let { tabs.add(getStatusCode.AudioAttributesCompatParcelizer(it)) }
            screenUiState.AudioAttributesImplBaseParcelizer?.let { tabs.add(getStatusCode.read(it)) }

            val contentState = areItemsTheSame.AudioAttributesCompatParcelizer(screenComposer)
            val strings: getUplinkKbps = screenComposer.IconCompatParcelizer(isIdle.AudioAttributesCompatParcelizer())
            // A title is looked up through strings only when there is exactly one tab; zero or
            // several tabs give the empty string. Because the size test comes first, tabs.first()
            // never runs on an empty list.
            val title = if (tabs.size == 1) strings.RemoteActionCompatParcelizer(tabs.first().RemoteActionCompatParcelizer) else ""
            // Built once and used twice: as the first argument of the outer layout call and as the
            // input of skippableContent inside the content lambda.
            val fillModifier = `VectorConvertersKt$IntOffsetToVector$2`.AudioAttributesCompatParcelizer(
                `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver`
            )

            // The body is skipped through PlaybackStateCompat only when the masked flags equal 2
            // and the composer's check returns true. For example, topBarChanged = 2 gives 2 and
            // 0xb = 2 and may skip, while 3 gives 3 and always draws the top bar with title and
            // onBack.
            val topBar: (`IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int) -> Unit = { topBarComposer, topBarChanged ->
                if ((topBarChanged and 0xb) == 2 && topBarComposer.ParcelableVolumeInfo()) {
                    topBarComposer.PlaybackStateCompat()
                } else {
                    val topBarTrace = `IntrinsicMeasureBlocks$HorizontalMinWidth$1`.AudioAttributesCompatParcelizer
                    if (topBarTrace != null && topBarTrace.read()) {
                        Intrinsics.checkNotNullParameter(
                            "com.prirero.android.ui.livestream.compose.StreamLessScreen.<anonymous> (StreamLessScreen.kt:69)",
                            ""
                        )
                    }
                    waitToIdle.IconCompatParcelizer(
                        title, null, null, onBack, 0.0f, null, topBarComposer,
                        changed and 0x1c00, 54
                    )
                }
            }

            // The same skip test with mask 0x51 and target 16. A value of 16 may skip, but 17
            // gives 17 and 0x51 = 17, so the body runs.
            val content: (validateContextAttributes, `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int) -> Unit =
                { _, contentComposer, contentChanged ->
                    if ((contentChanged and 0x51) == 16 && contentComposer.ParcelableVolumeInfo()) {
                        contentComposer.PlaybackStateCompat()
                    } else {
                        val contentTrace = `IntrinsicMeasureBlocks$HorizontalMinWidth$1`.AudioAttributesCompatParcelizer
                        if (contentTrace != null && contentTrace.read()) {
                            Intrinsics.checkNotNullParameter(
                                "com.prirero.android.ui.livestream.compose.StreamLessScreen.<anonymous> (StreamLessScreen.kt:70)",
                                ""
                            )
                        }
                        contentComposer.read(733328855)
                        // The measure policy is built before the node exists because it is written
                        // into the node right after creation.
                        val measurePolicy = `InfiniteTransition$run$2`.read(
                            `BasicTextKt$BasicText$6`.AudioAttributesCompatParcelizer.`MediaBrowserCompat$SearchResultReceiver`(),
                            false, contentComposer, 0
                        )
                        contentComposer.read(-1323940314)
                        val density: `ComposedModifierKt$materialize$1` =
                            contentComposer.IconCompatParcelizer(`SwipeableState$animateInternalToOffset$2`.write())
                        val layoutDirection: LayoutDirection =
                            contentComposer.IconCompatParcelizer(`SwipeableState$animateInternalToOffset$2`.AudioAttributesImplApi26Parcelizer())
                        val viewConfiguration: `TextFieldImplKt$CommonDecorationBox$3$1$1` =
                            contentComposer.IconCompatParcelizer(`SwipeableState$animateInternalToOffset$2`.RatingCompat())
                        val nodeFactory = `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.RemoteActionCompatParcelizer()
                        val skippableContent = `MaterialThemeKt$MaterialTheme$1$1`.write(fillModifier)
                        // Must come before the node is started. If the composer's applier object
                        // is not the expected type, the screen fails with IllegalStateException
                        // instead of adding a node.
                        if (contentComposer.MediaMetadataCompat() !is `IntrinsicMeasureBlocks$HorizontalMaxWidth$1$2`) {
                            throw IllegalStateException("Invalid applier")
                        }
                        contentComposer.`PlaybackStateCompat$CustomAction`()
                        // Exactly one branch runs: true creates a new node from nodeFactory, false
                        // calls ResultReceiver() instead.
                        if (contentComposer.`MediaSessionCompat$Token`()) {
                            contentComposer.read(nodeFactory)
                        } else {
                            contentComposer.ResultReceiver()
                        }
                        contentComposer.read()
                        // The four values read above are written one by one, each paired with its
                        // own setter from the same factory object. Each value must stay matched to
                        // its setter.
                        `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                            contentComposer, measurePolicy,
                            `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.IconCompatParcelizer()
                        )
                        `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                            contentComposer, density,
                            `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesCompatParcelizer()
                        )
                        `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                            contentComposer, layoutDirection,
                            `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.read()
                        )
                        `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                            contentComposer, viewConfiguration,
                            `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesImplBaseParcelizer()
                        )
                        contentComposer.RemoteActionCompatParcelizer()
                        // Receives the composer wrapped in a new object, with flag 0, after the
                        // node's values are set.
                        skippableContent.invoke(
                            `SizeKt$defaultMinSize_VpY3zN4$$inlined$debugInspectorInfo$1`(contentComposer),
                            contentComposer,
                            0
                        )
                        contentComposer.read(2058660585)
                        contentComposer.read(-2137368960)
                        val innerModifier = `VectorConvertersKt$IntOffsetToVector$2`.write(
                            `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver`
                        )
                        // Forward the caller's change flags to the content
                        val shiftedChanged = changed shl 12
                        val reducedChanged = changed shr 18
                        val shiftedChanged1 = changed1 shl 12
                        // screenUiState's MediaBrowserCompat$ItemReceiver and
                        // AudioAttributesImplApi26Parcelizer feed both a tab and this call. In the
                        // first flag word, changed bits 0x70 move to 0x380000 and bits 0xe000 and
                        // 0x70000 move up 12, over the constant 0x7230; for example, changed =
                        // 0x10 gives 0x80000 or 0x7230 = 0x87230. The second word takes changed
                        // bits 19 to 30 shifted down 18, plus changed1 bits 0xe and 0x70 shifted
                        // up 12, over the constant 0xe00000.
                        getSize.write(
                            screenUiState.read,
                            innerModifier,
                            screenUiState.`MediaBrowserCompat$ItemReceiver`,
                            screenUiState.AudioAttributesImplApi26Parcelizer,
                            null,
                            false,
                            rumViewModel,
                            contentState,
                            onSnackBarMessageConsumed,
                            onSettingsClicked,
                            onHomeClicked,
                            onMoviesClicked,
                            onSeriesClicked,
                            onStreamLessClicked,
                            onSubsClicked,
                            onFeaturesClicked,
                            tabs,
                            true,
                            screenUiState.`MediaBrowserCompat$CustomActionResultReceiver`,
                            contentComposer,
                            ((changed shl 15) and 0x380000) or 0x7230 or (shiftedChanged and 0xe000000) or
                                (shiftedChanged and 0x70000000),
                            (reducedChanged and 0x380) or ((reducedChanged and 0xe) or 0xe00000 or (reducedChanged and 0x70)) or
                                (reducedChanged and 0x1c00) or (0xe000 and shiftedChanged1) or (shiftedChanged1 and 0x70000),
                            0
                        )
                        // These five calls match in count, and in reverse order, the five opening
                        // calls above: two read calls, the node start, then two more read calls.
                        // Reordering or dropping one leaves them unbalanced.
                        contentComposer.`MediaBrowserCompat$ItemReceiver`()
                        contentComposer.`MediaBrowserCompat$ItemReceiver`()
                        contentComposer.AudioAttributesImplApi26Parcelizer()
                        contentComposer.`MediaBrowserCompat$ItemReceiver`()
                        contentComposer.`MediaBrowserCompat$ItemReceiver`()
                    }
                }

            // The flag word combines 0x186 with changed bits 0x380 shifted down 3 into 0x70; for
            // example, changed = 0x80 gives 0x10, so 0x196 is passed. Each lambda is wrapped with
            // screenComposer and its own fixed integer before being passed.
            `ScrollingLogic$onDragStopped$1`.IconCompatParcelizer(
                fillModifier,
                navController,
                AudioAttributesImplBaseParcelizer.IconCompatParcelizer(screenComposer, -1070692545, topBar),
                null, null, null, 0, false, null, false, null, 0.0f,
                0L, 0L, 0L, 0L, 0L,
                AudioAttributesImplBaseParcelizer.IconCompatParcelizer(screenComposer, -1848748826, content),
                screenComposer,
                ((changed shr 3) and 0x70) or 0x186,
                12582912,
                131064
            )

            // Re-run this screen when its scope is recomposed
            val updateScope = screenComposer.AudioAttributesImplBaseParcelizer()
            // A null scope registers nothing. Each rerun passes changed or 1, so changed = 0x10
            // reruns with 0x11, while changed1 goes through unchanged.
            if (updateScope != null) {
                updateScope.IconCompatParcelizer { nextComposer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, _: Int ->
                    StreamLessScreen(
                        screenUiState, rumViewModel, navController, onBack, onSnackBarMessageConsumed,
                        onSettingsClicked, onHomeClicked, onMoviesClicked, onSeriesClicked,
                        onStreamLessClicked, onSubsClicked, onFeaturesClicked, nextComposer,
                        changed or 1, changed1
                    )
                }
            }
        }
    }
}
