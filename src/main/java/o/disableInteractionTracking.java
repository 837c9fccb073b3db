/*
 * Removes a chosen set of pages from a native processor configuration, first checking every index
 * against the configuration's page count so that an invalid set throws before the configuration is
 * changed.
 */
package o;

import com.pspdfkit.document.processor.PdfProcessorTask;
import com.pspdfkit.internal.jni.NativeProcessorConfiguration;
import com.pspdfkit.internal.jq;

import java.util.Iterator;
import java.util.Set;

public final class disableInteractionTracking implements PdfProcessorTask.IconCompatParcelizer {
   private Set pageIndexes;
   private PdfProcessorTask processorTask;

   public disableInteractionTracking(PdfProcessorTask task, Set pageIndexes) {
      this.processorTask = task;
      this.pageIndexes = pageIndexes;
   }

   @Override
   public final NativeProcessorConfiguration write(NativeProcessorConfiguration configuration) {
      Set indexes = this.pageIndexes;
      Iterator iterator = indexes.iterator();

      StringBuilder builder;
      while(iterator.hasNext()) {
         Number index = (Integer) iterator.next();
         // Indexes must lie in 0 to pageCount minus 1, so with 5 pages either index 5 or a null
         // entry throws.
         if(index == null || index.intValue() < 0 || index.intValue() >= configuration.getPageCount()) {
            builder = new StringBuilder();
            builder.append("Page index ").append(index).append(" isn't within existing page ranges!");
            throw new IllegalArgumentException(builder.toString());
         }
      }

      // Reached only after all indexes pass, and the same configuration object is returned once
      // the pages are removed.
      configuration.removePages(jq.a(indexes));
      return configuration;
   }
}
