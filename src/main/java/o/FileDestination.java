/*
 * Maps Glide keys to files; load takes a key plus a Filter that accepts or rejects individual
 * files.
 */
package o;

import com.bumptech.glide.load.Key;
import java.io.File;

public interface FileDestination {

    File getFile(Key spanData);

    void load(Key spanData, Filter filter);

    interface Factory {
        FileDestination create();
    }

    interface Filter {
        boolean accept(File file);
    }
}
