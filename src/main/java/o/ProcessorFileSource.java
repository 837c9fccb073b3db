/*
 * Runs a PDF processor task in native code and writes its result to a file, with security options
 * built from the task and the given permissions. The constructor stores the task, permissions and
 * file, and each subscribe call reads them and starts one native generation, passing the callback
 * in converted form.
 */
package o;

import com.pspdfkit.document.processor.PdfProcessorTask;
import com.pspdfkit.internal.jni.NativeDocumentSaveFlags;
import com.pspdfkit.internal.jni.NativeDocumentSaveOptions;
import com.pspdfkit.internal.jni.NativeDocumentSecurityOptions;
import com.pspdfkit.internal.jni.NativeProcessor;
import com.pspdfkit.internal.jni.NativeProcessorConfiguration;
import com.pspdfkit.internal.kg;

import java.io.File;
import java.util.EnumSet;

public final class ProcessorFileSource implements ProcessingSource {
    private File outputFile;
    private DocumentPermissions permissions;
    private PdfProcessorTask processorTask;

    @Override
    public final void subscribe(ResultCallback callback) {
        PdfProcessorTask pdfProcessorTask = this.processorTask;
        DocumentPermissions documentPermissions = this.permissions;
        File file = this.outputFile;
        NativeProcessorConfiguration nativeConfig = pdfProcessorTask.IconCompatParcelizer();
        // Security options come from the task's write field together with the permissions, and are
        // then wrapped in save options.
        NativeDocumentSecurityOptions securityOptions = kg.a(pdfProcessorTask.write, documentPermissions);
        // No save flags are set.
        NativeDocumentSaveOptions saveOptions = new NativeDocumentSaveOptions(securityOptions, EnumSet.noneOf(NativeDocumentSaveFlags.class));
        // The target is passed as an absolute path string, and completion is reported through the
        // converted callback.
        NativeProcessor.asyncGenerateToFile(nativeConfig, kg.a(callback), saveOptions, file.getAbsolutePath());
    }

    public ProcessorFileSource(PdfProcessorTask pdfProcessorTask, DocumentPermissions documentPermissions, File file) {
        this.processorTask = pdfProcessorTask;
        this.permissions = documentPermissions;
        this.outputFile = file;
    }
}
