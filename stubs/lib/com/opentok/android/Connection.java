/*
 * Stand-in for OpenTok's Connection (the video service's SDK is not served): one client's place in
 * a session, with the connection data its token carries. Only the members the app calls.
 */
package com.opentok.android;

public class Connection {
    private final String connectionId;
    private final String data;

    Connection(String connectionId, String data) {
        this.connectionId = connectionId;
        this.data = data;
    }

    public String getConnectionId() { return connectionId; }

    public String getData() { return data; }
}
