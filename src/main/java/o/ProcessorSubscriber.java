/*
 * Starts native generation of a PdfProcessorTask's output when subscribed. The task,
 * SecuritySettings and OutputStream are fixed at construction. subscribe turns them into a native
 * configuration, security options and save options. It then hands these, the Emitter passed
 * through kg.a, and an fi built over the stream to NativeProcessor.asyncGenerateToDataSink.
 */
package o;

import com.pspdfkit.document.processor.PdfProcessorTask;
import com.pspdfkit.internal.fi;
import com.pspdfkit.internal.jni.NativeDocumentSaveFlags;
import com.pspdfkit.internal.jni.NativeDocumentSaveOptions;
import com.pspdfkit.internal.jni.NativeDocumentSecurityOptions;
import com.pspdfkit.internal.jni.NativeProcessor;
import com.pspdfkit.internal.jni.NativeProcessorConfiguration;
import com.pspdfkit.internal.kg;

import java.io.OutputStream;
import java.util.EnumSet;

public final class ProcessorSubscriber implements Subscribable {
    private PdfProcessorTask task;
    private SecuritySettings security;
    private OutputStream outputStream;

    public ProcessorSubscriber(PdfProcessorTask task, SecuritySettings security, OutputStream outputStream) {
        this.task = task;
        this.security = security;
        this.outputStream = outputStream;
    }

    @Override
    public final void subscribe(Emitter emitter) {
        PdfProcessorTask task = this.task;
        SecuritySettings security = this.security;
        OutputStream outputStream = this.outputStream;

        // The native configuration comes from the task itself via IconCompatParcelizer.
        NativeProcessorConfiguration configuration = task.IconCompatParcelizer();
        NativeDocumentSecurityOptions securityOptions =
                kg.a(task.write, security);
        // EnumSet.noneOf gives an empty set, so the save options carry no flags, only the security
        // options.
        NativeDocumentSaveOptions options = new NativeDocumentSaveOptions(securityOptions, EnumSet.noneOf(NativeDocumentSaveFlags.class));

        NativeProcessor.asyncGenerateToDataSink(
                configuration,
                kg.a(emitter),
                options,
                new fi(outputStream));
    }
}
