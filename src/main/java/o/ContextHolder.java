/*
 * Lazily fetches and caches a Context from uf.e() on the first call to getContext.
 */
package o;

import android.content.Context;

import com.pspdfkit.internal.uf;

public abstract class ContextHolder implements ContextAware {
    private Context context;

    public final Context getContext() {
        if (this.context == null) {
            Context appContext = uf.e();
            this.context = appContext;
            // The null result was already stored, so the next call tries uf.e() again.
            if (appContext == null) {
                throw new IllegalStateException("PSPDFKit has not been initialized yet!");
            }
        }
        return this.context;
    }
}
