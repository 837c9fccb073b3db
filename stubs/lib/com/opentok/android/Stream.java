/*
 * Stand-in for OpenTok's Stream (the video service's SDK is not served): what one publisher sends
 * into a session. Its audio and video follow the publisher's switches; no media flows.
 */
package com.opentok.android;

import java.util.UUID;

public class Stream {
    public enum StreamVideoType { StreamVideoTypeCamera, StreamVideoTypeScreen }

    private final String streamId = UUID.randomUUID().toString();
    private final Connection connection;
    private final StreamVideoType videoType;
    final PublisherKit publisher;

    Stream(Connection connection, StreamVideoType videoType, PublisherKit publisher) {
        this.connection = connection;
        this.videoType = videoType;
        this.publisher = publisher;
    }

    public String getStreamId() { return streamId; }

    public Connection getConnection() { return connection; }

    public StreamVideoType getStreamVideoType() { return videoType; }

    public String getName() { return publisher.getName(); }

    public boolean hasAudio() { return publisher.getPublishAudio(); }

    public boolean hasVideo() { return publisher.getPublishVideo(); }
}
