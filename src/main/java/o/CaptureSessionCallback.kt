/*
 * Holds a CaptureSession for a close callback and groups static composition and view helpers.
 * rememberContentPadding keeps one TransitionState per call site and runs its animations on each
 * pass. rememberSizeMode keeps one animation entry and refreshes it from a side effect when its
 * bounds change. A disposable effect registers that entry with the state, and its
 * AnimationEntryRemover unregisters it. rememberFloatSizeMode fixes the start at zero, and
 * captureView scales a snapshot of the activity's root view.
 */
package o

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import androidx.camera.camera2.internal.CaptureSession

class CaptureSessionCallback : SessionListeners.CloseListener {
    /**
     * The no-arg constructor leaves this null, and close dereferences it with !!, so it must be
     * set before close runs.
     */
    @JvmField
    var session: CaptureSession? = null

    constructor(captureSession: CaptureSession?) {
        session = captureSession
    }

    public constructor()

    companion object {
        @JvmStatic
        fun rememberContentPadding(composer: UiComposer): TransitionState {
            // Each startGroup is closed by an endGroup in reverse order, and the inner pair wraps
            // only the remembered slot.
            composer.startGroup(353815743)
            composer.startGroup(-3687241)
            var remembered = composer.rememberedValue()
            // Only the first pass finds the empty marker and stores a new state; later passes
            // reuse the same object.
            if (remembered === UiComposer.Slots.empty()) {
                remembered = TransitionState()
                composer.updateRememberedValue(remembered)
            }
            composer.endGroup()
            val state = remembered as TransitionState
            state.runAnimations(composer, 8)
            composer.endGroup()
            return state
        }


        @JvmStatic
        fun <T, V : AnimVector> rememberSizeMode(
            state: TransitionState,
            minSize: T,
            maxSize: T,
            size: ValueConverter<T, V>,
            controller: RepeatSpec<T>,
            composer: UiComposer
        ): ValueState<T> {
            composer.startGroup(1847699412)
            composer.startGroup(-3687241)
            var remembered = composer.rememberedValue()
            if (remembered === UiComposer.Slots.empty()) {
                // The entry is built from the first call's bounds; later changes reach it through
                // the side effect below.
                remembered = state.Entry<T, V>(minSize, maxSize, size, controller as AnimSpec<T>)
                composer.updateRememberedValue(remembered)
            }
            composer.endGroup()
            val sizeInfo = remembered as TransitionState.Entry<T, V>

            Effects.sideEffect({
                // Runs after each pass. If either bound changed, for example maxSize 100 becoming
                // 200, the entry gets the new bounds and spec, a fresh TargetAnimation and an
                // owner refresh flag, and it is marked unfinished with a restart pending.
                if (minSize != sizeInfo.initialValue || maxSize != sizeInfo.targetValue) {
                    sizeInfo.initialValue = minSize
                    sizeInfo.targetValue = maxSize
                    sizeInfo.spec = controller as AnimSpec<T>

                    sizeInfo.animation = TargetAnimation(controller, sizeInfo.converter, minSize, maxSize)
                    TransitionState.setRefreshNeeded(sizeInfo.owner, true)
                    sizeInfo.finished = false
                    sizeInfo.restartPending = true
                }
            }, composer)


            Effects.disposableEffect(sizeInfo, {
                // Keyed on the entry, so the entry is added to the state's animations once and the
                // state is flagged running; the returned remover drops the entry again on
                // disposal.
                state.animations.add(sizeInfo)
                state.runningState.setValue(true)
                AnimationEntryRemover(state, sizeInfo)
            }, composer, 6)
            composer.endGroup()


            return sizeInfo as ValueState<T>
        }


        @JvmStatic
        fun rememberFloatSizeMode(
            state: TransitionState,
            maxSize: Float,
            controller: RepeatSpec<Float>,
            composer: UiComposer
        ): ValueState<Float> {
            composer.startGroup(1399864148)
            val mode = rememberSizeMode(
                state = state,
                minSize = 0.0f,
                maxSize = maxSize,
                size = VectorConverters.floatConverter(Float.Companion),
                controller = controller,
                composer = composer
            )
            composer.endGroup()
            return mode
        }


        @JvmStatic
        fun captureView(
            activity: Activity,
            width: Int,
            height: Int,
            forThumbnail: Boolean
        ): Bitmap? {
            val view = activity.findViewById<View>(android.R.id.content).rootView
            val wasDrawingCacheEnabled = view.isDrawingCacheEnabled

            view.setDrawingCacheEnabled(true)
            view.buildDrawingCache(true)

            val drawingCache = view.drawingCache

            return (if (drawingCache != null && drawingCache.width > 0 && drawingCache.height > 0) {
                var scaledWidth = width
                var scaledHeight = height

                // Here width and height divide the size of the drawing cache.
                if (forThumbnail) {
                    // For a thumbnail, width and height act as divisors: a 1080x1920 cache with 4
                    // and 4 gives 270x480, and a divisor above the cache size yields 0 and so
                    // null.
                    scaledWidth = drawingCache.width / scaledWidth
                    scaledHeight = drawingCache.height / scaledHeight
                }

                when {
                    scaledWidth > 0 && scaledHeight > 0 -> {
                        try {
                            Bitmap.createScaledBitmap(
                                drawingCache,
                                scaledWidth,
                                scaledHeight,
                                false
                            )
                        } catch (oom: OutOfMemoryError) {
                            // On OutOfMemoryError the handler is called and no bitmap is returned.
                            OutOfMemoryHandler.handle()
                            null
                        }
                    }
                    else -> null
                }
            } else {
                null
            }).also {
                // Runs on every outcome, including null, and disables the cache only if it was off
                // before the capture.
                if (!wasDrawingCacheEnabled) {
                    view.setDrawingCacheEnabled(false)
                }
            }
        }
    }

    override fun close() {
        // Holds the session's lock while checking the state, so the call happens only when the
        // session is OPENED at that moment.
        session!!.let { captureSession ->
            synchronized (captureSession.mSessionLock) {
                if (captureSession.mState == CaptureSession.State.OPENED) {
                    captureSession.IconCompatParcelizer(captureSession.RemoteActionCompatParcelizer)
                }
            }
        }
    }
}
