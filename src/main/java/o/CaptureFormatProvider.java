/*
 * Turns an AudioRequest into an AudioConfig, replacing each field left at -1 with a default:
 * source 5, source format 2, the fallback profile's channel count, and a sample rate that
 * AudioConfigResolver picks from the requested range using the resolved channel count, format and
 * the profile's rate.
 */
package o;

import android.util.Range;

public final class CaptureFormatProvider implements ValueProvider
{
    private final AudioProfile fallback;
    private final AudioRequest settings;
    
    public CaptureFormatProvider(final AudioRequest settings, final AudioProfile fallback) {
        this.settings = settings;
        this.fallback = fallback;
    }
    
    @Override
    public final Object provide() {
        final int requestedSource = this.settings.source();
        int source = requestedSource;
        if (requestedSource == -1) {
            source = 5;
        }
        final int requestedSourceFormat = this.settings.sourceFormat();
        int sourceFormat = requestedSourceFormat;
        if (requestedSourceFormat == -1) {
            sourceFormat = 2;
        }
        final int channelCount = this.settings.channelCount();
        final Range<Integer> sampleRateRange = this.settings.sampleRateRange();
        final int profileChannelCount = this.fallback.channelCount();
        int resolvedChannelCount;
        if ((resolvedChannelCount = channelCount) == -1) {
            resolvedChannelCount = profileChannelCount;
        }
        final int sampleRate = AudioConfigResolver.resolveSampleRate(sampleRateRange, resolvedChannelCount, sourceFormat, this.fallback.sampleRate());
        final AudioConfig.Builder builder = new AudioConfig.Builder();
        builder.source = -1;
        // Every setter appears twice and the later, resolved value wins, so a request with source
        // -1 builds a config with source 5.
        return builder.setSampleRate(-1).setChannelCount(-1).setSourceFormat(-1).setSource(source).setSourceFormat(sourceFormat).setChannelCount(resolvedChannelCount).setSampleRate(sampleRate).build();
    }
}
