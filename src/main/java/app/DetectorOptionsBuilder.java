/*
 * Builds DetectorOptions messages starting from DetectorOptions.DEFAULT_INSTANCE, with setters
 * that each write one field into zza and return the builder for chaining. Before each write, zzo()
 * is called and zzb cleared if zzb was set.
 */
package app;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdb;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdw;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfm;

/**
 * Builder for {@link DetectorOptions} messages.
 */
public final class DetectorOptionsBuilder extends
        zzdw<DetectorOptions, DetectorOptionsBuilder> implements
        zzfm {
    private DetectorOptionsBuilder() {
        super(DetectorOptions.DEFAULT_INSTANCE);
    }


    public final DetectorOptionsBuilder setInputSize(zzdb value) {
        if (zzb) {
            zzo();
            zzb = false;
        }
        DetectorOptions.access$5100((DetectorOptions) zza, value);
        return this;
    }



    public final DetectorOptionsBuilder setIouThreshold(IouThresholdBuilder value) {
        if (zzb) {
            zzo();
            zzb = false;
        }
        // zzj() is called on the given builder, and its result, cast to IouThreshold, is what gets
        // stored.
        DetectorOptions.access$5200((DetectorOptions) zza, (IouThreshold) value.zzj());
        return this;
    }

    /**
     * The byte argument is unused; this starts from the default instance just like the private
     * constructor.
     */
    DetectorOptionsBuilder(byte b) {
        super(DetectorOptions.DEFAULT_INSTANCE);
    }
}
