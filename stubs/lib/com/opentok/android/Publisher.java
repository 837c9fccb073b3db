/*
 * Stand-in for OpenTok's Publisher (the video service's SDK is not served): a camera publisher
 * with a name; the camera is not opened.
 */
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {
    private int cameraIndex = 0;

    Publisher(Context context, String name) { super(context, name); }

    /** Switches between the front (0) and back (1) camera. */
    public void cycleCamera() { cameraIndex = 1 - cameraIndex; }

    public int getCameraId() { return cameraIndex; }

    public static class Builder {
        private final Context context;
        private String name = "";

        public Builder(Context context) { this.context = context; }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Publisher build() { return new Publisher(context, name); }
    }
}
