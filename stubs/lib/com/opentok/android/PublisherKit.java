/*
 * Stand-in for OpenTok's PublisherKit (the video service's SDK is not served): the local camera and
 * microphone as a stream in a session. The device is not used: the view shows no video; switching
 * audio or video tells the session's subscribers of this stream.
 */
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class PublisherKit {
    public interface AudioLevelListener {
        void onAudioLevelUpdated(PublisherKit publisher, float audioLevel);
    }

    private final String name;
    private final View view;
    private boolean publishAudio = true;
    private boolean publishVideo = true;
    private AudioLevelListener audioLevelListener;
    Stream stream;
    Session session;

    PublisherKit(Context context, String name) {
        this.name = name;
        this.view = new View(context);
    }

    public String getName() { return name; }

    public View getView() { return view; }

    public Stream getStream() { return stream; }

    public Session getSession() { return session; }

    public boolean getPublishAudio() { return publishAudio; }

    public void setPublishAudio(boolean publishAudio) {
        boolean changed = this.publishAudio != publishAudio;
        this.publishAudio = publishAudio;
        if (changed && session != null) session.streamChanged(stream, true, publishAudio);
    }

    public boolean getPublishVideo() { return publishVideo; }

    public void setPublishVideo(boolean publishVideo) {
        boolean changed = this.publishVideo != publishVideo;
        this.publishVideo = publishVideo;
        if (changed && session != null) session.streamChanged(stream, false, publishVideo);
    }

    public void setAudioLevelListener(AudioLevelListener listener) { audioLevelListener = listener; }

    public AudioLevelListener getAudioLevelListener() { return audioLevelListener; }

    public void onPause() { }

    public void onResume() { }
}
