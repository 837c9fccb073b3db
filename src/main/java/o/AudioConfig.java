/*
 * Tool configuration that adds an audio recording time limit and a recording sample rate.
 */
package o;

public interface AudioConfig extends ToolConfiguration {

    interface Listener extends ToolConfiguration.Builder<Listener> {
    }

    int getAudioRecordingTimeLimit();

    int getRecordingSampleRate();
}
