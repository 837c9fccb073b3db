package o;

import android.graphics.PointF;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.internal.ik;
import com.pspdfkit.internal.q1;

import java.util.List;

/**
 * A polyline annotation defined by a list of points.
 */
public class PolylineAnnotation extends LineBasedAnnotation {
  /**
   * Creates a new {@link PolylineAnnotation}.
   *
   * @param pageIndex Index of the page on which this annotation will be placed.
   * @param points Polyline points.
   */
  public PolylineAnnotation(int pageIndex, List<PointF> points) {
    // The page index goes to the base before the points are stored under property 103.
    super(pageIndex);
    ik.a((Object) points, "points");
    propertyStore.a(103, points);
  }

  public PolylineAnnotation(q1 options, boolean ai) {
    super(options, ai);
  }

  @Override
  public final AnnotationType getType() {
    return AnnotationType.POLYLINE;
  }

  /**
   * Overridden as final so subclasses cannot change it. It defers to the superclass.
   */
  @Override
  public final Pair2<LineEndType, LineEndType> getLineEnds() {
    return super.getLineEnds();
  }

  @Override
  public final void setLineEnds(LineEndType start, LineEndType end) {
    super.setLineEnds(start, end);
  }

  @Override
  final AnnotationBase createCopy() {
    // The copy is built from this annotation's properties, and prepareForCopy runs on the new
    // instance before it is returned.
    AnnotationBase annotation = new PolylineAnnotation(new q1(
        this.annotationData.getProperties()), true);
    annotation.annotationData.prepareForCopy();
    return annotation;
  }
}
