/*
 * Part of the stand-in server (see StubServer): the activation endpoints. Accounts, the PIN
 * e-mails it "sends" (kept in the "mail" collection for the user to read), the temporary tokens of
 * those e-mails and the invitation tokens it gives out, all kept in server.store and answered from there.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.security.SecureRandom;
import java.util.UUID;

public final class ActivationHandler implements StubServer.Part {
    static final int PIN_LENGTH = 6;
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final SecureRandom RANDOM = new SecureRandom();

    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store;
        server.on("GET", "/account/exists", r -> answer(200, "exists", account(r.query.get("email")) != null));
        server.on("POST", "/account/signup", r -> signUp(JSON.readTree(r.body)));
        server.on("POST", "/account/signin", r -> signIn(JSON.readTree(r.body)));
        server.on("POST", "/account/password/reset", r -> resetPassword(JSON.readTree(r.body)));
        server.on("POST", "/account/password/change", r -> changePassword(JSON.readTree(r.body)));
        server.on("POST", "/account/password/check", r -> answer(200, "score", score(JSON.readTree(r.body).path("password").asText())));
        server.on("POST", "/tokens/invitations/validate", r -> validate(JSON.readTree(r.body)));
        server.on("POST", "/tokens/invitations/revoke", r -> revoke(JSON.readTree(r.body)));
        server.on("PUT", "/events/([^/]+)", r -> {
            String event = JSON.readTree(r.body).toString();
            store.put("events", r.group(0), event);
            return StubServer.Response.json(200, event);
        });
        server.on("POST", "/events/activate", r -> activate(JSON.readTree(r.body)));
        // a third party's accounts (PUT: its credentials and invitations) and its login (a login configuration's endpoint)
        server.on("PUT", "/tpl/accounts/([^/]+)", r -> {
            String account = JSON.readTree(r.body).toString();
            store.put("tplAccounts", r.group(0), account);
            return StubServer.Response.json(200, account);
        });
        server.on("POST", "/tpl/login", r -> thirdPartyLogin(JSON.readTree(r.body)));
        // a public login (a login configuration's endpoint): the form's e-mail gets an invitation mailed
        server.on("POST", "/public/login", r -> publicLogin(JSON.readTree(r.body)));
        // the e-mail login: a PIN to the address (a new address has no account yet); the PIN's token answers
        server.on("POST", "/activation", r -> emailActivation(JSON.readTree(r.body)));
        // the login configuration (PUT: the brand's pages, texts and footer) and the public app's code: the event stored with "public": true
        server.on("PUT", "/login_conf", r -> {
            String config = JSON.readTree(r.body).toString();
            store.put("loginConf", "default", config);
            return StubServer.Response.json(200, config);
        });
        server.on("GET", "/login_conf", r -> {
            String config = store.get("loginConf", "default");
            return config == null ? error(404, "No login configuration") : StubServer.Response.json(200, config);
        });
        server.on("GET", "/public_app", r -> {
            for (java.util.Map.Entry<String, String> event : store.all("events").entrySet()) {
                if (JSON.readTree(event.getValue()).path("public").asBoolean()) return answer(200, "code", event.getKey());
            }
            return error(404, "No public event");
        });
    }

    private JsonNode account(String email) throws Exception {
        String json = email == null ? null : store.get("accounts", email.toLowerCase());
        return json == null ? null : JSON.readTree(json);
    }

    private StubServer.Response signUp(JsonNode body) throws Exception {
        String email = body.path("email").asText().toLowerCase();
        if (email.isEmpty() || account(email) != null) return answer(200, "error", "An account for " + email + " exists already");
        ObjectNode account = JSON.createObjectNode();
        account.put("email", email).put("password", body.path("password").asText())
                .put("branding", body.path("branding").asText()).put("scheme", body.path("scheme").asText())
                .put("confirmed", false);
        store.put("accounts", email, account.toString());
        return answer(200, "token", sendPin(email, "signup"));
    }

    private StubServer.Response signIn(JsonNode body) throws Exception {
        JsonNode account = account(body.path("email").asText());
        if (account == null) return answer(200, "error", "No account for " + body.path("email").asText());
        if (!account.path("password").asText().equals(body.path("password").asText())) {
            return answer(200, "error", "Wrong password");
        }
        return answer(200, "token", invitation(account.path("email").asText()));
    }

    private StubServer.Response resetPassword(JsonNode body) throws Exception {
        JsonNode account = account(body.path("email").asText());
        if (account == null) return error(404, "No account for " + body.path("email").asText());
        String token = UUID.randomUUID().toString();
        store.put("passwordResets", token, account.path("email").asText());
        store.put("mail", account.path("email").asText(), "{\"resetPasswordToken\":\"" + token + "\"}");
        return answer(200, "token", token);
    }

    private StubServer.Response changePassword(JsonNode body) throws Exception {
        String email = store.remove("passwordResets", body.path("token").asText());
        if (email == null) return answer(200, "ok", false);
        ObjectNode account = (ObjectNode) account(email);
        account.put("password", body.path("newPassword").asText());
        store.put("accounts", email, account.toString());
        return answer(200, "ok", true);
    }

    /** 0 to 4: one point each for length 8 or more, a digit, an upper-case letter, another sign. */
    static int score(String password) {
        int score = password.length() >= 8 ? 1 : 0;
        if (password.chars().anyMatch(Character::isDigit)) score++;
        if (password.chars().anyMatch(Character::isUpperCase)) score++;
        if (password.chars().anyMatch(c -> !Character.isLetterOrDigit(c))) score++;
        return score;
    }

    private StubServer.Response validate(JsonNode body) throws Exception {
        String sent = store.get("pins", body.path("token").asText());
        if (sent == null) return error(404, 1159, "This code has expired, request a new one");
        JsonNode pin = JSON.readTree(sent);
        if (!pin.path("pin").asText().equals(body.path("code").asText())) return error(400, 1161, "Wrong code");
        store.remove("pins", body.path("token").asText());
        String email = pin.path("email").asText();
        ObjectNode account = (ObjectNode) account(email);
        if (account != null) {
            store.put("accounts", email, account.put("confirmed", true).toString());
        }
        return answer(200, "token", invitation(email));
    }

    private StubServer.Response revoke(JsonNode body) throws Exception {
        String token = body.path("token").asText();
        if (store.remove("invitations", token) == null) return error(404, "Unknown invitation token");
        return answer(200, "token", token);
    }

    /** Sends a PIN to the e-mail address; answers the temporary token that the PIN is checked against. */
    String sendPin(String email, String reason) {
        StringBuilder pin = new StringBuilder();
        for (int i = 0; i < PIN_LENGTH; i++) pin.append(RANDOM.nextInt(10));
        String token = UUID.randomUUID().toString();
        ObjectNode sent = JSON.createObjectNode().put("email", email).put("pin", pin.toString()).put("reason", reason);
        store.put("pins", token, sent.toString());
        store.put("mail", email, sent.toString());
        return token;
    }

    /** A new invitation token for the e-mail address. */
    String invitation(String email) {
        String token = UUID.randomUUID().toString();
        store.put("invitations", token, JSON.createObjectNode().put("email", email).toString());
        return token;
    }

    /** The event stored under the activation code (PUT /events/<code>); an unknown code is a 404 with the error code 2100. */
    private StubServer.Response activate(JsonNode body) {
        String event = store.get("events", body.path("activation_code").asText());
        if (event != null) return StubServer.Response.json(200, event);
        return StubServer.Response.json(404, JSON.createObjectNode().put("error_code", 2100).put("error_text", "Unknown activation code").toString());
    }

    /** The account whose credentials are all the form's values: its name and invitations; none is a 403. */
    private StubServer.Response emailActivation(JsonNode body) throws Exception {
        String email = body.path("email").asText().trim().toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return StubServer.Response.json(404, JSON.createObjectNode().put("error_code", 2002).put("error_text", "No such e-mail").toString());
        }
        ObjectNode answer = JSON.createObjectNode().put("token", sendPin(email, "activation")).put("create_account", account(email) == null);
        return StubServer.Response.json(200, answer.toString());
    }

    /** Mails an invitation to the form's e-mail address (kept with the form); answers no address to go on to. */
    private StubServer.Response publicLogin(JsonNode form) {
        String email = form.path("email").asText().toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error(400, "Not an e-mail address: " + email);
        ObjectNode sent = JSON.createObjectNode().put("email", email).put("invitation", invitation(email));
        sent.set("form", form);
        store.put("mail", email, sent.toString());
        return answer(200, "url", "");
    }

    private StubServer.Response thirdPartyLogin(JsonNode form) throws Exception {
        for (java.util.Map.Entry<String, String> entry : store.all("tplAccounts").entrySet()) {
            JsonNode account = JSON.readTree(entry.getValue());
            boolean matches = true;
            for (java.util.Iterator<java.util.Map.Entry<String, JsonNode>> it = account.path("credentials").fields(); it.hasNext(); ) {
                java.util.Map.Entry<String, JsonNode> credential = it.next();
                matches &= credential.getValue().asText().equals(form.path(credential.getKey()).asText());
            }
            if (matches) {
                ObjectNode answer = JSON.createObjectNode().put("account_name", entry.getKey());
                answer.set("invitations", account.path("invitations"));
                return StubServer.Response.json(200, answer.toString());
            }
        }
        return error(403, "Unknown credentials");
    }

    private static StubServer.Response answer(int status, String field, Object value) {
        return StubServer.Response.json(status, JSON.valueToTree(java.util.Map.of(field, value)).toString());
    }

    private static StubServer.Response error(int status, String message) {
        return error(status, status, message);
    }

    /** A refusal with the backend's own error code (the PIN page tells an expired PIN, 1159, from a wrong one, 1161). */
    private static StubServer.Response error(int status, int code, String message) {
        ObjectNode node = JSON.createObjectNode().put("error", message).put("error_code", code);
        return StubServer.Response.json(status, node.toString());
    }
}
