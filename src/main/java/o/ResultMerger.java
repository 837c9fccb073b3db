/*
 * Builds the follow-up request for a redirect. When the response carries a redirect URL, the
 * original body and token are reused against it. Otherwise the result is null.
 */
package o;

import java.net.URL;

public final class ResultMerger implements Merger {
    @Override
    public final Object merge(Object obj, Object obj2) {
        HttpMessages.Request request = (HttpMessages.Request) obj;
        HttpMessages.Response response = (HttpMessages.Response) obj2;
        URL url = response.redirectUrl;
        return url != null ? new HttpMessages.Request(response.redirectUrl, request.body, request.token) : null;
    }
}
