/*
 * Wraps an Android ImageReader as an ImageSource, and every ImageSource method runs while holding
 * one private lock. The two acquire methods turn a reader image into an AndroidImageProxy and
 * return null when there is none. They also return null when the reader reports that its context
 * is not initialized. Listeners reach the reader through a ReaderListenerAdapter, and clearing
 * passes nulls to the reader. The companion adds two helpers that do not use the reader: one
 * builds a composed scrollable modifier from a ScrollerPosition, and one computes a cursor
 * rectangle that is mirrored for right-to-left text.
 */
package o

import android.media.Image
import android.media.ImageReader
import android.view.Surface
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.unit.LayoutDirection
import java.util.concurrent.Executor

open class ImageReaderWrapper(private val reader: ImageReader) : ImageSource {
    /**
     * Every reader call holds this lock, so acquiring, listener changes and close never overlap on
     * the reader.
     */
    private val lock = Any()

    /**
     * Returns the newest image the reader offers, or null when the reader has none or throws the
     * not-initialized message.
     */
    override fun acquireLatestImage(): ImageProxy? {
        synchronized(lock) {
            val image: Image? = try {
                reader.acquireLatestImage()
            } catch (e: RuntimeException) {
                // An uninitialized reader yields no image; any other failure is passed on
                if ("ImageReaderContext is not initialized" != e.message) {
                    // Any other runtime failure, or one with a different message, goes on to the
                    // caller unchanged.
                    throw e
                }
                null
            }
            if (image != null) {
                // The image is wrapped while the lock is still held, so a concurrent close cannot
                // run between the acquire and the wrap.
                return AndroidImageProxy(image)
            }
        }
        return null
    }

    /**
     * Works like acquireLatestImage, but asks the reader for its next queued image instead of the
     * newest one.
     */
    override fun acquireNextImage(): ImageProxy? {
        synchronized(lock) {
            val image: Image? = try {
                reader.acquireNextImage()
            } catch (e: RuntimeException) {
                // Uses the same exact-message test as acquireLatestImage, so only this one failure
                // becomes a null result.
                if ("ImageReaderContext is not initialized" != e.message) {
                    throw e
                }
                null
            }
            if (image != null) {
                return AndroidImageProxy(image)
            }
        }
        return null
    }

    final override fun clearOnImageAvailableListener() {
        synchronized(lock) {
            // With a null listener and a null handler the reader stops delivering callbacks.
            reader.setOnImageAvailableListener(null, null)
        }
    }

    final override fun close() {
        synchronized(lock) {
            reader.close()
        }
    }

    final override fun getHeight(): Int {
        synchronized(lock) {
            return reader.height
        }
    }

    final override fun getImageFormat(): Int {
        synchronized(lock) {
            return reader.imageFormat
        }
    }

    final override fun getMaxImages(): Int {
        synchronized(lock) {
            return reader.maxImages
        }
    }

    final override fun getSurface(): Surface {
        synchronized(lock) {
            return reader.surface
        }
    }

    final override fun getWidth(): Int {
        synchronized(lock) {
            return reader.width
        }
    }

    final override fun setOnImageAvailableListener(listener: ImageSource.OnImageAvailable, executor: Executor) {
        synchronized(lock) {
            // The adapter holds this wrapper, the executor and the listener, and the reader
            // invokes it on the handler from ImageHandlers.handler().
            val adapter = ReaderListenerAdapter(this, executor, listener)
            reader.setOnImageAvailableListener(adapter, ImageHandlers.handler())
        }
    }

