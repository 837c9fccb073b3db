/*
 * Part of the stand-in server (see StubServer): an event's live streams, as the live stream's data
 * source (app.LiveStreamDataSource) calls them under {node}/api/v1/eid/{eid}/live-stream/{id}.
 * Streams and their polls are put in with POST /stub/live/{eid}/{id} (the stream) and
 * POST /stub/live/{eid}/{id}/poll/{pollId} (a poll execution, with "max_answers"; the latest one is the stream's
 * poll in its initial state); the rest is kept from what the app sends: viewers (start-/stop-watching),
 * questions and their votes, poll answers ("user_answers").
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

public final class LiveHandler implements StubServer.Part {
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final String STREAM = ".*/api/v1/eid/([^/]+)/live-stream/([^/]+)";

    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store;
        server.on("POST", "/stub/live/([^/]+)/([^/]+)", r -> keep("live.streams", key(r), r.text()));
        server.on("POST", "/stub/live/([^/]+)/([^/]+)/poll/([^/]+)", r -> {
            store.put("live.current-poll", key(r), r.group(2));
            return keep("live.polls", key(r) + "/" + r.group(2), r.text());
        });
        server.on("GET", STREAM, r -> stored("live.streams", key(r)));
        server.on("GET", STREAM + "/initial-state", r -> {
            if (store.get("live.streams", key(r)) == null) return notFound();
            ObjectNode state = JSON.createObjectNode().put("viewers", viewers(key(r), 0));
            state.set("questions", questions(key(r)));
            String poll = store.get("live.current-poll", key(r));
            if (poll != null) state.putObject("poll").set("poll_execution", JSON.readTree(store.get("live.polls", key(r) + "/" + poll)));
            return json(state);
        });
        server.on("POST", STREAM + "/start-watching", r -> json(JSON.createObjectNode().put("viewers", viewers(key(r), 1))));
        server.on("POST", STREAM + "/stop-watching", r -> json(JSON.createObjectNode().put("viewers", viewers(key(r), -1))));
        server.on("POST", STREAM + "/questions", r -> ask(key(r), JSON.readTree(r.body)));
        server.on("POST", STREAM + "/questions/vote", r -> vote(key(r), JSON.readTree(r.body)));
        server.on("POST", STREAM + "/poll/([^/]+)", r -> answer(key(r) + "/" + r.group(2), JSON.readTree(r.body)));
    }

    private static String key(StubServer.Request r) {
        return r.group(0) + "/" + r.group(1);
    }

    private int viewers(String stream, int change) {
        String now = store.get("live.viewers", stream);
        int count = Math.max(0, (now == null ? 0 : Integer.parseInt(now)) + change);
        store.put("live.viewers", stream, Integer.toString(count));
        return count;
    }

    private ArrayNode questions(String stream) throws Exception {
        String list = store.get("live.questions", stream);
        return list == null ? JSON.createArrayNode() : (ArrayNode) JSON.readTree(list);
    }

    private StubServer.Response ask(String stream, JsonNode body) throws Exception {
        if (store.get("live.streams", stream) == null) return notFound();
        String text = body.path("question").asText("").trim();
        if (text.isEmpty()) return StubServer.Response.json(400, "{\"error\":\"question missing\"}");
        ArrayNode questions = questions(stream);
        ObjectNode question = questions.addObject().put("id", "q" + questions.size()).put("question", text)
                .put("anonymous", body.path("anonymous").asBoolean()).put("upvotes", 0);
        store.put("live.questions", stream, questions.toString());
        return json(question);
    }

    private StubServer.Response vote(String stream, JsonNode body) throws Exception {
        ArrayNode questions = questions(stream);
        for (JsonNode q : questions) {
            ObjectNode question = (ObjectNode) q;
            for (JsonNode id : body.path("upvotes")) if (id.asText().equals(question.path("id").asText())) question.put("upvotes", question.path("upvotes").asInt() + 1);
            for (JsonNode id : body.path("downvotes")) if (id.asText().equals(question.path("id").asText())) question.put("upvotes", question.path("upvotes").asInt() - 1);
        }
        store.put("live.questions", stream, questions.toString());
        return json(JSON.createObjectNode().set("questions", questions));
    }

    /** Keeps a poll's answers; past its max_answers the answer is refused as the app's poll reads it. */
    private StubServer.Response answer(String poll, JsonNode body) throws Exception {
        String stored = store.get("live.polls", poll);
        if (stored == null) return notFound();
        ObjectNode execution = (ObjectNode) JSON.readTree(stored);
        ArrayNode answers = execution.has("user_answers") ? (ArrayNode) execution.get("user_answers") : execution.putArray("user_answers");
        if (answers.size() + body.path("answers").size() > execution.path("max_answers").asInt(1)) {
            return StubServer.Response.json(400, "{\"error\":\"ANSWER_LIMIT_EXCEEDED\"}");
        }
        answers.addAll((ArrayNode) body.path("answers"));
        store.put("live.polls", poll, execution.toString());
        return json(execution);
    }

    private StubServer.Response keep(String collection, String key, String json) {
        store.put(collection, key, json);
        return StubServer.Response.json(200, json);
    }

    private StubServer.Response stored(String collection, String key) {
        String json = store.get(collection, key);
        return json == null ? notFound() : StubServer.Response.json(200, json);
    }

    private static StubServer.Response notFound() {
        return StubServer.Response.json(404, "{\"error\":\"not found\"}");
    }

    private static StubServer.Response json(JsonNode node) {
        return StubServer.Response.json(200, node.toString());
    }
}
