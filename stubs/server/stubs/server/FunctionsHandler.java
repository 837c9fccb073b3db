/*
 * Part of the stand-in server (see StubServer): app scripts and the documents that the httpreq and
 * saveattach functions read and write.
 * - App scripts: a script is stored data, its answer kept under its path in the "appscripts"
 *   collection (PUT /api/v1/eid/<eid>/appscripts/<path> stores it). A POST runs it: each
 *   "{{name}}" of the stored answer becomes the posted params' value of that name, and the params
 *   are kept under "appscript-calls" (path -> last body).
 * - Documents, CouchDB style, under /db/<id> in the "docs" collection: GET answers the stored
 *   document, PUT stores it and answers {"ok":true,"id","rev"} with a revision that counts the
 *   writes, POST stores the body as is; PUT /db/<id>/<name>?rev=<rev> stores an attachment's size
 *   and type when the revision is the document's last.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.util.Iterator;
import java.util.Map;

public final class FunctionsHandler implements StubServer.Part {
    private static final ObjectMapper JSON = new ObjectMapper();

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        server.on("PUT", "/api/v1/eid/[^/]+/appscripts/(.+)", request -> {
            store.put("appscripts", request.group(0), JSON.readTree(request.text()).toString());
            return StubServer.Response.json(200, "{\"ok\":true}");
        });
        // the leads scripts that list, search and delete are ScannerHandler's
        server.on("POST", "/api/v1/eid/[^/]+/appscripts/(?!leads/(?:list|search|delete)-leads$)(.+)", request -> runScript(store, request));
        server.on("GET", "/db/([^/]+)", request -> {
            String doc = store.get("docs", request.group(0));
            return doc == null ? StubServer.Response.json(404, "{\"error\":\"not_found\"}") : StubServer.Response.json(200, doc);
        });
        server.on("POST", "/db/([^/]+)", request -> {
            store.put("docs", request.group(0), request.text());
            return StubServer.Response.json(201, "{\"ok\":true}");
        });
        server.on("PUT", "/db/([^/]+)", request -> putDocument(store, request.group(0), request.text()));
        server.on("PUT", "/db/([^/]+)/([^/]+)", request -> putAttachment(store, request));
    }

    private static StubServer.Response runScript(Store store, StubServer.Request request) throws Exception {
        String path = request.group(0);
        String script = store.get("appscripts", path);
        if (script == null) return null; // a part's own endpoint (e.g. ".*/conversation/send") answers, else 404
        JsonNode params = request.body.length == 0 ? JSON.createObjectNode() : JSON.readTree(request.text());
        store.put("appscript-calls", path, params.toString());
        String answer = script;
        for (Iterator<Map.Entry<String, JsonNode>> it = params.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> field = it.next();
            String value = field.getValue().isTextual() ? field.getValue().asText() : field.getValue().toString();
            answer = answer.replace("{{" + field.getKey() + "}}", value.replace("\\", "\\\\").replace("\"", "\\\""));
        }
        return StubServer.Response.json(200, answer);
    }

    private static StubServer.Response putDocument(Store store, String id, String body) throws Exception {
        ObjectNode doc = (ObjectNode) JSON.readTree(body);
        String last = store.get("docs", id);
        int writes = last == null ? 1 : Integer.parseInt(JSON.readTree(last).path("_rev").asText("0-").split("-")[0]) + 1;
        String rev = writes + "-" + Integer.toHexString(body.hashCode());
        doc.put("_id", id);
        doc.put("_rev", rev);
        store.put("docs", id, doc.toString());
        return StubServer.Response.json(201, "{\"ok\":true,\"id\":\"" + id + "\",\"rev\":\"" + rev + "\"}");
    }

    private static StubServer.Response putAttachment(Store store, StubServer.Request request) throws Exception {
        String id = request.group(0);
        String doc = store.get("docs", id);
        String rev = request.query.get("rev");
        if (doc == null || rev == null || !rev.equals(JSON.readTree(doc).path("_rev").asText())) {
            return StubServer.Response.json(409, "{\"error\":\"conflict\"}");
        }
        ObjectNode attachment = JSON.createObjectNode();
        attachment.put("content_type", request.headers.getOrDefault("content-type", ""));
        attachment.put("length", request.body.length);
        store.put("attachments", id + "/" + request.group(1), attachment.toString());
        return StubServer.Response.json(201, "{\"ok\":true,\"id\":\"" + id + "\",\"rev\":\"" + rev + "\"}");
    }
}
