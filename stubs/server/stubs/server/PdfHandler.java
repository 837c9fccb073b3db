/*
 * Part of the stand-in server (see StubServer): the documents the PDF viewer opens, and the
 * annotation documents it saves. Answers come from what the Store holds:
 *   "pdf.files"       keyed by path under /docs/ (e.g. "agenda.pdf"): the file's bytes as ISO-8859-1 text,
 *                     served as application/pdf
 *   "pdf.annotations" keyed by path under /docs/: the annotation document the app posted ("doc"), with its "_id"
 * GET /docs/{path} answers the file or the annotation document kept under the path, else 404.
 * POST /docs/{path} {"doc": {...}} keeps the document: without "_id" it gets one and the answer is
 * {"document_status":"created","document_id":id}, with one it replaces it ("updated").
 */
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PdfHandler implements StubServer.Part {
    private static final Pattern ID = Pattern.compile("\"_id\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern DOC = Pattern.compile("^\\s*\\{\\s*\"doc\"\\s*:\\s*(\\{.*\\})\\s*\\}\\s*$", Pattern.DOTALL);

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        server.on("GET", "/docs/(.+)", r -> {
            String file = store.get("pdf.files", r.group(0));
            if (file != null) return new StubServer.Response(200, "application/pdf", file.getBytes(StandardCharsets.ISO_8859_1));
            String doc = store.get("pdf.annotations", r.group(0));
            return doc != null ? StubServer.Response.json(200, doc) : StubServer.Response.json(404, "{\"error\":\"not found\"}");
        });
        server.on("POST", "/docs/(.+)", r -> {
            Matcher body = DOC.matcher(r.text());
            if (!body.matches()) return StubServer.Response.json(400, "{\"error\":\"no doc\"}");
            String doc = body.group(1);
            Matcher id = ID.matcher(doc);
            boolean created = !id.find();
            String docId = created ? "doc" + (store.all("pdf.annotations").size() + 1) : id.group(1);
            String rest = doc.substring(doc.indexOf('{') + 1);
            if (created) doc = "{\"_id\":\"" + docId + "\"" + (rest.trim().equals("}") ? "" : ",") + rest;
            store.put("pdf.annotations", r.group(0), doc);
            return StubServer.Response.json(200, "{\"document_status\":\"" + (created ? "created" : "updated")
                    + "\",\"document_id\":\"" + docId + "\"}");
        });
    }
}
