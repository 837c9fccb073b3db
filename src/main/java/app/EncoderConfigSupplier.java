/*
 * Builds a video encoder config for a given MIME type and size. The frame rate is fixed at 30, and
 * the bitrate is scaled from the profile settings to the target size and frame rate, with the
 * encoder's bitrate range passed along.
 */
package app;

import android.util.Range;
import android.util.Size;

public final class EncoderConfigSupplier implements ConfigSupplier {
    private final EncoderCapabilities capabilities;
    private final String mimeType;
    private final VideoProfileSettings settings;
    private final Size size;

    public EncoderConfigSupplier(String mimeType, EncoderCapabilities capabilities, Size size, VideoProfileSettings settings) {
        this.mimeType = mimeType;
        this.capabilities = capabilities;
        this.size = size;
        this.settings = settings;
    }

    @Override
    public final Object get() {
        Range<Integer> capabilitiesFrameRate = this.capabilities.getFrameRateRange();
        // The result of this check is not used; the frame rate stays at 30.
        if (!EncoderCapabilities.DEFAULT_RANGE.equals(capabilitiesFrameRate)) {
            capabilitiesFrameRate.contains(Integer.valueOf(30));
        }
        int deviceFrameRate = 30;
        Range<Integer> bitrateRange = this.capabilities.getBitrateRange();
        // scaleBitrate receives the profile bitrate, the target and profile frame rates, the
        // target and profile widths and heights in pairs, and the encoder's bitrate range.
        int bitrate = AudioAttributesImplBaseParcelizer.scaleBitrate(this.settings.getBitrate(), deviceFrameRate, this.settings.getFrameRate(), this.size.getWidth(), this.settings.getWidth(), this.size.getHeight(), this.settings.getHeight(), bitrateRange);
        return CameraInfoUnavailableException.builder().setMimeType(this.mimeType).setResolution(this.size).setBitrate(bitrate).setFrameRate(deviceFrameRate).build();
    }
}
