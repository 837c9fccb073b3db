/*
 * Runs a PDF processing task into a new export file and returns a single that yields the file's
 * content URI. Progress updates go to the listener while the task runs. The URI is looked up only
 * once processing has completed.
 */
package app;

import android.content.Context;
import android.text.TextUtils;

import com.pspdfkit.document.processor.PdfProcessorTask;
import com.pspdfkit.internal.kk;

import java.io.File;
import java.util.concurrent.Callable;

public final class ProcessDocumentTask implements Callable {
    private Context context;
    private String name;
    private DocumentDescriptor request;
    private PdfProcessorTask task;
    private ExportFiles.ProgressListener consumer;

    public ProcessDocumentTask(Context context, String name, DocumentDescriptor request, PdfProcessorTask task, ExportFiles.ProgressListener consumer) {
        this.context = context;
        this.name = name;
        this.request = request;
        this.task = task;
        this.consumer = consumer;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        final Context context = this.context;
        String name = this.name;
        DocumentDescriptor request = this.request;
        PdfProcessorTask task = this.task;
        // A null or empty name falls back to the value from kk.a(context, request). Either way
        // .pdf is appended, so the name "report" becomes report.pdf.
        final File file = ExportFiles.createFile(this.context, TextUtils.isEmpty(name) ? new StringBuilder().append(kk.a(context, request)).append(".pdf").toString() : new StringBuilder().append(name).append(".pdf").toString());
        // onBackpressureDrop drops progress values that come in faster than they are consumed.
        // ignoreElements then keeps only completion or error.
        Completion completion = PdfProcessing.process(task, file).onBackpressureDrop().doOnNext(new ProgressForwarder(this.consumer)).ignoreElements();
        // Wrapped in a callable so the content URI is fetched after completion, when the file is
        // fully written.
        Callable callable = () -> SharedFiles.getContentUri(context, file);
        NullChecks.requireNonNull(callable, "completionValueSupplier is null");
        return AssemblyHooks.onAssembly(new CompletionToSingle(completion, callable, null));
    }
}
