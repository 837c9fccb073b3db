package o;

import android.content.Context;

/**
 * Supplies separate read and write handles, an Android context and a name.
 */
public abstract class DropTargetChooser {

    /**
     * Returns the handle used for reading.
     */
    public abstract StorageHandle getReadPositions();

    /**
     * Returns the handle used for writing.
     */
    public abstract StorageHandle getWritePositions();

    /**
     * Returns Android context.
     */
    public abstract Context getContext();

    /**
     * Returns the name.
     */
    public abstract String getName();
}
