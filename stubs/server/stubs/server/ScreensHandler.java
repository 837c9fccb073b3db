/*
 * Part of the stand-in server (see StubServer): the data sources of the server-driven screens.
 * A navigation document names its data source by path; the server answers that path from what it
 * was given (the "ds" collection of the store: path -> JSON). A source whose JSON is a list is paged
 * and searched the way the blocks list asks: "page" (from 1) and "per_page" pick a slice, "search"
 * keeps the items whose text holds it. A POST to a known source is stored under "ds-posts"
 * (path -> its last parameters), so a test or the start can see what the app sent.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import java.util.Locale;
import java.util.Map;

public final class ScreensHandler implements StubServer.Part {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Override
    public void register(StubServer server) {
        server.on("*", "/api/v1/eid/[^/]+/(ds/.+)", request -> answer(server.store, request));
    }

    static StubServer.Response answer(Store store, StubServer.Request request) throws Exception {
        String path = request.group(0);
        String stored = store.get("ds", path);
        if (stored == null) {
            return StubServer.Response.json(404, "{\"error\":\"no data source " + path + "\"}");
        }
        JsonNode params = params(request);
        if ("POST".equals(request.method)) {
            store.put("ds-posts", path, params.toString());
        }
        JsonNode source = MAPPER.readTree(stored);
        if (!source.isArray()) {
            return StubServer.Response.json(200, stored);
        }
        String search = params.path("search").asText("").toLowerCase(Locale.ROOT);
        ArrayNode found = MAPPER.createArrayNode();
        for (JsonNode item : source) {
            if (search.isEmpty() || item.toString().toLowerCase(Locale.ROOT).contains(search)) {
                found.add(item);
            }
        }
        int perPage = params.path("per_page").asInt(0);
        if (perPage <= 0) {
            return StubServer.Response.json(200, found.toString());
        }
        int page = Math.max(1, params.path("page").asInt(1));
        ArrayNode slice = MAPPER.createArrayNode();
        for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
            slice.add(found.get(i));
        }
        return StubServer.Response.json(200, slice.toString());
    }

    /** The request's parameters: the query, then a JSON body's fields (and those of its "params"). */
    private static JsonNode params(StubServer.Request request) throws Exception {
        com.fasterxml.jackson.databind.node.ObjectNode out = MAPPER.createObjectNode();
        for (Map.Entry<String, String> e : request.query.entrySet()) {
            out.put(e.getKey(), e.getValue());
        }
        String text = request.text().trim();
        if (text.startsWith("{")) {
            JsonNode body = MAPPER.readTree(text);
            out.setAll((com.fasterxml.jackson.databind.node.ObjectNode) body);
            if (body.path("params").isObject()) {
                out.setAll((com.fasterxml.jackson.databind.node.ObjectNode) body.get("params"));
            }
        }
        return out;
    }
}
