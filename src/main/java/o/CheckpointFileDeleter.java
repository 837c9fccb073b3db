/*
 * Deletes the file held by a checkpoint holder when called, logging its path first, and returns
 * the Boolean result of File.delete.
 */
package o;

import com.pspdfkit.utils.PdfLog;

import java.util.concurrent.Callable;

public final class CheckpointFileDeleter implements Callable {

    private CheckpointHolder holder;

    public CheckpointFileDeleter(CheckpointHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Object call() {
        PdfLog.d("PSPDFKit.Checkpoint", "Deleting checkpoint file at %s", holder.file.getPath());
        return holder.file.delete();
    }
}
