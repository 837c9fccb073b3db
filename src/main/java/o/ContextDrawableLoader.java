/*
 * Turns each pending drawable into an image request built on the held Context, with the drawable's
 * source as the request data. Cancelling a load just disposes the handle that the loader returned
 * for it.
 */
package o;

import android.content.Context;

public final class ContextDrawableLoader implements ImageLoadingPlugin.RequestFactory {
    private Context context;

    public ContextDrawableLoader(Context context) {
        this.context = context;
    }

    @Override
    public final LoadRequest createRequest(PendingDrawable drawable) {
        LoadRequest.Builder builder = new LoadRequest.Builder(this.context);
        builder.data = drawable.source;
        return builder.build();
    }

    @Override
    public final void cancel(DisposableHandle disposableHandle) {
        disposableHandle.dispose();
    }
}
