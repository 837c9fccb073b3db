/*
 * Builds a BarcodeProtoMessage starting from its DEFAULT_INSTANCE. The two setters write zzdb
 * values through the message's access methods. Each setter first calls zzo while the inherited zzb
 * flag is set, then clears the flag, so later setters skip that call. Both setters return the
 * builder, so calls can be chained.
 */
package o;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdb;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdw;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfm;

public final class ScrollStateBuilder extends zzdw implements zzfm {
    public final ScrollStateBuilder setTarget(zzdb value) {
        if (zzb) {
            zzo();
            zzb = false;
        }
        BarcodeProtoMessage.access$5200((BarcodeProtoMessage) zza, value);
        return this;
    }

    public final ScrollStateBuilder setSource(zzdb value) {
        if (zzb) {
            zzo();
            zzb = false;
        }
        BarcodeProtoMessage.access$5100((BarcodeProtoMessage) zza, value);
        return this;
    }

    private ScrollStateBuilder() {
        super(BarcodeProtoMessage.DEFAULT_INSTANCE);
    }

    ScrollStateBuilder(byte b2) {
        this();
    }
}
