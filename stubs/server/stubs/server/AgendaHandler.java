/*
 * Part of the stand-in server (see StubServer): the agenda, sessions, conversations and notes
 * endpoints. Sessions, filter categories, chats, their posts and notes are kept in server.store;
 * calendars, day pages, searches and filters are computed from what is stored.
 *
 * Data is put in with POST /stub/agenda/{list}/sessions, /stub/agenda/{list}/filters and
 * /stub/chats (a JSON object each). The app's data sources reach the rest through their script
 * paths, matched here by their ending (".../agenda/calendar", ".../agenda/sessions", ...), with the
 * rendered params as the JSON body (or its "params").
 * A remote data source's documents are put in with POST /stub/remote/{source}/documents; its
 * filters (GET .../remote/{source}/filters?filters=a,b) are each field's values among them.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

public final class AgendaHandler implements StubServer.Part {
    static final int DEFAULT_LIMIT = 50;
    private static final ObjectMapper JSON = new ObjectMapper();

    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store;
        server.on("POST", "/stub/agenda/([^/]+)/sessions", r -> keep("sessions:" + r.group(0), JSON.readTree(r.body)));
        server.on("POST", "/stub/agenda/([^/]+)/filters", r -> keep("filters:" + r.group(0), JSON.readTree(r.body)));
        server.on("POST", "/stub/chats", r -> keep("chats", JSON.readTree(r.body)));
        server.on("*", ".*/agenda/calendar", r -> calendar(body(r)));
        server.on("*", ".*/agenda/filters", r -> json(filters(list(body(r)))));
        server.on("*", ".*/agenda/sessions", r -> json(JSON.createObjectNode().set("response", page(body(r)))));
        server.on("*", ".*/sessions/list", r -> json(sessionsList(body(r))));
        server.on("*", ".*/conversation/posts", r -> json(posts(body(r).path("conversation_id").asText())));
        server.on("*", ".*/conversation/send", r -> send(body(r)));
        server.on("*", ".*/conversation/details", r -> json(chat(body(r).path("conversation_id").asText())));
        server.on("*", ".*/conversation/rename", r -> rename(body(r)));
        server.on("*", ".*/conversation/participants/add", r -> participants(body(r), true));
        server.on("*", ".*/conversation/leave", r -> participants(body(r), false));
        server.on("*", ".*/conversation/new", r -> newChat(body(r)));
        server.on("*", ".*/conversation/recipients", r -> json(JSON.createObjectNode().set("response", recipients(body(r).path("search").asText("")))));
        server.on("*", ".*/notes/load", r -> note(body(r).path("parent_doc_id").asText()));
        server.on("*", ".*/notes/save", r -> saveNote(body(r)));
        server.on("POST", "/stub/remote/([^/]+)/documents", r -> keep("remote:" + r.group(0), JSON.readTree(r.body)));
        server.on("GET", ".*/remote/([^/]+)/filters", r -> json(remoteFilters(r.group(0), r.query.getOrDefault("filters", ""))));
    }

    private static JsonNode body(StubServer.Request r) throws Exception {
        JsonNode body = r.body.length == 0 ? JSON.createObjectNode() : JSON.readTree(r.body);
        // App scripts post {"params": {...}, "platform": ...}; the rendered params are what counts.
        if (body.has("params") && body.get("params").isObject()) body = body.get("params");
        ObjectNode out = body.isObject() ? ((ObjectNode) body).deepCopy() : JSON.createObjectNode();
        r.query.forEach((k, v) -> { if (!out.has(k)) out.put(k, v); });
        return out;
    }

    private static StubServer.Response json(JsonNode node) {
        return StubServer.Response.json(200, node.toString());
    }

    private static StubServer.Response error(String message) {
        return StubServer.Response.json(400, JSON.createObjectNode().put("error", message).toString());
    }

    private StubServer.Response keep(String collection, JsonNode item) {
        ObjectNode copy = ((ObjectNode) item).deepCopy();
        if (!copy.hasNonNull("id")) copy.put("id", UUID.randomUUID().toString());
        store.put(collection, copy.get("id").asText(), copy.toString());
        return json(copy);
    }

    private List<JsonNode> items(String collection) throws Exception {
        List<JsonNode> out = new ArrayList<>();
        for (String json : store.all(collection).values()) out.add(JSON.readTree(json));
        return out;
    }

    private static String list(JsonNode body) {
        return body.path("list_id").asText("agenda");
    }

    // ---- remote data sources (the paginated list's filters) ----

    /** Each asked filter's distinct values among the source's documents (a field's text, or each text of an array). */
    private ObjectNode remoteFilters(String source, String names) throws Exception {
        ObjectNode out = JSON.createObjectNode();
        for (String name : names.split(",")) {
            if (name.isEmpty()) continue;
            TreeSet<String> values = new TreeSet<>();
            for (JsonNode doc : items("remote:" + source)) {
                JsonNode value = doc.path(name);
                if (value.isArray()) value.forEach(v -> values.add(v.asText()));
                else if (!value.isMissingNode() && !value.isNull()) values.add(value.asText());
            }
            values.forEach(out.putArray(name)::add);
        }
        return out;
    }

    // ---- agenda ----

    private ArrayNode filters(String list) throws Exception {
        ArrayNode out = JSON.createArrayNode();
        items("filters:" + list).forEach(out::add);
        return out;
    }

    static LocalDate day(JsonNode session) {
        return Instant.ofEpochSecond(session.path("start_ts").asLong()).atZone(ZoneOffset.UTC).toLocalDate();
    }

    /** The sessions of a list that match the search text and every selected filter, by start time. */
    List<JsonNode> matching(JsonNode body) throws Exception {
        String search = body.path("search").asText("").trim().toLowerCase(Locale.ROOT);
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode s : items("sessions:" + list(body))) {
            if (!search.isEmpty() && !(s.path("title").asText() + " " + s.path("subtitle").asText())
                    .toLowerCase(Locale.ROOT).contains(search)) continue;
            boolean all = true;
            for (JsonNode filter : body.path("filters")) {
                JsonNode have = s.path(filter.path("field").asText());
                boolean any = false;
                for (JsonNode wanted : filter.path("value")) {
                    if (have.isArray()) {
                        for (JsonNode v : have) any |= v.asText().equals(wanted.asText());
                    } else {
                        any |= have.asText().equals(wanted.asText());
                    }
                }
                all &= any;
            }
            if (all) out.add(s);
        }
        out.sort(Comparator.comparingLong(s -> s.path("start_ts").asLong()));
        return out;
    }

    /** One day per date that has sessions; a day is enabled when a session of it matches. */
    private StubServer.Response calendar(JsonNode body) throws Exception {
        TreeMap<LocalDate, Integer> days = new TreeMap<>();
        for (JsonNode s : items("sessions:" + list(body))) days.putIfAbsent(day(s), 0);
        for (JsonNode s : matching(body)) days.merge(day(s), 1, Integer::sum);
        ArrayNode out = JSON.createArrayNode();
        int selected = -1;
        int limit = body.path("limit").asInt(DEFAULT_LIMIT);
        for (var e : days.entrySet()) {
            ObjectNode d = out.addObject();
            d.put("date", e.getKey().getDayOfMonth());
            d.put("day_of_week", e.getKey().getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
            d.put("enabled", e.getValue() > 0);
            d.put("accessibility_text", e.getKey().toString());
            d.putObject("pagination_info").put("day", e.getKey().toString()).put("start", 0).put("limit", limit);
            if (selected < 0 && e.getValue() > 0) selected = out.size() - 1;
        }
        return json(JSON.createObjectNode().put("selected_day", Math.max(selected, 0)).set("days", out));
    }

    /** The rows of one day from page.start, page.limit of them; the last row names the next page. */
    ArrayNode page(JsonNode body) throws Exception {
        JsonNode page = body.path("page");
        String day = page.path("day").asText();
        int start = page.path("start").asInt(0);
        int limit = page.path("limit").asInt(DEFAULT_LIMIT);
        List<JsonNode> rows = new ArrayList<>();
        for (JsonNode s : matching(body)) if (day.isEmpty() || day(s).toString().equals(day)) rows.add(s);
        ArrayNode out = JSON.createArrayNode();
        for (int i = start; i < Math.min(rows.size(), start + limit); i++) {
            ObjectNode row = ((ObjectNode) rows.get(i)).deepCopy();
            if (!row.has("row_type")) row.put("row_type", "regular");
            row.put("start", time(row.path("start_ts").asLong()));
            row.put("end", time(row.path("end_ts").asLong()));
            out.add(row);
        }
        if (start + limit < rows.size() && out.size() > 0) {
            ((ObjectNode) out.get(out.size() - 1)).putObject("next_page")
                    .put("day", day).put("start", start + limit).put("limit", limit);
        }
        return out;
    }

    private static String time(long seconds) {
        var t = Instant.ofEpochSecond(seconds).atZone(ZoneOffset.UTC).toLocalTime();
        return String.format(Locale.ROOT, "%02d:%02d", t.getHour(), t.getMinute());
    }

    /** The sessions list: the matching sessions of one day (a date) and one track, if given. */
    private ArrayNode sessionsList(JsonNode body) throws Exception {
        String day = body.path("day").asText("");
        String track = body.path("track").asText("");
        ArrayNode out = JSON.createArrayNode();
        for (JsonNode s : matching(body)) {
            if (!day.isEmpty() && !day(s).toString().equals(day)) continue;
            if (!track.isEmpty() && !track.equals(s.path("track").asText())) continue;
            out.add(s);
        }
        return out;
    }

    // ---- conversations ----

    private JsonNode chat(String id) throws Exception {
        String json = store.get("chats", id);
        return json == null ? JSON.nullNode() : JSON.readTree(json);
    }

    private ArrayNode posts(String chatId) throws Exception {
        ArrayNode out = JSON.createArrayNode();
        items("posts:" + chatId).forEach(out::add);
        return out;
    }

    private StubServer.Response send(JsonNode params) throws Exception {
        // The conversation screen sends {"message": {...}, "brand_new", "version"}; a new chat's first post comes bare.
        JsonNode body = params.has("message") ? params.get("message") : params;
        String chatId = body.path("conversation_id").asText();
        String text = body.path("body").asText("").trim();
        if (chat(chatId).isNull()) return error("No conversation " + chatId);
        if (text.isEmpty()) return error("Empty message");
        ObjectNode post = JSON.createObjectNode();
        post.put("id", UUID.randomUUID().toString()).put("body", text)
                .put("sender", body.path("sender").asText()).put("timestamp", System.currentTimeMillis());
        store.put("posts:" + chatId, post.get("id").asText(), post.toString());
        return json(JSON.createObjectNode().set("response", post));
    }

    private StubServer.Response rename(JsonNode body) throws Exception {
        JsonNode chat = chat(body.path("conversation_id").asText());
        String title = body.path("title").asText("").trim();
        if (chat.isNull()) return error("No conversation");
        if (title.isEmpty()) return error("Empty title");
        ((ObjectNode) chat).put("title", title);
        store.put("chats", chat.get("id").asText(), chat.toString());
        return json(chat);
    }

    private StubServer.Response participants(JsonNode body, boolean add) throws Exception {
        JsonNode chat = chat(body.path("conversation_id").asText());
        if (chat.isNull()) return error("No conversation");
        ObjectNode people = chat.has("participants") ? (ObjectNode) chat.get("participants") : ((ObjectNode) chat).putObject("participants");
        if (add) {
            body.path("participants").fields().forEachRemaining(e -> people.set(e.getKey(), e.getValue()));
        } else {
            people.remove(body.path("participant_id").asText());
        }
        store.put("chats", chat.get("id").asText(), chat.toString());
        return json(chat);
    }

    private StubServer.Response newChat(JsonNode body) throws Exception {
        if (body.path("participants").size() == 0) return error("No recipient");
        ObjectNode chat = JSON.createObjectNode();
        chat.put("title", body.path("title").asText("")).set("participants", body.path("participants"));
        StubServer.Response made = keep("chats", chat);
        JsonNode stored = JSON.readTree(made.body);
        if (!body.path("body").asText("").isEmpty()) {
            ObjectNode first = JSON.createObjectNode().put("conversation_id", stored.get("id").asText());
            first.put("body", body.path("body").asText()).put("sender", body.path("sender").asText());
            send(first);
        }
        return json(JSON.createObjectNode().set("response", stored));
    }

    /** The people of every stored chat, a name search narrowing them. */
    private ArrayNode recipients(String search) throws Exception {
        TreeMap<String, String> people = new TreeMap<>();
        for (JsonNode chat : items("chats")) {
            chat.path("participants").fields().forEachRemaining(e -> people.put(e.getKey(), e.getValue().asText()));
        }
        ArrayNode out = JSON.createArrayNode();
        people.forEach((id, name) -> {
            if (name.toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) out.addObject().put("id", id).put("name", name);
        });
        return out;
    }

    // ---- notes ----

    private StubServer.Response note(String parent) throws Exception {
        String json = store.get("notes", parent);
        return json == null ? json(JSON.createObjectNode().put("parent_doc_id", parent)) : StubServer.Response.json(200, json);
    }

    private StubServer.Response saveNote(JsonNode body) throws Exception {
        JsonNode note = body.has("note") ? body.get("note") : body;
        String parent = note.path("parent_doc_id").asText("");
        if (parent.isEmpty()) return error("A note needs its parent_doc_id");
        ObjectNode copy = ((ObjectNode) note).deepCopy();
        if (!copy.hasNonNull("_id")) copy.put("_id", UUID.randomUUID().toString());
        store.put("notes", parent, copy.toString());
        return json(JSON.createObjectNode().set("response", copy));
    }
}
