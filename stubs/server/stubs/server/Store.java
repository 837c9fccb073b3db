/*
 * Part of the stand-in server (see StubServer): what the server was sent, kept in memory as
 * named collections of JSON texts, plus a log of the requests it answered.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    private final Map<String, Map<String, String>> collections = new LinkedHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

    public synchronized void put(String collection, String key, String json) {
        collections.computeIfAbsent(collection, c -> new LinkedHashMap<>()).put(key, json);
    }

    public synchronized String get(String collection, String key) {
        Map<String, String> c = collections.get(collection);
        return c == null ? null : c.get(key);
    }

    public synchronized String remove(String collection, String key) {
        Map<String, String> c = collections.get(collection);
        return c == null ? null : c.remove(key);
    }

    /** The collection's entries in the order they were put. */
    public synchronized Map<String, String> all(String collection) {
        return new LinkedHashMap<>(collections.getOrDefault(collection, Map.of()));
    }

    void log(String line) {
        log.add(line);
    }

    /** The requests answered so far, "METHOD /path -> status". */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }
}
