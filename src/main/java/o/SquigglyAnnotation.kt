package o

import android.graphics.RectF
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.internal.q1

/**
 * An annotation that underlines the text specified by the bounding rectangles, by drawing a squiggly line over them.
 */
class SquigglyAnnotation : BaseMarkupAnnotation {

    constructor(properties: q1, flag: Boolean) : super(properties, flag)

    /**
     * Always SQUIGGLY, whichever constructor was used.
     */
    override val annotationType: AnnotationType
        get() = AnnotationType.SQUIGGLY

    /**
     * Creates a new annotation.
     * @param pageIndex The index of the page this annotation should appear on.
     * @param rectFs A list of rectangles describing the areas this markup annotation texts to appear on.
     */
    constructor(pageIndex: Int, rectFs: List<RectF>) : super(pageIndex) {
        // The base constructor takes only the page index, so the rectangles are set afterwards in
        // the body.
        setRects(rectFs)
    }
}
