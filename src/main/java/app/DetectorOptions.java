/*
 * Holds detector settings as a protobuf-lite message whose fields start at defaults: 10
 * detections, score threshold 0.5, IoU threshold 0.05, input size 320, 4 threads and batch 2. A
 * shared default instance is registered with the runtime in the static block, and builders are
 * made from it. Package-level setters write a field and set its presence bit, and the runtime
 * creates instances through the operation dispatch.
 */
package app;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdb;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzec;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfm;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzhj;

public final class DetectorOptions extends zzec<DetectorOptions, DetectorOptionsBuilder> implements zzfm {
    static final DetectorOptions DEFAULT_INSTANCE = new DetectorOptions();
    /**
     * Presence bits: 2 marks mode as set and 0x20 marks subConfig as set.
     */
    int bitField0;
    
    DetectorSubConfig subConfig;
    private zzhj state;
    private zzeh fields = zzL();
    private String modelType = "";
    private int modelRevision = 1;
    zzdb mode = zzdb.zzb;
    private int maxDetections = 10;
    private float scoreThreshold = 0.5f;
    private float iouThreshold = 0.05f;
    private int inputSize = 320;
    
    private int numThreads = 4;
    private int maxBatch = 2;
    
    static {
        zzec.zzS(DetectorOptions.class, DEFAULT_INSTANCE);
    }

    private DetectorOptions() {
    }

    static void access$5100(DetectorOptions options, zzdb mode) {
        options.bitField0 |= 2;
        options.mode = mode;
    }

    public static DetectorOptionsBuilder newBuilder() {
        return DEFAULT_INSTANCE.zzF();
    }

    static void access$5200(DetectorOptions options, DetectorSubConfig subConfig) {
        options.subConfig = subConfig;
        options.bitField0 |= 0x20;
    }

    @Override
    public final Object zzg(final int operation, final Object first, final Object second) {
        // Answers the protobuf-lite runtime's requests, selected by operation number
        switch (operation - 1) {
            // Operation 1 maps to case 0 and answers with the byte 1.
            case 0:
                return (byte) 1;
            case 2: {
                final String s = "";
                return zzR(DEFAULT_INSTANCE, s, new Object[]{s, s, s, s, s, s, s, s, s, s, s, s, s});
            }
            // Operation 4 builds an empty message; operation 5 builds a builder.
            case 3:
                return new DetectorOptions();
            case 4:
                return new DetectorOptionsBuilder((byte) 0);
            case 5:
                return DEFAULT_INSTANCE;
            // Operation 2 maps to case 1, which has no branch, so it returns null like any unknown
            // number.
            default:
                return null;
        }
    }
}
