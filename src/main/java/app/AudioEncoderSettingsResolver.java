/*
 * Builds audio encoder settings on demand. Each get call reads the allowed bitrate range, derives
 * a bitrate and returns one settings object holding the mime type, profile, channel count, sample
 * rate and that bitrate.
 */
package app;

import android.util.Range;

import androidx.camera.video.internal.AudioSource;

public final class AudioEncoderSettingsResolver implements ValueSupplier {
    private final String name;
    private final int profile;
    private final AudioRequirements rangeProvider;
    private final AudioSource.AudioAttributesCompatParcelizer audioSettings;

    public AudioEncoderSettingsResolver(String name, int profile, AudioRequirements rangeProvider, AudioSource.AudioAttributesCompatParcelizer audioSettings) {
        this.name = name;
        this.profile = profile;
        this.rangeProvider = rangeProvider;
        this.audioSettings = audioSettings;
    }

    @Override // app.ValueSupplier
    public final Object get() {
        Range<Integer> bitrateRange = this.rangeProvider.getBitrateRange();
        // write() gives the channel count and read() the sample rate, as the setters below show.
        // Both go into scaleBitrate with the 156000 base, the 2, the 48000 and the allowed range.
        int bitrate = AudioConfigs.scaleBitrate(156000, this.audioSettings.write(), 2, this.audioSettings.read(), 48000, bitrateRange);
        return AudioEncoderSettings.builder().setMimeType(this.name).setProfile(this.profile).setChannelCount(this.audioSettings.write()).setSampleRate(this.audioSettings.read()).setBitrate(bitrate).build();
    }
}
