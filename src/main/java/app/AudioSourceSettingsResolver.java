/*
 * Resolves audio source settings from the requirements and replaces each -1 (unset) value with a
 * fixed default: source 5, format 2 and one channel. The sample rate is 44100 when the requested
 * range equals the auto range. Otherwise AudioConfigs.selectSampleRate chooses it.
 */
package app;

import android.util.Range;

public final class AudioSourceSettingsResolver implements ValueSupplier {
    private final AudioRequirements source;

    public AudioSourceSettingsResolver(AudioRequirements source) {
        this.source = source;
    }

    @Override // app.ValueSupplier
    public final Object get() {
        int requestedSource = this.source.getAudioSource();
        int audioSource = requestedSource;
        if (requestedSource == -1) {
            audioSource = 5;
        }
        int requestedFormat = this.source.getSourceFormat();
        int requestedChannelCount = this.source.getChannelCount();
        Range<Integer> sampleRateRange = this.source.getSampleRateRange();
        int channelCount = requestedChannelCount == -1 ? 1 : requestedChannelCount;
        int audioFormat = requestedFormat;
        if (requestedFormat == -1) {
            audioFormat = 2;
        }
        AudioSourceSettings.Builder builder = new AudioSourceSettings.Builder();
        // Every field is first set to -1 and then overwritten by the later setters in the chain,
        // so the last call for each field wins. For example, setChannelCount(-1) is replaced by
        // channelCount.
        builder.audioSource = -1;
        // The range's upper bound goes to selectSampleRate as its last argument, together with the
        // resolved channel count and format.
        return builder.setSampleRate(-1).setChannelCount(-1).setAudioFormat(-1).setAudioSource(audioSource).setAudioFormat(audioFormat).setChannelCount(channelCount).setSampleRate(AudioRequirements.SAMPLE_RATE_RANGE_AUTO.equals(sampleRateRange) ? 44100 : AudioConfigs.selectSampleRate(sampleRateRange, channelCount, audioFormat, sampleRateRange.getUpper().intValue())).build();
    }
}
