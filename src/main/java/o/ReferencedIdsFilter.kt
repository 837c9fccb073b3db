/*
 * Filters items so that no key appears more than seven times, with keys taken from a KeyExtractor.
 * The file also holds several helpers: a table of attribute ids, a handler that asks a View to
 * bring offset bounds on screen, a holder for three handlers, and a page builder. The page builder
 * renders a one-page PDF sized from its size field and wraps the bytes in a
 * NativeItemConfiguration.
 */
package o

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.pdf.PdfDocument
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.LayoutNode
import com.pspdfkit.document.processor.PagePosition
import com.pspdfkit.document.processor.PageZOrder
import com.pspdfkit.internal.b6
import com.pspdfkit.internal.jni.NativeItemConfiguration
import com.pspdfkit.internal.jni.NativeItemRelativePosition
import com.pspdfkit.internal.jni.NativeItemZPosition
import com.pspdfkit.internal.rf
import com.pspdfkit.utils.Size
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlin.math.ceil

class ReferencedIdsFilter(
    private val keyExtractor: KeyExtractor
) : DismissCallback {

    /**
     * Maps each key to how many items with that key have been kept so far. Null keys are allowed.
     */
    private val counts = LinkedHashMap<Any?, Int>()

    /**
     * Two items match when the extractor gives them equal keys, compared with ==.
     */
    override fun isSame(
        first: Any?,
        second: Any?
    ): Boolean = keyExtractor.keyOf(first) ==
            keyExtractor.keyOf(second)

    // Keeps at most seven items per key and removes the rest.
    override fun filter(
        items: DismissCallback.Items
    ) {
        // The counts start fresh on each call, so the limit applies within one items collection.
        // For keys A×9 the first seven A items stay and the last two are removed through the
        // iterator.
        counts.clear()
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val element = iterator.next()
            val key = keyExtractor.keyOf(element)
            val count = counts[key] ?: 0
            if (count == 7) {
                iterator.remove()
            } else {
                counts[key] = count + 1
            }
        }
    }

    // Styleable attribute ids and the index of each within them.
    object Attrs {
        const val SLOT_0 = 0

        const val SLOT_1 = 1

        const val SLOT_2 = 2

        const val SLOT_3 = 3

        const val SLOT_4 = 4

        const val SLOT_5 = 5

        const val SLOT_6 = 6

        const val SLOT_7 = 7

        const val SLOT_8 = 8

        const val SLOT_9 = 9

        const val SLOT_10 = 10

        const val SLOT_11 = 11

        @JvmField
        val ATTRIBUTE_IDS = intArrayOf(
            16842948,
            16842987,
            16842993,
            2130969007,
            2130969008,
            2130969009,
            2130969010,
            2130969011,
            2130969175,
            2130969822,
            2130969913,
            2130969929
        )
    }

    class ViewBoundsRequester(
        private val view: View
    ) : FocusGroupHandler {
        override suspend fun handle(
            arg: ButtonPressState,
            block: () -> DragBounds?
        ) {
            // The timestamp is read before block runs, even when block then returns null.
            val buttonPressed = arg.timeFor(
                TimestampedEvent.now()
            )

            // Nothing is requested when block returns null. Otherwise toInt truncates each edge
            // toward zero, so 10.7 becomes 10 and -2.5 becomes -2. Passing false lets the view
            // scroll with animation.
            block()?.offsetBy(buttonPressed)?.let { bounds ->
                view.requestRectangleOnScreen(
                    Rect(
                        bounds.left.toInt(),
                        bounds.top.toInt(),
                        bounds.right.toInt(),
                        bounds.bottom.toInt()
                    ),
                    false
                )
            }
        }
    }

    /**
     * Holds three handler references, each starting as null.
     */
    class OffsetHolder : StateHolders.Holder {
        var focusState: FocusRecovery? = null
        var semantics: SemanticsHandler? = null
        var hover: HoverableHandler? = null
    }

    class PdfPageBuilder : PageItem {

        val nodeScope = NodeScope()

        private var decorInsets: ItemDecorInsets? = null

        private lateinit var size: Size
        private lateinit var zOrder: PageZOrder
        private var pagePosition: PagePosition? = null
        private var matrix: Matrix? = null

        var layoutNode: LayoutNode? = null

        var container: ViewGroup? = null
        var wrapperId: Int = 0
        var itemId: Int = 0
        var metadataId: Int = 0
        var descriptionId: Int = 0
        var queueItem: TrackLongTasksDefault? = null
        var resultCode: Int = 0
        var requestAttributes: ItemAttributes? = null
        var icon: Drawable? = null
        lateinit var bitmap: Bitmap
        var flags: Int = 0
        var label: String? = null
        var firstIndex: Int = 0
        var secondIndex: Int = 0
        var thirdIndex: Int = 0
        var action: Runnable? = null
        var paragraphSpan: ParagraphSpan? = null
        var callback: ((String, Composer, Int) -> Unit)? = null

        override fun insets(): ItemDecorInsets? = decorInsets

        /**
         * The bitmap is lateinit, so calling this before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        override fun recycle() {
            bitmap.recycle()
        }

        fun toConfiguration(): NativeItemConfiguration {
            val canvas = PdfDocument().apply {
                // The page size is rounded up to whole points, and the page number is 0. A height
                // of 100.4 gives a 101-point page.
                val pageInfo = PdfDocument.PageInfo.Builder(
                    ceil(size.width).toInt(),
                    ceil(size.height).toInt(),
                    0
                ).create()
                val page = startPage(pageInfo)
                val canvas = page.canvas
                // This shifts the canvas down by the rounding remainder: 101 - 100.4 = 0.6 for the
                // example above.
                canvas.translate(
                    /* dx = */ 0F,
                    /* dy = */ ceil(size.height) - size.height
                )
                finishPage(page)
            }

            // 512 is only the initial capacity, and the stream grows as needed.
            val out = ByteArrayOutputStream(512)
            try {
                canvas.writeTo(out)
            } catch (e: IOException) {
                throw IllegalStateException(
                    "Couldn't write the document canvas to an output stream.",
                    e
                )
            } finally {
                // The document is closed whether or not writing succeeded. An IOException is
                // rethrown as an IllegalStateException.
                canvas.close()
            }

            val bg = rf(out.toByteArray())
            // This maps by ordinal, so PagePosition and NativeItemRelativePosition must list
            // matching constants in the same order. An ordinal beyond the native enum throws
            // ArrayIndexOutOfBoundsException. A null pagePosition gives a null relative position.
            val relativePosition = pagePosition?.let {
                NativeItemRelativePosition.values()[it.ordinal]
            }

            // zOrder is mapped by ordinal in the same way, so PageZOrder must line up with
            // NativeItemZPosition.
            val nativeZPosition = NativeItemZPosition.values()[zOrder.ordinal]

            return NativeItemConfiguration(
                null,
                b6.createNativeDataDescriptor(bg),
                null,
                relativePosition,
                nativeZPosition,
                matrix
            )
        }
    }
}
