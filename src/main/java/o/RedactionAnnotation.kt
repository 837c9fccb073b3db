package o

import android.graphics.RectF
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException
import com.pspdfkit.internal.q1
import com.pspdfkit.internal.uf

/**
 * Redaction annotation. Creating one requires a redaction license.
 */
class RedactionAnnotation : RectsAnnotationBase {

  /**
   * Creates a redaction annotation on the given page covering the given rects.
   *
   * @param pageIndex The page on which to create this annotation.
   * @param rects     The rects the annotation covers.
   */
  constructor(pageIndex: Int, rects: MutableList<RectF>) : super(pageIndex) {
    // The license is checked before the rects are set, so no unlicensed annotation is ever
    // configured.
    if (!uf.j().o()) {
      throw InvalidPSPDFKitLicenseException("Creating RedactionAnnotations requires Redaction License.")
    }
    setRects(rects)
  }

  override fun updateBounds(rect: RectF, otherRect: RectF) {
    // no op
  }

  override fun annotationType(): AnnotationType = AnnotationType.REDACT

  /**
   * Falls back to -16777216, the ARGB value 0xFF000000, which is opaque black.
   */
  override fun defaultColor(): Int = propertyManager.a(11, -16777216)

  /**
   * Creates a redaction annotation from an existing property manager.
   */
  constructor(properties: q1, isCopy: Boolean) : super(properties, isCopy) {
    // Copies made from a property manager need the same license as new annotations.
    if (!uf.j().o()) {
      throw InvalidPSPDFKitLicenseException("Creating RedactionAnnotations requires Redaction License.")
    }
  }
}
