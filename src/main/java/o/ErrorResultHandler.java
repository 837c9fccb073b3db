/*
 * Adapts a result callback to a di listener: each delivered result is cast to LoadError and
 * forwarded to the owner's error listener.
 */
package o;

import com.pspdfkit.internal.di;

public final class ErrorResultHandler implements di.b {
    private Mapper.ResultCallback holder;

    public ErrorResultHandler(Mapper.ResultCallback resultCallback) {
        this.holder = resultCallback;
    }

    @Override // com.pspdfkit.internal.di.b
    public final void a(di source, Object result) {
        Mapper.ResultCallback resultCallback = this.holder;
        // Throws ClassCastException if the result is not a LoadError.
        LoadError error = (LoadError) result;
        Mapper.ErrorListener errorListener = resultCallback.owner.errorListener;
        // With no listener set, the error is dropped.
        if (errorListener != null) {
            errorListener.notifyError(error);
        }
    }
}
