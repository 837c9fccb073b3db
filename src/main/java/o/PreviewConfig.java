/*
 * Supplies a configuration object for one camera and output size. The frame rate is fixed at 30,
 * and the bitrate is scaled from a 14,000,000 base defined at 1280x720 to the output size, using
 * the characteristics' bitrate range.
 */
package o;

import android.util.Range;
import android.util.Size;

public final class PreviewConfig implements ValueSupplier {
    /**
     * This is the reference resolution the base bitrate applies to, not a fallback output size.
     */
    private static final Size DEFAULT_SIZE = new Size(1280, 720);
    private final String cameraId;
    private final VideoSettings characteristics;
    private final Size outputSize;

    public PreviewConfig(String cameraId, VideoSettings characteristics, Size size) {
        this.cameraId = cameraId;
        this.characteristics = characteristics;
        this.outputSize = size;
    }

    @Override
    public final Object get() {
        Range<Integer> frameRateRange = this.characteristics.getFrameRate();
        if (!VideoSettings.UNSPECIFIED_FRAME_RATE.equals(frameRateRange)) {
            frameRateRange.contains(Integer.valueOf(30));
        }
        Range<Integer> bitrateRange = this.characteristics.getBitrateRange();
        int width = this.outputSize.getWidth();
        Size size = DEFAULT_SIZE;
        // Base bitrate scaled from the default size to the output size.
        int bitrate = AudioAttributesImplBaseParcelizer.scaleBitrate(14000000, 30, 30, width, size.getWidth(), this.outputSize.getHeight(), size.getHeight(), bitrateRange);
        // The result carries the camera id, the output size, the scaled bitrate and a constant 30
        // frames per second, whatever frame range the characteristics report.
        return CameraInfoUnavailableException.builder().setCameraId(this.cameraId).setResolution(this.outputSize).setBitrate(bitrate).setFrameRate(30).build();
    }
}
