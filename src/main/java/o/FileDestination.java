package o;

import java.io.File;

public interface FileDestination {

    File getFile(DestinationKey spanData);

    void load(DestinationKey spanData, Filter filter);

    interface Factory {
        FileDestination create();
    }

    /**
     * Per-file predicate passed to load; returning true accepts the file.
     */
    interface Filter {
        boolean accept(File file);
    }
}
