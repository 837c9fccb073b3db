/*
 * Runs a three-request HTTP flow off the calling code via SimpleAsyncTask: it GETs a JSON document
 * at the rendered url, merges rendered "body" entries into it, PUTs it back, and, if the reply has
 * ok true, PUTs the file at attach.filepath as image/jpeg under the document using the returned
 * rev. Status, headers and body of the GET are stored in a shared RenderValues, so the body
 * templates and later event targets can refer to them. Afterwards the entries in "on" whose event
 * matches "success" or "failure" have their target rendered and are executed as new functions on
 * the same fragment.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.prirero.android.utils.ObjectMapperFactory;
import com.prirero.android.utils.RenderValues;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import o.AppContextHolder;
import o.SimpleAsyncTask;
import o.EventRegistry;
import o.DatadogUserInfoProvider;
import o.VitalLogger;
import app.MustacheHelper;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SaveAttachFunction extends PrireRoFunction {
    protected static final AppContextHolder mApp = AppContextHolder.INSTANCE;
    protected static final String TAG = SaveAttachFunction.class.getSimpleName();

    @Override
    public void execute(Fragment frg) {
        VitalLogger.debug(TAG, "[Couch removal] - execute");
        // Shared by the background work and both callbacks; values put here feed every later
        // MustacheHelper.render call.
        final RenderValues rv = new RenderValues();
        Map<String, Object> params = getParameters();

        final String url = MustacheHelper.render(((String) params.get("url")), rv);
        final Map headers = ((Map) params.get("headers"));
        final Map body = ((Map) params.get("body"));
        final Map attach = ((Map) params.get("attach"));
        final List events = (List)params.get("on");

        new SimpleAsyncTask() {
            @Override
            public void doInBackground() throws Exception {
                ObjectMapper mapper = ObjectMapperFactory.getMapper();

                OkHttpClient client = DatadogUserInfoProvider.INSTANCE.getOkHttpClient();

                Map<String, String> headers1   = new HashMap<String, String>();
                // One builder supplies headers for all three requests; add() appends, so a
                // user-supplied Content-Type sits alongside the one added below rather than
                // replacing it.
                Headers.Builder     okHeaders2 = new Headers.Builder();

                if (headers != null) {
                    for (Object objEntry : headers.entrySet()) {
                        Map.Entry entry = (Map.Entry) objEntry;

                        String key   = MustacheHelper.render((String) entry.getKey(),   rv);
                        String value = MustacheHelper.render((String) entry.getValue(), rv);

                        headers1.put(key, value);
                        okHeaders2.add(key, value);
                    }
                }

                URL remoteUrl = new URL(url);

                okHeaders2.add("Content-Type", "application/json");

                Request req1 = new Request.Builder()
                                .url(remoteUrl)
                                .headers(okHeaders2.build())
                                .get()
                                .build();
                Response        resp1     = client.newCall(req1).execute();
                String          resp3     = resp1.body().string();
                int             sc17      = resp1.code();
                Map<String,String>respHeaders = new HashMap<String, String>();

                okhttp3.Headers responseHeaders = resp1.headers();
                for (String headerName : responseHeaders.names()) {
                    respHeaders.put(headerName, resp1.header(headerName));
                }

                // Filled before the body templates are rendered, so a body value can use fields
                // such as status_code or headers from this GET.
                rv.put("status_code",           sc17);
                rv.put("localized_status_code", resp1.message());
                rv.put("headers",               respHeaders);
                rv.put("body",                  resp3);

                Map resp2 = null;
                // Any 2xx or 3xx reply is parsed as a JSON object; other statuses record the raw
                // body under "error" and carry on with an empty document, so the PUT still
                // happens.
                if (sc17 >= 200 && sc17 < 400) {
                    resp2 = mapper.readValue(resp3, Map.class);
                } else {
                    rv.put("error", resp3);
                    resp2 = new HashMap();
                }

                if (body != null) {
                    for (Object objEntry : body.entrySet()) {
                        Map.Entry entry = (Map.Entry) objEntry;

                        String key   = MustacheHelper.render((String) entry.getKey(),   rv);
                        String value = MustacheHelper.render((String) entry.getValue(), rv);

                        // Rendered body entries replace same-named fields in the fetched document.
                        resp2.put(key, value);
                    }
                }

                String resp5 = mapper.writeValueAsString(resp2);


                Request req4 = new Request.Builder()
                                .url(url)
                                .headers(okHeaders2.build())
                                .put(RequestBody.create(MediaType.parse("application/json"), resp5))
                                .build();

                // try-with-resources closes the document PUT response; the attachment response
                // below is closed by hand instead.
                try (Response resp4 = client.newCall(req4).execute()) {

                int sc18 = resp4.code();

                if (sc18 >= 200 && sc18 < 400) {
                    Map resp6 = mapper.readValue(resp4.body().byteStream(), Map.class);
                    // A missing "ok" field fails the unboxing cast and throws, just as a false
                    // value reaches the exception below.
                    boolean ok = (boolean) resp6.get("ok");
                    if (ok) {
                        String rev = (String) resp6.get("rev");

                        // Example: url "base/doc1", name "photo.jpg" and rev "2-a" give
                        // "base/doc1/photo.jpg?rev=2-a".
                        String fullRemoteUrl = url +"/"+ attach.get("name") +"?rev="+ rev;
                        String filePath = (String) attach.get("filepath");

                        Request req7 = new Request.Builder()
                                        .url(fullRemoteUrl)
                                        .headers(okHeaders2.build())
                                        .put(RequestBody.create(MediaType.parse("image/jpeg"), new File(filePath)))
                                        .build();

                        Response resp7 = client.newCall(req7).execute();

                        int sc20 = resp7.code();
                        resp7.close();

                        if (sc20 >= 200 && sc20 < 400) {
                            // all OK
                        } else {
                            throw new Exception("Failed to PUT attachment: "+ sc20 +", remote url: "+ fullRemoteUrl);
                        }

                    } else {
                        throw new Exception("Server replied non-ok status");
                    }
                } else {
                    throw new Exception("Failed to PUT doc: "+ sc18 +", remote url: "+ remoteUrl);
                }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                VitalLogger.error(TAG, "Unable to save attachment", throwable);
                // Replaces any "error" stored from a non-success GET, so failure targets see the
                // thrown message.
                rv.put("error", throwable.getMessage());
                executeEvents("failure");
            }

            @Override
            public void onSuccess() {
                executeEvents("success");
            }

            // Matching is case-insensitive, and every matching entry runs in list order, each with
            // its own rendered target.
            protected void executeEvents(String eventName) {
                if (events == null) return;
                for (Object evntRef : events) {
                    Map evntRef2 = (Map) evntRef;
                    String eventName1 = (String)evntRef2.get("event");

                    if (eventName1 != null && eventName1.equalsIgnoreCase(eventName)) {
                        String uri = (String) evntRef2.get("target");

                        uri = MustacheHelper.render(uri, rv);
                        EventRegistry cXuri = EventRegistry.parse(uri);
                        cXuri.toFunction().execute(frg);
                    }
                }
            }
        }.execute();
    }
}
