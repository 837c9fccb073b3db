/*
 * Part of the stand-in server (see StubServer): the leads app scripts. Leads are kept in the
 * "leads" collection (id -> the lead's JSON: "_id", "_representation", "_representation_line2",
 * "_representation_image", "scanned_by" ("me" or "others"), "representative"), in the order put.
 * - leads/list-leads {scanned_by, cursor?}: the leads of that scanner, PAGE at a time from the
 *   cursor (an index), with the next cursor while more remain and the total.
 * - leads/search-leads {search}: the leads whose representation lines hold the term (any case).
 * - leads/delete-leads {ids}: removes those leads and answers how many were removed.
 * Other app scripts (leads/scan-lead, ...) are FunctionsHandler's stored scripts.
 * Session check-in, under /api/v1/eid/<eid>/attendance/: the "participants" collection (pid -> {"pid",
 * "doc"}) is listed by GET participants; a session's check-in details ("session-checkin": id ->
 * {"capacity", "checked_in_pids", "walked_in_pids", "registered_pids", "targeted_pids",
 * "access_control", "has_targeting", ...}) are read by GET sessions/<id>; POST sessions/<id>/check-in
 * {pid, walk_in} refuses with 409 and an error code (2113 already in, 2114 full, 2115 not
 * registered, 2116 not targeted) or adds the pid to the checked-in (or walked-in) list and answers
 * the session's new details.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ScannerHandler implements StubServer.Part {
    private static final ObjectMapper JSON = new ObjectMapper();
    static final int PAGE = 20;

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        String scripts = "/api/v1/eid/[^/]+/appscripts/leads/";
        server.on("POST", scripts + "list-leads", request -> {
            JsonNode params = JSON.readTree(request.text());
            List<JsonNode> leads = new ArrayList<>();
            for (JsonNode lead : leads(store)) {
                if (lead.path("scanned_by").asText().equals(params.path("scanned_by").asText())) leads.add(lead);
            }
            int from = params.path("cursor").asInt(0);
            int to = Math.min(leads.size(), from + PAGE);
            ObjectNode response = answer(leads.subList(Math.min(from, to), to));
            response.put("total", leads.size());
            if (to < leads.size()) response.put("cursor", String.valueOf(to));
            return reply(response);
        });
        server.on("POST", scripts + "search-leads", request -> {
            String term = JSON.readTree(request.text()).path("search").asText().toLowerCase(Locale.ROOT);
            List<JsonNode> found = new ArrayList<>();
            for (JsonNode lead : leads(store)) {
                String text = (lead.path("_representation").asText() + "\n" + lead.path("_representation_line2").asText()).toLowerCase(Locale.ROOT);
                if (text.contains(term)) found.add(lead);
            }
            return reply(answer(found));
        });
        server.on("POST", scripts + "delete-leads", request -> {
            int deleted = 0;
            for (JsonNode id : JSON.readTree(request.text()).path("ids")) {
                if (store.remove("leads", id.asText()) != null) deleted++;
            }
            return reply(JSON.createObjectNode().put("deleted", deleted));
        });
        String attendance = "/api/v1/eid/[^/]+/attendance/";
        server.on("GET", attendance + "participants", request -> {
            ObjectNode answer = JSON.createObjectNode();
            ArrayNode list = answer.putArray("participants");
            for (String participant : store.all("participants").values()) list.add(JSON.readTree(participant));
            return StubServer.Response.json(200, answer.toString());
        });
        server.on("GET", attendance + "sessions/([^/]+)", request -> {
            String details = store.get("session-checkin", request.group(0));
            return details == null ? StubServer.Response.json(404, "{\"error\":\"no session\"}") : StubServer.Response.json(200, details);
        });
        server.on("POST", attendance + "sessions/([^/]+)/check-in", request -> checkIn(store, request.group(0), JSON.readTree(request.text())));
    }

    private static StubServer.Response checkIn(Store store, String session, JsonNode params) throws Exception {
        String stored = store.get("session-checkin", session);
        if (stored == null) return StubServer.Response.json(404, "{\"error\":\"no session " + session + "\"}");
        ObjectNode details = (ObjectNode) JSON.readTree(stored);
        String pid = params.path("pid").asText();
        boolean walkIn = params.path("walk_in").asBoolean();
        boolean accessControl = details.path("access_control").asBoolean();
        int code = has(details, "checked_in_pids", pid) || has(details, "walked_in_pids", pid) ? 2113
            : details.has("capacity") && details.path("capacity").asInt() <= details.path("checked_in_pids").size() ? 2114
            : accessControl && !walkIn && !has(details, "registered_pids", pid) ? 2115
            : !accessControl && details.path("has_targeting").asBoolean() && !has(details, "targeted_pids", pid) ? 2116 : 0;
        if (code != 0) return StubServer.Response.json(409, "{\"error_code\":" + code + "}");
        String list = walkIn ? "walked_in_pids" : "checked_in_pids";
        (details.has(list) ? (ArrayNode) details.get(list) : details.putArray(list)).add(pid);
        store.put("session-checkin", session, details.toString());
        return StubServer.Response.json(200, details.toString());
    }

    private static boolean has(JsonNode details, String list, String pid) {
        for (JsonNode item : details.path(list)) if (item.asText().equals(pid)) return true;
        return false;
    }

    private static List<JsonNode> leads(Store store) throws Exception {
        List<JsonNode> leads = new ArrayList<>();
        for (String lead : store.all("leads").values()) leads.add(JSON.readTree(lead));
        return leads;
    }

    private static ObjectNode answer(List<JsonNode> leads) {
        ObjectNode response = JSON.createObjectNode();
        ArrayNode list = response.putArray("leads");
        leads.forEach(list::add);
        return response;
    }

    private static StubServer.Response reply(ObjectNode response) {
        ObjectNode answer = JSON.createObjectNode();
        answer.set("response", response);
        return StubServer.Response.json(200, answer.toString());
    }
}
