/*
 * Stand-in for OpenTok's SubscriberKit (the video service's SDK is not served): receives one stream
 * of a session. No media flows (the view shows no video); the stream's audio and video switches
 * reach the stream and video listeners.
 */
package com.opentok.android;

import android.content.Context;
import android.view.View;

/**
 * onPause, onResume and the view do nothing. The audio level listener is stored but never called,
 * and onVideoDataReceived never fires, unlike the real SDK, where both report media as it arrives.
 */
public class SubscriberKit {
    public interface SubscriberListener {
        void onConnected(SubscriberKit subscriber);
        void onDisconnected(SubscriberKit subscriber);
        void onError(SubscriberKit subscriber, OpentokError error);
    }

    public interface StreamListener {
        default void onReconnected(SubscriberKit subscriber) { }
        default void onDisconnected(SubscriberKit subscriber) { }
        default void onAudioEnabled(SubscriberKit subscriber) { }
        default void onAudioDisabled(SubscriberKit subscriber) { }
    }

    public interface VideoListener {
        void onVideoDataReceived(SubscriberKit subscriber);
        void onVideoDisabled(SubscriberKit subscriber, String reason);
        void onVideoEnabled(SubscriberKit subscriber, String reason);
        void onVideoDisableWarning(SubscriberKit subscriber);
        void onVideoDisableWarningLifted(SubscriberKit subscriber);
    }

    public interface AudioLevelListener {
        void onAudioLevelUpdated(SubscriberKit subscriber, float audioLevel);
    }

    public static final String VIDEO_REASON_PUBLISH_VIDEO = "publishVideo";

    private final Stream stream;
    private final View view;
    private SubscriberListener subscriberListener;
    private StreamListener streamListener;
    private VideoListener videoListener;
    private AudioLevelListener audioLevelListener;

    SubscriberKit(Context context, Stream stream) {
        this.stream = stream;
        this.view = new View(context);
    }

    public Stream getStream() { return stream; }

    public View getView() { return view; }

    public void setSubscriberListener(SubscriberListener listener) { subscriberListener = listener; }

    public void setStreamListener(StreamListener listener) { streamListener = listener; }

    public void setVideoListener(VideoListener listener) { videoListener = listener; }

    public void setAudioLevelListener(AudioLevelListener listener) { audioLevelListener = listener; }

    public void onPause() { }

    public void onResume() { }

    void connected() {
        if (subscriberListener != null) subscriberListener.onConnected(this);
    }

    void disconnected() {
        if (subscriberListener != null) subscriberListener.onDisconnected(this);
    }

    void streamChanged(boolean audio, boolean enabled) {
        if (audio && streamListener != null) {
            if (enabled) streamListener.onAudioEnabled(this); else streamListener.onAudioDisabled(this);
        } else if (!audio && videoListener != null) {
            if (enabled) videoListener.onVideoEnabled(this, VIDEO_REASON_PUBLISH_VIDEO);
            else videoListener.onVideoDisabled(this, VIDEO_REASON_PUBLISH_VIDEO);
        }
    }
}
