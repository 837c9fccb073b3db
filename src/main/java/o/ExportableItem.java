/*
 * An exportable item: it writes its content to a stream and has an id and a file name.
 */
package o;

import java.io.IOException;
import java.io.OutputStream;

public interface ExportableItem {
    void writeToStream(OutputStream out) throws IOException;

    String getId();

    String getFileName();
}
