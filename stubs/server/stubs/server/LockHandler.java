/*
 * Part of the stand-in server (see StubServer): the legal requirements and legal documents of a
 * brand, and the app-lock reset e-mail request. Answers come from what the Store holds:
 *   "legal.requirements" keyed by brand or brand/shortCode: {"legal_requirements":[...]}
 *   "legal.documents"    keyed by brand: {"html":{url:{language:html}},"pdf":{language:url}}
 *   "legal.eventList"    keyed by brand: {"url":...}
 *   "legal.files"        keyed by file name: the file's text, served as a PDF
 * Documents and files carry an ETag made from their content; a matching If-None-Match gets 304.
 * Reset requests are kept in "appLock.resets" under "appId/n".
 */
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;

public final class LockHandler implements StubServer.Part {
    @Override
    public void register(StubServer server) {
        Store store = server.store;
        server.on("GET", "/legal/requirements/([^/]+)(?:/([^/]+))?", r -> {
            String key = r.group(0) + (r.group(1) == null ? "" : "/" + r.group(1));
            return stored(store.get("legal.requirements", key));
        });
        server.on("GET", "/legal/documents/([^/]+)/cache-all",
                r -> tagged(r, store.get("legal.documents", r.group(0)), "application/json"));
        server.on("GET", "/legal/documents/([^/]+)/event-list",
                r -> stored(store.get("legal.eventList", r.group(0))));
        server.on("GET", "/legal/files/(.+)", r -> tagged(r, store.get("legal.files", r.group(0)), "application/pdf"));
        server.on("POST", "/app-lock/([^/]+)/reset", r -> {
            String appId = r.group(0);
            store.put("appLock.resets", appId + "/" + store.all("appLock.resets").size(), r.text());
            return StubServer.Response.json(200, "{}");
        });
    }

    private static StubServer.Response stored(String json) {
        return json == null ? StubServer.Response.json(404, "{\"error\":\"not found\"}") : StubServer.Response.json(200, json);
    }

    private static StubServer.Response tagged(StubServer.Request r, String body, String type) throws Exception {
        if (body == null) return stored(null);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String etag = "\"" + HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(bytes)) + "\"";
        boolean unchanged = etag.equals(r.headers.get("if-none-match"));
        StubServer.Response response = new StubServer.Response(unchanged ? 304 : 200, type, unchanged ? new byte[0] : bytes);
        response.headers.put("ETag", etag);
        return response;
    }
}