    companion object {
        @JvmStatic
        fun value(
            modifier: ComposeModifier,
            scrollerPosition: ScrollerPosition,
            interactionSource: Interactions.MutableSource?,
            enabled: Boolean
        ): ComposeModifier {
            // Inspector properties are recorded only when InspectionFlags is enabled; otherwise
            // the shared no-info lambda is used.
            val inspectorInfo: (Inspection.Info) -> Unit = if (InspectionFlags.isEnabled()) {
                { info ->
                    info.properties.elements.add(NamedProperty("scrollerPosition", scrollerPosition))
                    info.properties.elements.add(NamedProperty("interactionSource", interactionSource))
                    info.properties.elements.add(NamedProperty("enabled", enabled))
                }
            } else {
                InspectionFlags.noInfo() as (Inspection.Info) -> Unit
            }
            // Runs during composition, and each startGroup with its fixed key must be matched by
            // an endGroup for the slot table to stay consistent.
            val factory: (ComposeModifier, UiComposer, Any?) -> ComposeModifier = { _, composer, _ ->
                composer.startGroup(805428266)
                val tracer = CompositionTracing.tracer
                if (tracer != null && tracer.isTracing()) {
                    // No trace event is recorded in this build
                }
                val isRtl = composer.consume(CompositionLocals.layoutDirection() as CompositionLocalKey) ==
                    LayoutDirection.Rtl
                val reverseDirection =
                    ((scrollerPosition.orientation as StateValue).get() as Orientation) == Orientation.Vertical ||
                        !isRtl
                composer.startGroup(1157296644)
                val changed = composer.changed(scrollerPosition)
                var controller = composer.rememberedValue()
                if (changed || controller === UiComposer.Slots.empty()) {
                    // Rebuilt whenever scrollerPosition changes, so the delta lambda always clamps
                    // against the current position.
                    controller = ScrollControllerLambda(scrollerPosition)
                    composer.updateRememberedValue(controller)
                }
                composer.endGroup()
                val onDelta = controller as Function1<*, *>
                composer.startGroup(-180460798)
                val scrollTracer = CompositionTracing.tracer
                if (scrollTracer != null && scrollTracer.isTracing()) {
                    // No trace event is recorded in this build
                }
                val deltaState = UpdatedStates.remember(onDelta, composer, 0)
                composer.startGroup(-492369756)
                var scrollState = composer.rememberedValue()
                if (scrollState === UiComposer.Slots.empty()) {
                    // Created only once; it reads the delta function through deltaState, so later
                    // controllers still reach this same state. With a maximum of 0, scrollEnabled
                    // is false even when enabled is true. reverseDirection is false only for
                    // horizontal scrolling in RTL.
                    scrollState = DefaultScrollState(DeltaForwarder(deltaState))
                    composer.updateRememberedValue(scrollState)
                }
                composer.endGroup()
                val scrollableState = scrollState as ScrollDeltaState
                composer.endGroup()
                val root = ComposeModifier.ROOT
                val orientation = (scrollerPosition.orientation as StateValue).get() as Orientation
                val scrollEnabled = enabled &&
                    ((scrollerPosition.maximum as StateValue).get() as Number).toFloat() != 0.0f
                val result = ScrollModifiers.scrollable(
                    root as ComposeModifier, scrollableState, orientation, scrollEnabled, reverseDirection,
                    interactionSource
                )
                composer.endGroup()
                result
            }
            // Inspector info and the factory are attached lazily through composed, so the factory
            // runs per composition site.
            return ComposedModifiers.composed(modifier, inspectorInfo, factory)
        }

        // Cursor rectangle mirrored for right-to-left layouts inside a container of the given width
        @JvmStatic
        fun selectMode(
            density: PixelDensity,
            offset: Int,
            transformed: TransformedContent,
            layoutResult: LayoutResult?,
            rtl: Boolean,
            width: Int
        ): PixelRect {
            val rect: PixelRect
            if (layoutResult != null) {
                // The raw offset is mapped through the transformation before the layout is
                // queried; with no layout, or no rectangle, a zero rectangle is used.
                val transformedOffset = transformed.mapping.toTransformed(offset)
                rect = layoutResult.layout.cursorRect(transformedOffset) ?: PixelRect.zero()
            } else {
                rect = PixelRect.zero()
            }
            // PixelRect.copy receives width - left - thickness and width - left in RTL, and left
            // and left + thickness otherwise. For example, width 100, left 10 and thickness 2 give
            // 88 and 90, or 10 and 12.
            val thickness = density.roundToPx(CursorDefaults.thickness())
            return PixelRect.copy(
                rect,
                if (rtl) width - rect.left - thickness else rect.left,
                if (rtl) width - rect.left else thickness + rect.left
            )
        }
    }
}
