/*
 * A Closeable session: write yields its output, read yields the underlying resource, and close
 * delegates to that resource.
 */
package o;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;

@Marker
abstract public class ResourceSession implements Closeable {

    public abstract SessionOutput write();

    /**
     * Package-private, so only classes in package o can subclass it.
     */
    ResourceSession() {
    }

    abstract ClosableResource read();

    @Override public void close() throws IOException {
        read().close();
    }

    interface Provider {
        Provider withContext(Context context);
        ResourceSession session();
    }
}
