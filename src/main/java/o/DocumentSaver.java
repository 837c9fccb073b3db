/*
 * Saves a saveable document, or exports a set of its pages, to an output stream or a default
 * target. Each operation returns a tracking strategy object.
 */
package o;

import android.content.Context;

import java.io.OutputStream;
import java.util.Set;

public interface DocumentSaver {
    UserActionTrackingStrategy exportPages(Context context, OutputStream outputStream, Set<Integer> pageIndexes, SaveOptions options);

    SaveableDocument getDocument();

    UserActionTrackingStrategy saveDocument(Context context, OutputStream outputStream, SaveOptions options);

    UserActionTrackingStrategy saveDocument(Context context, SaveOptions options);
}
