/*
 * Builder for ProtoRecord messages, seeded from ProtoRecord's default instance; the byte argument
 * is ignored and only sets the constructors apart.
 */
package o;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdw;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfm;

public final class ProtoRecordBuilder extends zzdw implements zzfm {
    private ProtoRecordBuilder() {
        super(ProtoRecord.DEFAULT_INSTANCE);
    }
    ProtoRecordBuilder(byte b) {
        super(ProtoRecord.DEFAULT_INSTANCE);
    }
}
