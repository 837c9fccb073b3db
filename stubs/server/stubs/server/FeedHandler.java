/*
 * Part of the stand-in server (see StubServer): the home feed's endpoints. It keeps the posts written
 * to it (with their comments), the meetings, the blocked users and the uploaded attachments in the
 * Store, and answers the feed as the block documents the app renders (block_feed_topic with its
 * comments as block_feed_reply inline blocks, block_meeting), built from what it keeps.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class FeedHandler implements StubServer.Part {
    static final String POSTS = "feed_posts";
    static final String MEETINGS = "feed_meetings";
    static final String BLOCKED = "feed_blocked_users";
    static final String UPLOADS = "feed_uploads";
    static final String REPORTS = "feed_reports";
    /** Posts a feed page holds; a full page's last block names the next page ("next_page": its post's id), asked for as "page". */
    static final int PAGE_SIZE = 10;

    private final ObjectMapper mapper = new ObjectMapper();
    private final AtomicInteger ids = new AtomicInteger();

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        String any = "(?:/.*)?";
        // the feed document: posts newest first, search by text or author, paged, blocked authors left out
        server.on("*", any + "/feed", r -> StubServer.Response.json(200, mapper.writeValueAsString(feed(store, params(r)))));
        // write a post (the compose-post action) and comment on one
        server.on("POST", any + "/feed/posts", r -> created(store, POSTS, post(params(r), null)));
        server.on("POST", any + "/feed/posts/([^/]+)/comments", r -> comment(store, r.group(0), params(r)));
        // the app scripts of the compose-post navigation: its form, and sending it (a reply when is_reply)
        server.on("*", any + "/feed-ui/compose-post", r -> StubServer.Response.json(200, composeForm(params(r))));
        server.on("*", any + "/feed-ui/create-post", r -> {
            ObjectNode p = params(r);
            if (p.path("is_reply").asBoolean(false)) return comment(store, p.path("topic_id").asText(""), p);
            return created(store, POSTS, post(p, null));
        });
        // the contextual menu: edit, delete, report
        server.on("POST", any + "/feed/posts/([^/]+)/edit", r -> edit(store, r.group(0), params(r)));
        server.on("POST", any + "/feed/posts/([^/]+)/delete", r -> removed(store, POSTS, r.group(0)));
        server.on("POST", any + "/feed/posts/([^/]+)/report", r -> {
            if (store.get(POSTS, r.group(0)) == null) return missing(r.group(0));
            store.put(REPORTS, r.group(0) + "/" + ids.incrementAndGet(), mapper.writeValueAsString(params(r)));
            return StubServer.Response.json(200, "{\"reported\":\"" + r.group(0) + "\"}");
        });
        // blocking authors
        server.on("POST", any + "/users/([^/]+)/block", r -> {
            store.put(BLOCKED, r.group(0), "\"" + r.group(0) + "\"");
            return blocked(store);
        });
        server.on("POST", any + "/users/([^/]+)/unblock", r -> {
            store.remove(BLOCKED, r.group(0));
            return blocked(store);
        });
        server.on("GET", any + "/users/blocked", r -> blocked(store));
        // attachments: the uploaded file is kept and answered under the URL given back
        server.on("POST", any + "/feed/uploads", r -> {
            String id = "u" + ids.incrementAndGet();
            store.put(UPLOADS, id, java.util.Base64.getEncoder().encodeToString(r.body));
            return StubServer.Response.json(200, "{\"id\":\"" + id + "\",\"url\":\"feed/uploads/" + id
                    + "\",\"size\":" + r.body.length + ",\"contentType\":\"" + r.headers.getOrDefault("content-type", "") + "\"}");
        });
        server.on("GET", any + "/feed/uploads/([^/]+)", r -> {
            String data = store.get(UPLOADS, r.group(0));
            if (data == null) return missing(r.group(0));
            return new StubServer.Response(200, "application/octet-stream", java.util.Base64.getDecoder().decode(data));
        });
        // meetings: the new/edit meeting form, the meeting's status, delete
        server.on("GET", any + "/meetings", r -> StubServer.Response.json(200, list(store, MEETINGS).toString()));
        server.on("POST", any + "/meetings", r -> created(store, MEETINGS, meeting(params(r), null)));
        server.on("POST", any + "/meetings/([^/]+)", r -> {
            String old = store.get(MEETINGS, r.group(0));
            if (old == null) return missing(r.group(0));
            return created(store, MEETINGS, meeting(params(r), (ObjectNode) mapper.readTree(old)));
        });
        server.on("POST", any + "/meetings/([^/]+)/status", r -> {
            String old = store.get(MEETINGS, r.group(0));
            if (old == null) return missing(r.group(0));
            String status = params(r).path("status").asText("");
            if (!status.matches("yes|no|maybe")) {
                return StubServer.Response.json(400, "{\"error\":\"status must be yes, no or maybe\"}");
            }
            ObjectNode m = (ObjectNode) mapper.readTree(old);
            m.put("status", status);
            return created(store, MEETINGS, m);
        });
        server.on("POST", any + "/meetings/([^/]+)/delete", r -> removed(store, MEETINGS, r.group(0)));
    }

    /** The request's parameters: its JSON body (an object, or {"params": {...}}), else its query. */
    private ObjectNode params(StubServer.Request r) throws Exception {
        ObjectNode out = mapper.createObjectNode();
        r.query.forEach(out::put);
        if (r.body.length > 0 && r.text().trim().startsWith("{")) {
            JsonNode body = mapper.readTree(r.body);
            out.setAll((ObjectNode) (body.path("params").isObject() ? body.get("params") : body));
        }
        return out;
    }

    /** The compose-post form: a text field and an attachment block, keyed by the names create-post reads. */
    private String composeForm(ObjectNode p) throws Exception {
        ArrayNode blocks = mapper.createArrayNode();
        ObjectNode text = blocks.addObject();
        text.put("id", "text");
        text.put("type", "block_common_edit_text");
        text.putObject("data").putObject("content").put("hint", p.path("is_reply").asBoolean(false) ? "Comment" : "Post");
        ObjectNode attach = blocks.addObject();
        attach.put("id", "attachments");
        attach.put("type", "block_common_attach_image_preview");
        attach.putObject("data").putObject("content");
        return mapper.writeValueAsString(blocks);
    }

    private static String text(ObjectNode p) {
        for (String key : new String[]{"text", "message", "description"}) {
            if (p.hasNonNull(key)) return p.get(key).asText().trim();
        }
        return "";
    }

    private ObjectNode post(ObjectNode p, ObjectNode old) {
        String text = text(p);
        if (text.isEmpty() && p.path("attachments").isMissingNode()) {
            return null;
        }
        ObjectNode post = old != null ? old : mapper.createObjectNode();
        if (old == null) {
            post.put("id", "p" + ids.incrementAndGet());
            post.put("author", p.path("author").asText("Anonymous"));
            post.put("author_pid", p.path("pid").asText(""));
            post.put("time", p.path("time").asText(java.time.Instant.now().toString()));
            post.putArray("comments");
        }
        post.put("text", text);
        for (String key : new String[]{"image_url", "video_url", "attachments"}) {
            if (p.has(key)) post.set(key, p.get(key));
        }
        return post;
    }

    private ObjectNode meeting(ObjectNode p, ObjectNode old) {
        String title = p.path("title").asText(old == null ? "" : old.path("title").asText()).trim();
        if (title.isEmpty()) return null;
        ObjectNode m = old != null ? old : mapper.createObjectNode();
        if (old == null) {
            m.put("id", "m" + ids.incrementAndGet());
            m.put("status", "unknown");
        }
        m.put("title", title);
        p.fields().forEachRemaining(e -> {
            if (!e.getKey().equals("id") && !e.getKey().equals("title")) m.set(e.getKey(), e.getValue());
        });
        return m;
    }

    private StubServer.Response created(Store store, String collection, ObjectNode node) throws Exception {
        if (node == null) return StubServer.Response.json(400, "{\"error\":\"a post needs a text, a meeting a title\"}");
        store.put(collection, node.path("id").asText(), mapper.writeValueAsString(node));
        return StubServer.Response.json(200, mapper.writeValueAsString(node));
    }

    private StubServer.Response comment(Store store, String id, ObjectNode p) throws Exception {
        String old = store.get(POSTS, id);
        if (old == null) return missing(id);
        String text = text(p);
        if (text.isEmpty()) return StubServer.Response.json(400, "{\"error\":\"a comment needs a text\"}");
        ObjectNode post = (ObjectNode) mapper.readTree(old);
        ObjectNode c = ((ArrayNode) post.withArray("comments")).addObject();
        c.put("id", "c" + ids.incrementAndGet());
        c.put("author", p.path("author").asText("Anonymous"));
        c.put("author_pid", p.path("pid").asText(""));
        c.put("text", text);
        c.put("time", java.time.Instant.now().toString());
        return created(store, POSTS, post);
    }

    private StubServer.Response edit(Store store, String id, ObjectNode p) throws Exception {
        String old = store.get(POSTS, id);
        if (old == null) return missing(id);
        return created(store, POSTS, post(p, (ObjectNode) mapper.readTree(old)));
    }

    private StubServer.Response removed(Store store, String collection, String id) {
        return store.remove(collection, id) == null ? missing(id) : StubServer.Response.json(200, "{\"deleted\":\"" + id + "\"}");
    }

    private StubServer.Response blocked(Store store) {
        return StubServer.Response.json(200, "[" + String.join(",", store.all(BLOCKED).values()) + "]");
    }

    private static StubServer.Response missing(String id) {
        return StubServer.Response.json(404, "{\"error\":\"no such item: " + id + "\"}");
    }

    private ArrayNode list(Store store, String collection) throws Exception {
        ArrayNode out = mapper.createArrayNode();
        for (String json : store.all(collection).values()) out.add(mapper.readTree(json));
        return out;
    }

    /** The feed's blocks: newest post first, filtered by "search", after the post named by "page", by "author_id" when given, without blocked authors. */
    private ArrayNode feed(Store store, ObjectNode p) throws Exception {
        String search = p.path("search").asText("").toLowerCase();
        String page = p.path("page").asText("");
        String author = p.path("author_id").asText("");
        Map<String, String> blockedUsers = store.all(BLOCKED);
        List<JsonNode> posts = new ArrayList<>();
        for (JsonNode post : list(store, POSTS)) posts.add(0, post);
        ArrayNode blocks = mapper.createArrayNode();
        boolean skipping = !page.isEmpty();
        for (JsonNode post : posts) {
            if (skipping) {
                skipping = !post.path("id").asText().equals(page);
                continue;
            }
            if (blockedUsers.containsKey(post.path("author_pid").asText())) continue;
            if (!author.isEmpty() && !author.equals(post.path("author_pid").asText())) continue;
            String haystack = (post.path("text").asText() + " " + post.path("author").asText()).toLowerCase();
            if (!search.isEmpty() && !haystack.contains(search)) continue;
            if (blocks.size() == PAGE_SIZE) {
                ObjectNode last = (ObjectNode) blocks.get(PAGE_SIZE - 1);
                last.put("next_page", last.path("id").asText());
                break;
            }
            blocks.add(topicBlock(post, blockedUsers));
        }
        for (JsonNode m : list(store, MEETINGS)) {
            if (page.isEmpty() && (search.isEmpty() || m.path("title").asText().toLowerCase().contains(search))) {
                ObjectNode block = blocks.addObject();
                block.put("id", m.path("id").asText());
                block.put("type", "block_meeting");
                block.putObject("data").set("content", m);
            }
        }
        return blocks;
    }

    private ObjectNode topicBlock(JsonNode post, Map<String, String> blockedUsers) {
        String id = post.path("id").asText();
        ObjectNode block = mapper.createObjectNode();
        block.put("id", id);
        block.put("type", "block_feed_topic");
        ObjectNode data = block.putObject("data");
        ObjectNode content = data.putObject("content");
        content.put("title", post.path("author").asText());
        content.put("description", post.path("text").asText());
        content.put("time", post.path("time").asText());
        for (String key : new String[]{"image_url", "video_url", "attachments"}) {
            if (post.has(key)) content.set(key, post.get(key));
        }
        ArrayNode inline = content.putArray("inline_blocks");
        for (JsonNode c : post.path("comments")) {
            if (blockedUsers.containsKey(c.path("author_pid").asText())) continue;
            ObjectNode reply = inline.addObject();
            reply.put("id", c.path("id").asText());
            reply.put("type", "block_feed_reply");
            ObjectNode replyContent = reply.putObject("data").putObject("content");
            replyContent.put("title", c.path("author").asText());
            replyContent.put("message", c.path("text").asText());
            replyContent.put("time", c.path("time").asText());
        }
        ObjectNode actions = data.putObject("actions");
        ObjectNode comment = actions.putArray("footer_left").addObject()
                .put("label", "Comment").put("order", 0)
                .putObject("action").put("path", "actions/compose-post");
        comment.putObject("params").put("is_reply", true).put("topic_id", id);
        ObjectNode menu = actions.putObject("contextual_menu");
        menu.put("dismiss_label", "Cancel");
        ArrayNode items = menu.putArray("actions");
        for (String action : new String[]{"edit", "delete", "report"}) {
            items.addObject().put("label", Character.toUpperCase(action.charAt(0)) + action.substring(1))
                    .put("path", "feed/posts/" + id + "/" + action).putObject("params").put("id", id);
        }
        items.addObject().put("label", "Block author").put("path", "blockuser")
                .putObject("params").put("pid", post.path("author_pid").asText());
        return block;
    }
}
