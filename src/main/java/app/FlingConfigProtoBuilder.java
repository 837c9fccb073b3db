/*
 * Fluent builder that starts from FlingConfigProto.DEFAULT_INSTANCE and sets its fling listener
 * from a FlingListenerProtoBuilder, returning itself for chaining.
 */
package app;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdw;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfm;

public final class FlingConfigProtoBuilder extends zzdw implements zzfm {
    private FlingConfigProtoBuilder() {
        super(FlingConfigProto.DEFAULT_INSTANCE);
    }

    public final FlingConfigProtoBuilder setFlingListener(FlingListenerProtoBuilder builder) {
        // While zzb is set, zzo() runs and the flag is cleared before zza is changed, so this
        // guard precedes every write.
        if (this.zzb) {
            zzo();
            this.zzb = false;
        }
        FlingConfigProto.access$5100((FlingConfigProto) this.zza, (FlingListenerProto) builder.zzj());
        return this;
    }

    FlingConfigProtoBuilder(byte b) {
        super(FlingConfigProto.DEFAULT_INSTANCE);
    }
}
