/*
 * Forwards each progress value from a processing stream to an optional listener. With a null
 * listener it does nothing.
 */
package app;

public final class ProgressForwarder implements ValueConsumer {
    private ExportFiles.ProgressListener consumer;

    public ProgressForwarder(ExportFiles.ProgressListener consumer) {
        this.consumer = consumer;
    }

    @Override
    public final void accept(Object value) {
        ExportFiles.ProgressListener listener = this.consumer;
        // The cast runs before the null check, so a value that is not a Progress throws
        // ClassCastException even with no listener.
        PdfProcessing.Progress progress = (PdfProcessing.Progress) value;
        if (listener != null) {
            listener.onProgress(progress);
        }
    }
}
