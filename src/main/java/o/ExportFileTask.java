/*
 * Runs one file export as a Callable: it creates an output file named by the config, lets the
 * config write into it through a buffered stream, and returns a result wrapping the shared file.
 */
package o;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

public final class ExportFileTask implements Callable {

    private Context context;

    private FileExport config;

    public ExportFileTask(Context context, FileExport config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public final Object call() throws IOException {
        Context context = this.context;
        FileExport config = this.config;

        File outputFile = ExportFiles.createFile(context, config.getFileName());

        // Failures while creating or writing the file propagate out of call as IOException.
        config.writeToStream(new BufferedOutputStream(new FileOutputStream(outputFile)));

        return ExportResult.of(SharedFiles.fromFile(context, outputFile));
    }
}
