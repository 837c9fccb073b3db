/*
 * Sends an HTTP PUT or POST built from the "url", "headers", "method" and "body" parameters on a
 * background task. PUT bodies starting with '@' are uploaded from the file at the path after the
 * '@'; other PUT bodies are sent as text. Status codes from 200 to 399 count as success. Other
 * codes, or any other method, end in an exception that the task's onError logs; nothing is
 * returned to the fragment.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;


import java.io.File;
import java.io.IOException;
import java.util.Map;

import common.RemoteUrlLoader;
import common.RequestSpec;
import o.DatadogUserInfoProvider;
import o.SimpleAsyncTask;
import o.VitalLogger;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HttpReq function partial implementation
 */
class HttpReqFunction extends PrireRoFunction {
    protected static final String TAG = HttpReqFunction.class.getSimpleName();

    @Override
    public void execute(final Fragment fragment) {
        final Map<String, Object> params = getParameters();

        params.get("on");
        final String requestBody = (String) params.get("body");

        @SuppressWarnings("unchecked")
        Map<String, String> headers = (Map<String, String>) params.get("headers");
        // The loader only carries the URL and headers; each branch copies them into a RequestSpec
        // to build the real request.
        final RemoteUrlLoader urlLoader = new RemoteUrlLoader(((String) params.get("url")), headers);
        final String method = (String) params.get("method");

        // The network call runs off the main thread in doInBackground.
        new SimpleAsyncTask() {
            @Override
            public void doInBackground() throws Exception {
                int code;

                // The method match ignores case, so "put" and "PUT" both take this branch.
                if ("PUT".equalsIgnoreCase(method)) {
                    // PUT
                    if (requestBody != null && !requestBody.isEmpty() && requestBody.charAt(0) == '@') {
                        // PUT attachment from file (body starts with '@')
                        File file = new File(requestBody.substring(1));

                        RequestSpec loader = new RequestSpec(urlLoader.getBaseUrl(), urlLoader.getHeaders());
                        // File uploads always use the fixed media type "database/couchdb",
                        // whatever the file holds.
                        RequestBody body = RequestBody.create(MediaType.parse("database/couchdb"), file);

                        Request request = new Request.Builder()
                                .url(loader.url)
                                .put(body)
                                .headers(loader.headers)
                                .build();

                        Response response = DatadogUserInfoProvider.INSTANCE.getOkHttpClient().newCall(request).execute();
                        code = response.code();
                        // The response is closed right after reading the code so its connection is
                        // released.
                        response.close();
                    } else {
                        // PUT attachment as string
                        byte[] payload = requestBody != null ? requestBody.getBytes() : new byte[0];

                        RequestSpec loader = new RequestSpec(urlLoader.getBaseUrl(), urlLoader.getHeaders());

                        RequestBody body = RequestBody.create(loader.mediaType, payload);

                        Request request = new Request.Builder()
                                .url(loader.url)
                                .put(body)
                                .headers(loader.headers)
                                .build();

                        Response response = DatadogUserInfoProvider.INSTANCE.getOkHttpClient().newCall(request).execute();
                        code = response.code();
                        response.close();
                    }
                } else if ("POST".equalsIgnoreCase(method)) {
                    // POST
                    if (requestBody != null) {
                        // POST with body
                        byte[] payload = requestBody.getBytes("UTF-8");
                        // POST goes through RequestSpec.execute rather than building the request
                        // by hand.
                        code = new RequestSpec(urlLoader.getBaseUrl(), urlLoader.getHeaders()).execute(payload).code();
                    } else {
                        // POST without body
                        byte[] emptyContent = {};
                        code = new RequestSpec(urlLoader.getBaseUrl(), urlLoader.getHeaders()).execute(emptyContent).code();
                    }
                } else {
                    // Any other method, including a null one, is logged and rejected by throwing.
                    String warnStr = "Unimplemented httpreq op: " + params.get("method");
                    VitalLogger.warn(TAG, warnStr);
                    throw new IllegalArgumentException(warnStr);
                }

                // Redirects pass while client and server errors fail; for example 302 passes but
                // 404 throws.
                if (code < 200 || code >= 400) {
                    throw new IOException("Request failed with code " + code);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; the caller is not told of the failure.
                VitalLogger.error(TAG, "Failed with error", e);
            }
        }.execute();
    }
}
