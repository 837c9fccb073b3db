package o;

import com.pspdfkit.datastructures.Range;
import com.pspdfkit.document.processor.PdfProcessorTask;

import java.util.List;

/**
 * {@link PdfProcessorTask} annotation processing configuration for the given pages.
 */
public class AnnotationProcessingConfig extends AnnotationProcessingBase {

  /**
   * Copy constructor that hands the existing configuration to the base.
   */
  public AnnotationProcessingConfig(AnnotationProcessingBase annotationProcessingConfig) {
    super(annotationProcessingConfig);
  }

  /**
   * @param removeReflowAnnotations If 'true', uses the PRINT processing mode, otherwise DELETE.
   * @param pageIndexes Page ranges to process.
   */
  public AnnotationProcessingConfig(boolean removeReflowAnnotations, List<Range> pageIndexes) {
    // true selects PRINT and false selects DELETE. The page ranges go to the base constructor.
    super(
        removeReflowAnnotations
            ? PdfProcessorTask.AnnotationProcessingMode.PRINT
            : PdfProcessorTask.AnnotationProcessingMode.DELETE,
        pageIndexes);
  }
}
