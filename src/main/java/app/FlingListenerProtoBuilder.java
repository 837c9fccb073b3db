/*
 * Fluent builder for FlingListenerProto, starting from its DEFAULT_INSTANCE. It has setters for
 * minimum and maximum velocity, mode and state, and each returns the builder for chaining. Every
 * setter first runs the same zzb and zzo() guard, then writes into zza through one of
 * FlingListenerProto's access methods.
 */
package app;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdw;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfm;

public final class FlingListenerProtoBuilder extends zzdw implements zzfm {
    private FlingListenerProtoBuilder() {
        super(FlingListenerProto.DEFAULT_INSTANCE);
    }

    public final FlingListenerProtoBuilder setMinVelocity(float f) {
        if (this.zzb) {
            zzo();
            this.zzb = false;
        }
        // Minimum velocity goes through access$5100 and maximum through access$5200. They are
        // separate calls, so neither setter compares the two values.
        FlingListenerProto.access$5100((FlingListenerProto) this.zza, f);
        return this;
    }

    public final FlingListenerProtoBuilder setState(int i) {
        if (this.zzb) {
            zzo();
            this.zzb = false;
        }
        FlingListenerProto.access$5500((FlingListenerProto) this.zza, i);
        return this;
    }

    public final FlingListenerProtoBuilder setMaxVelocity(float f) {
        if (this.zzb) {
            zzo();
            this.zzb = false;
        }
        FlingListenerProto.access$5200((FlingListenerProto) this.zza, f);
        return this;
    }

    public final FlingListenerProtoBuilder setMode(int i) {
        if (this.zzb) {
            zzo();
            this.zzb = false;
        }
        FlingListenerProto.access$5400((FlingListenerProto) this.zza, i);
        return this;
    }

    FlingListenerProtoBuilder(byte b) {
        super(FlingListenerProto.DEFAULT_INSTANCE);
    }
}
