package o

import android.graphics.PointF
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.annotations.LineEndType
import com.pspdfkit.internal.ik
import com.pspdfkit.internal.q1

/**
 * Polygon annotation defined by a list of points.
 */
open class PolygonAnnotation : PolyAnnotationBase {

  /**
   * Creates a polygon annotation on the given page with the given vertices.
   *
   * @param pageIndex The page on which to create this annotation.
   * @param points    The vertices of the polygon.
   */
  constructor(pageIndex: Int, points: MutableList<PointF>) : super(pageIndex) {
    ik.a(points, "points")
    propertyManager.a(103, points)
  }

  /**
   * Creates a polygon annotation from an existing property manager.
   */
  constructor(properties: q1, isCopy: Boolean) : super(properties, isCopy)

  /**
   * Final, so subclasses always report POLYGON.
   */
  final override fun annotationType(): AnnotationType = AnnotationType.POLYGON

  protected final override fun defaultLineEnd(): PointPair<LineEndType, LineEndType> {
    val type = LineEndType.NONE
    // Both ends share NONE, so a polygon has no line-end decoration by default.
    return PointPair.create(type, type)
  }

  // Creates a copy of this annotation from its current properties.
  internal final override fun createFragment(): AnnotationBase {
    // Built from a copy of the current properties with isCopy set to true. prepareForCopy then
    // runs on the new instance only.
    val fragment: AnnotationBase = PolygonAnnotation(q1(annotationState.getProperties()), true)
    fragment.annotationState.prepareForCopy()
    return fragment
  }
}
