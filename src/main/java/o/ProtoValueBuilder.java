/*
 * Builder for ProtoValue messages, seeded from ProtoValue's default instance; the byte argument is
 * ignored and only sets the constructors apart.
 */
package o;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdw;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfm;

public final class ProtoValueBuilder extends zzdw implements zzfm {
    private ProtoValueBuilder() {
        super(ProtoValue.DEFAULT_INSTANCE);
    }
    ProtoValueBuilder(byte b) {
        super(ProtoValue.DEFAULT_INSTANCE);
    }
}
