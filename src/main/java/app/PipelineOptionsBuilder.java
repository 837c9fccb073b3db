/*
 * Builds PipelineOptions messages in the protobuf-lite builder style. Each setter first runs zzo
 * and clears zzb when zzb is set, then calls zzj on the given nested builder and stores the result
 * through the message's package-level setter.
 */
package app;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdw;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfm;

public final class PipelineOptionsBuilder extends zzdw<PipelineOptions, PipelineOptionsBuilder> implements zzfm {
    private PipelineOptionsBuilder() {
        super(PipelineOptions.DEFAULT_INSTANCE);
    }

    public final PipelineOptionsBuilder setSettings(final PipelineSettingsBuilder settings) {
        // This check must come before the write so that zzo runs first whenever zzb is set;
        // clearing zzb lets later setters skip it.
        if (super.zzb) {
            this.zzo();
            super.zzb = false;
        }
        PipelineOptions.access$5100((PipelineOptions) super.zza, (PipelineSettings) settings.zzj());
        return this;
    }

    public final PipelineOptionsBuilder setSubConfig(final DetectorOptionsBuilder optionsBuilder) {
        if (super.zzb) {
            this.zzo();
            super.zzb = false;
        }
        PipelineOptions.access$5200((PipelineOptions) super.zza, (DetectorOptions) optionsBuilder.zzj());
        return this;
    }

    /**
     * The byte argument only selects this constructor and is ignored.
     */
    PipelineOptionsBuilder(byte unused) {
        super(PipelineOptions.DEFAULT_INSTANCE);
    }
}
