package o

import android.graphics.RectF
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.internal.q1

/**
 * An annotation that strikes out the text specified by the bounding rectangles.
 */
class StrikeOutAnnotation : BaseMarkupAnnotation {

    constructor(properties: q1, flag: Boolean) : super(properties, flag)

    /**
     * Always STRIKEOUT, whichever constructor built it.
     */
    override val annotationType: AnnotationType
        get() = AnnotationType.STRIKEOUT

    /**
     * Creates a new annotation.
     * @param pageIndex The index of the page this annotation should appear on.
     * @param rectFs A list of rectangles describing the areas this markup annotation texts to appear on.
     */
    constructor(pageIndex: Int, rectFs: List<RectF>) : super(pageIndex) {
        // The base constructor takes only the page index, so the rectangles are applied in the
        // body afterwards.
        setRects(rectFs)
    }
}
