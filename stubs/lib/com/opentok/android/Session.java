/*
 * Stand-in for OpenTok's Session (the video service is a server that is not rebuilt): the sessions
 * of one session id in this process meet in one room. connect joins it (the token's
 * connection_data becomes the connection's data), publish offers a stream to the others,
 * subscribe receives one. Listeners are called on the main thread.
 */
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Sessions reach each other only through a static map in this process, keyed by session id, and no
 * network is used. Sessions in other processes therefore never see each other's streams, unlike
 * the real SDK, which connects through the video service.
 */
public class Session {
    public interface SessionListener {
        void onConnected(Session session);
        void onDisconnected(Session session);
        void onStreamReceived(Session session, Stream stream);
        void onStreamDropped(Session session, Stream stream);
        void onError(Session session, OpentokError error);
    }

    public interface SignalListener {
        void onSignalReceived(Session session, String type, String data, Connection connection);
    }

    private static final Map<String, List<Session>> ROOMS = new HashMap<>();

    private final String apiKey;
    private final String sessionId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Stream> published = new ArrayList<>();
    private final List<SubscriberKit> subscribed = new ArrayList<>();
    private SessionListener sessionListener;
    private SignalListener signalListener;
    private Connection connection;

    Session(Context context, String apiKey, String sessionId) {
        this.apiKey = apiKey;
        this.sessionId = sessionId;
    }

    public String getSessionId() { return sessionId; }

    public Connection getConnection() { return connection; }

    public void setSessionListener(SessionListener listener) { sessionListener = listener; }

    /**
     * The signal listener is stored but never called, and there is no sendSignal. In the real SDK,
     * signals sent to a session reach this listener.
     */
    public void setSignalListener(SignalListener listener) { signalListener = listener; }

    public void connect(String token) {
        if (apiKey == null || apiKey.isEmpty() || token == null || token.isEmpty()) {
            main.post(() -> { if (sessionListener != null) sessionListener.onError(this, new OpentokError("invalid token or api key")); });
            return;
        }
        connection = new Connection(UUID.randomUUID().toString(), connectionData(token));
        List<Session> room = room();
        List<Stream> existing = new ArrayList<>();
        for (Session other : room) existing.addAll(other.published);
        room.add(this);
        main.post(() -> {
            if (sessionListener == null) return;
            sessionListener.onConnected(this);
            for (Stream stream : existing) sessionListener.onStreamReceived(this, stream);
        });
    }

    public void disconnect() {
        for (Stream stream : new ArrayList<>(published)) unpublish(stream.publisher);
        room().remove(this);
        connection = null;
        main.post(() -> { if (sessionListener != null) sessionListener.onDisconnected(this); });
    }

    public void publish(PublisherKit publisher) {
        Stream stream = new Stream(connection, Stream.StreamVideoType.StreamVideoTypeCamera, publisher);
        publisher.stream = stream;
        publisher.session = this;
        published.add(stream);
        for (Session other : others()) other.deliver(listener -> listener.onStreamReceived(other, stream));
    }

    public void unpublish(PublisherKit publisher) {
        Stream stream = publisher.stream;
        if (stream == null || !published.remove(stream)) return;
        publisher.session = null;
        for (Session other : others()) {
            for (SubscriberKit subscriber : new ArrayList<>(other.subscribed)) {
                if (subscriber.getStream() == stream) subscriber.disconnected();
            }
            other.deliver(listener -> listener.onStreamDropped(other, stream));
        }
    }

    public void subscribe(SubscriberKit subscriber) {
        subscribed.add(subscriber);
        // The subscriber's onConnected is posted at once, with no check that the stream still
        // exists. The real SDK reports it only after the media connection is made.
        main.post(subscriber::connected);
    }

    public void unsubscribe(SubscriberKit subscriber) {
        subscribed.remove(subscriber);
    }

    void streamChanged(Stream stream, boolean audio, boolean enabled) {
        for (Session other : others()) {
            for (SubscriberKit subscriber : new ArrayList<>(other.subscribed)) {
                if (subscriber.getStream() == stream) other.main.post(() -> subscriber.streamChanged(audio, enabled));
            }
        }
    }

    private interface Delivery { void to(SessionListener listener); }

    private void deliver(Delivery delivery) {
        main.post(() -> { if (sessionListener != null) delivery.to(sessionListener); });
    }

    private List<Session> room() {
        synchronized (ROOMS) {
            List<Session> room = ROOMS.get(sessionId);
            if (room == null) ROOMS.put(sessionId, room = new ArrayList<>());
            return room;
        }
    }

    private List<Session> others() {
        List<Session> others = new ArrayList<>(room());
        others.remove(this);
        return others;
    }

    /** A token is "T1==" + base64 of its parameters; connection_data is the client's data. */
    private static String connectionData(String token) {
        if (!token.startsWith("T1==")) return "";
        try {
            String params = new String(Base64.decode(token.substring(4), Base64.DEFAULT), "UTF-8");
            for (String pair : params.split("[&:]")) {
                if (pair.startsWith("connection_data=")) return URLDecoder.decode(pair.substring(16), "UTF-8");
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static class Builder {
        private final Context context;
        private final String apiKey;
        private final String sessionId;

        public Builder(Context context, String apiKey, String sessionId) {
            this.context = context;
            this.apiKey = apiKey;
            this.sessionId = sessionId;
        }

        public Session build() { return new Session(context, apiKey, sessionId); }
    }
}
