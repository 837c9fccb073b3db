/*
 * Adapts an OkHttp callback to a ResultListener. A network failure passes its IOException to
 * onError, status 200 calls onSuccess, and any other status calls onError with null.
 */
package o;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class TokenResponseCallback
implements Callback {
    private RequestManager.ResultListener callback;

    public TokenResponseCallback(RequestManager.ResultListener listener) {
        this.callback = listener;
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        this.callback.onError(iOException);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        if (response.code() == 200) {
            this.callback.onSuccess();
        } else {
            this.callback.onError(null);
        }
        // Closed after the listener runs, releasing the response; the body is never read.
        response.close();
    }
}
