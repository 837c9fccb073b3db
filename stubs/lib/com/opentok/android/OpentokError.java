/*
 * Stand-in for OpenTok's OpentokError (the video service's SDK is not served).
 */
package com.opentok.android;

public class OpentokError {
    private final String message;

    OpentokError(String message) { this.message = message; }

    public String getMessage() { return message; }

    @Override
    public String toString() { return "OpentokError: " + message; }
}
