/*
 * Provides two unrelated groups of helpers: view transition helpers, and a composable screen
 * function that gathers overlays from a state object and hosts the studio content. The alpha
 * helpers work as a set: saveNonTransitionAlpha stores the view's alpha in a view tag, and
 * setTransitionAlpha and getTransitionAlpha then scale against that stored value until
 * clearNonTransitionAlpha removes it. setLeftTopRightBottom and setTransitionVisibility reach a
 * non-public View method and field by reflection. Each lookup happens once and is cached in
 * companion-object fields that all instances share. The two matrix methods recurse up the parent
 * chain and are inverses of each other.
 */
package o

import android.graphics.Matrix
import android.net.Uri
import android.view.View
import com.prirero.android.domain.model.livestream.LiveStream
import com.prirero.reraa17.R
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import kotlin.jvm.internal.Intrinsics

/**
 * Keeps no instance state of its own, and every member is open; the only state is the reflection
 * cache in the companion object.
 */
open class SendTelemetry {

    // Looks up View.setFrame once and caches it for later frame changes.
    private fun fetchSetFrame() {
        // The flag is set even when the lookup throws, so a missing method is searched for only
        // once and setFrameMethod stays null from then on.
        if (!setFrameFetched) {
            try {
                val method = View::class.java.getDeclaredMethod(
                    "setFrame",
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                setFrameMethod = method
                // getDeclaredMethod also finds non-public methods, and marking it accessible is
                // what lets invoke call it from outside View.
                method.isAccessible = true
            } catch (e: NoSuchMethodException) {
                // setFrame is unavailable; frame changes are skipped
            }
            setFrameFetched = true
        }
    }

    /**
     * The saved alpha is dropped only while the view is VISIBLE; an INVISIBLE or GONE view keeps
     * its tag, so later transition alpha calls still scale against it.
     */
    open fun clearNonTransitionAlpha(view: View) {
        if (view.visibility == View.VISIBLE) {
            view.setTag(R.id.save_non_transition_alpha, null)
        }
    }

    open fun getTransitionAlpha(view: View): Float {
        // The cast throws ClassCastException if some other code stored a non-Float under this tag
        // id.
        val savedAlpha = view.getTag(R.id.save_non_transition_alpha) as Float?
        if (savedAlpha != null) {
            // Undoes the scaling done by setTransitionAlpha, for example alpha 0.4 with saved 0.8
            // gives 0.5. A saved alpha of 0 gives Infinity, or NaN when alpha is also 0.
            return view.alpha / savedAlpha
        }
        return view.alpha
    }

    open fun saveNonTransitionAlpha(view: View) {
        // Only the first call stores a value, so repeated saves before a clear keep the alpha from
        // before the transition began.
        if (view.getTag(R.id.save_non_transition_alpha) == null) {
            view.setTag(R.id.save_non_transition_alpha, view.alpha)
        }
    }

    open fun setLeftTopRightBottom(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        // Looks up the method before each use, so the first frame change pays for the lookup.
        fetchSetFrame()
        val method = setFrameMethod
        // When setFrame could not be found, the call does nothing and the view keeps its frame.
        if (method != null) {
            try {
                method.invoke(view, left, top, right, bottom)
                return
            } catch (e: IllegalAccessException) {
                // An access failure is ignored, and the frame is left as it was.
                return
            } catch (e: InvocationTargetException) {
                // Exceptions thrown inside setFrame are rethrown unchecked, carrying the original
                // cause rather than the reflection wrapper.
                throw RuntimeException(e.cause)
            }
        }
    }

    open fun setTransitionAlpha(view: View, alpha: Float) {
        val savedAlpha = view.getTag(R.id.save_non_transition_alpha) as Float?
        if (savedAlpha != null) {
            // The requested alpha is relative to the saved one, for example saved 0.8 and alpha
            // 0.5 sets the view's alpha to 0.4.
            view.alpha = savedAlpha * alpha
            return
        }
        view.alpha = alpha
    }

    open fun setTransitionVisibility(view: View, visibility: Int) {
        // Uses the same look-up-once pattern as fetchSetFrame; after a failed lookup the field
        // stays null and later calls do nothing.
        if (!viewFlagsFieldFetched) {
            try {
                val flagsField = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField = flagsField
                flagsField.isAccessible = true
            } catch (e: NoSuchFieldException) {
                // mViewFlags is unavailable; visibility is left unchanged
            }
            viewFlagsFieldFetched = true
        }
        val field = viewFlagsField
        if (field != null) {
            try {
                // Writes the flags directly, so the change does not go through View.setVisibility.
                // For example, flags 0x0d with visibility View.INVISIBLE (4) become 0x01 or 0x04 =
                // 0x05.
                val viewFlags = field.getInt(view)
                // Replaces only the visibility bits of the view flags
                field.setInt(view, visibility or (viewFlags and 0xc.inv()))
            } catch (e: IllegalAccessException) {
                // flags stay unchanged
            }
        }
    }

    open fun transformMatrixToGlobal(view: View, matrix: Matrix) {
        // The recursion reaches the topmost View ancestor first, so that ancestor's offsets are
        // applied before those of each child below it.
        val parent = view.parent
        if (parent is View) {
            transformMatrixToGlobal(parent, matrix)
            // Subtracts the parent's scroll because a scrolled parent shifts the drawn position of
            // its children.
            matrix.preTranslate(-parent.scrollX.toFloat(), -parent.scrollY.toFloat())
        }
        // Pre-multiplying means a point in this view's local coordinates is offset by left and
        // top, then mapped through the ancestors. For example, a view at left 10 and top 20 inside
        // an unscrolled root at 0,0 maps local (0,0) to (10,20).
        matrix.preTranslate(view.left.toFloat(), view.top.toFloat())
        val viewMatrix = view.matrix
        // An identity matrix is skipped because concatenating it would not change the result.
        if (!viewMatrix.isIdentity) {
            matrix.preConcat(viewMatrix)
        }
    }

    open fun transformMatrixToLocal(view: View, matrix: Matrix) {
        // Mirrors transformMatrixToGlobal, using post-multiplication and negated offsets, so the
        // result maps coordinates of the topmost ancestor back into this view's local space.
        val parent = view.parent
        if (parent is View) {
            transformMatrixToLocal(parent, matrix)
            matrix.postTranslate(parent.scrollX.toFloat(), parent.scrollY.toFloat())
        }
        matrix.postTranslate(-view.left.toFloat(), -view.top.toFloat())
        val viewMatrix = view.matrix
        if (!viewMatrix.isIdentity) {
            val inverted = Matrix()
            // invert returns false for a singular matrix, for example one with scale 0, and then
            // this view's own transform is left out.
            if (viewMatrix.invert(inverted)) {
                matrix.postConcat(inverted)
            }
        }
    }

    companion object {
        /**
         * Companion fields are shared by every SendTelemetry instance, so each reflection lookup
         * runs at most once per process while these flags stay set.
         */
        private var viewFlagsFieldFetched = false
        private var setFrameFetched = false
        private var setFrameMethod: Method? = null
        private var viewFlagsField: Field? = null

        // Collects the overlays that apply to the current state and hosts the studio content,
        // then registers itself to be recomposed with the same arguments.
        @JvmStatic
        fun studioScreen(
            state: `access$resolveResourceDuration`.IconCompatParcelizer,
            logs: List<onFling>?,
            tracks: `RumRawEvent$WaitForResourceTiming`,
            stats: `ScrollableKt$pointerScrollable$3$1`,
            prepareCallInternal: prepareCallInternal,
            onBackClick: () -> Unit,
            onSendMessage: (String, Boolean) -> Unit,
            onTitleChanged: (String) -> Unit,
            onDescriptionChanged: (String) -> Unit,
            onIsSensitiveChanged: (Boolean) -> Unit,
            onCameraSwitch: () -> Unit,
            onMicToggle: () -> Unit,
            onShareScreen: () -> Unit,
            onEndClick: () -> Unit,
            onImagePicked: (Uri) -> Unit,
            onProducerNameChanged: (String) -> Unit,
            onProducerImageStringChanged: (String) -> Unit,
            onResetError: ((String) -> Unit)?,
            onRetrySetup: () -> Unit,
            parentComposer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`,
            changed: Int,
            defaults: Int
        ) {
            // Works on the composer returned for this call's group key, and every later call in
            // this function uses it instead of parentComposer.
            val composer = parentComposer.AudioAttributesCompatParcelizer(-1402063266)
            val tracer = `IntrinsicMeasureBlocks$HorizontalMinWidth$1`.AudioAttributesCompatParcelizer
            if (tracer != null && tracer.read()) {
                Intrinsics.checkNotNullParameter(
                    "com.prirero.android.ui.livestream.compose.StudioScreen (StudioScreen.kt:30)",
                    ""
                )
            }
            // Overlays are added in a fixed order, so the list holds from zero to five entries in
            // that order, depending on which state fields are non-null.
            val overlays: MutableList<getStatusCode> = ArrayList()
            if (state.AudioAttributesImplApi26Parcelizer != null) {
                overlays.add(getStatusCode.IconCompatParcelizer(state.AudioAttributesImplApi26Parcelizer))
            }
            if (state.`MediaBrowserCompat$MediaItem` != null) {
                overlays.add(getStatusCode.RemoteActionCompatParcelizer(state.`MediaBrowserCompat$MediaItem`))
            }
            if (state.`MediaBrowserCompat$SearchResultReceiver` != null) {
                overlays.add(getStatusCode.write(state.`MediaBrowserCompat$SearchResultReceiver`))
            }
            // This overlay also requires the state not to be LiveStream.State.PUBLISHED, so it
            // disappears once the stream is published even if its value is set.
            if (state.`MediaBrowserCompat$CustomActionResultReceiver` != null
                && state.`MediaSessionCompat$QueueItem` != LiveStream.State.PUBLISHED
            ) {
                overlays.add(getStatusCode.AudioAttributesCompatParcelizer(state.`MediaBrowserCompat$CustomActionResultReceiver`))
            }
            if (state.`MediaSessionCompat$ResultReceiverWrapper` != null) {
                overlays.add(getStatusCode.read(state.`MediaSessionCompat$ResultReceiverWrapper`))
            }

            // remembered, uplink and capacity are obtained through the composer and are only
            // forwarded into the inner content lambda. The casts throw if the composer returns
            // another type.
            val remembered = areItemsTheSame.AudioAttributesCompatParcelizer(composer)
            val uplink = composer.IconCompatParcelizer(
                `RumRawEvent$ResourceDropped`.write() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`
            ) as `RumRawEvent$LongTaskDropped`
            val capacity = composer.IconCompatParcelizer(
                isIdle.AudioAttributesCompatParcelizer() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`
            ) as getUplinkKbps
            // The outer host call receives prepareCallInternal, a run of fixed default arguments,
            // and the content lambda below. Its flags argument is derived from changed shifted
            // right by 9.
            `ScrollingLogic$onDragStopped$1`.IconCompatParcelizer(
                `VectorConvertersKt$IntOffsetToVector$2`.AudioAttributesCompatParcelizer(
                    `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver` as `BasicTextKt$selectionIdSaver$1`
                ),
                prepareCallInternal,
                null,
                null,
                null,
                null,
                0,
                false,
                null,
                false,
                null,
                0.0f,
                0L,
                0L,
                0L,
                0L,
                0L,
                AudioAttributesImplBaseParcelizer.IconCompatParcelizer(
                    composer,
                    -788239204,
                    { attributes: validateContextAttributes, contentComposer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, contentChanged: Int ->
                        // Nothing changed and the composer may skip: reuse the previous content
                        if ((contentChanged and 0x51) == 16 && contentComposer.ParcelableVolumeInfo()) {
                            contentComposer.PlaybackStateCompat()
                        } else {
                            // Reached whenever the skip test fails, so the content is rebuilt.
                            val contentTracer = `IntrinsicMeasureBlocks$HorizontalMinWidth$1`.AudioAttributesCompatParcelizer
                            if (contentTracer != null && contentTracer.read()) {
                                Intrinsics.checkNotNullParameter(
                                    "com.prirero.android.ui.livestream.compose.StudioScreen.<anonymous> (StudioScreen.kt:74)",
                                    ""
                                )
                            }
                            // The inner call wraps RumRawEvent$SendTelemetry$1$1, which captures
                            // the state, logs, tracks, stats, overlays, uplink, capacity,
                            // remembered, changed, defaults and every callback; that lambda builds
                            // the screen content.
                            MutatePriority.write(
                                `VectorConvertersKt$IntOffsetToVector$2`.AudioAttributesCompatParcelizer(
                                    `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver` as `BasicTextKt$selectionIdSaver$1`
                                ),
                                null,
                                false,
                                AudioAttributesImplBaseParcelizer.IconCompatParcelizer(
                                    contentComposer,
                                    855155570,
                                    `RumRawEvent$SendTelemetry$1$1`(
                                        uplink,
                                        stats,
                                        changed,
                                        tracks,
                                        state,
                                        logs,
                                        onBackClick,
                                        onIsSensitiveChanged,
                                        onCameraSwitch,
                                        onMicToggle,
                                        onShareScreen,
                                        onRetrySetup,
                                        onResetError,
                                        defaults,
                                        remembered,
                                        onSendMessage,
                                        onTitleChanged,
                                        onDescriptionChanged,
                                        onImagePicked,
                                        onProducerNameChanged,
                                        onProducerImageStringChanged,
                                        onEndClick,
                                        overlays,
                                        capacity
                                    )
                                ) as Function3<Any?, Any?, Any?, Unit>,
                                contentComposer,
                                3078,
                                6
                            )
                        }
                        // The content lambda returns Unit on both the skip and rebuild paths.
                        Unit
                    }
                ) as Function3<Any?, Any?, Any?, Unit>,
                composer,
                changed shr 9 and 0x70 or 6,
                12582912,
                131068
            )
            // A null update scope means no restart is registered, and this call simply ends.
            val updateScope = composer.AudioAttributesImplBaseParcelizer()
            if (updateScope != null) {
                // When restarted, the screen is called again with the same arguments and the new
                // composer. changed has its lowest bit set, for example 4 becomes 5, and defaults
                // passes through unchanged.
                updateScope.IconCompatParcelizer { updatedComposer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, _: Int ->
                    studioScreen(
                        state,
                        logs,
                        tracks,
                        stats,
                        prepareCallInternal,
                        onBackClick,
                        onSendMessage,
                        onTitleChanged,
                        onDescriptionChanged,
                        onIsSensitiveChanged,
                        onCameraSwitch,
                        onMicToggle,
                        onShareScreen,
                        onEndClick,
                        onImagePicked,
                        onProducerNameChanged,
                        onProducerImageStringChanged,
                        onResetError,
                        onRetrySetup,
                        updatedComposer,
                        changed or 1,
                        defaults
                    )
                    // The restart lambda returns Unit once the recursive call finishes.
                    Unit
                }
            }
        }
    }
}
