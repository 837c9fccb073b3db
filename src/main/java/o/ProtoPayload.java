/*
 * Protobuf-lite message type built on the runtime's zzec base. A static block creates one shared
 * default instance and registers it. parseFrom decodes bytes against that default instance. zzg
 * answers the runtime's numbered requests.
 */
package o;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdb;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdn;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzec;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzek;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzen;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfm;

public final class ProtoPayload extends zzec<ProtoPayload, ProtoPayloadBuilder> implements zzfm {
    static final ProtoPayload DEFAULT_INSTANCE;

    private int bitField;
    private int bitField2;
    public zzek fieldInfos;
    private byte memoizedIsInitialized;
    private String rootName;
    private zzdb bytes;

    static {
        ProtoPayload defaultInstance = new ProtoPayload();
        DEFAULT_INSTANCE = defaultInstance;
        // Runs once when the class loads, so DEFAULT_INSTANCE exists before parseFrom or zzg use
        // it.
        zzec.zzS(ProtoPayload.class, defaultInstance);
    }


    private ProtoPayload() {
        this.memoizedIsInitialized = (byte) 2;
        this.fieldInfos = zzO();
        this.rootName = "";
        this.bytes = zzdb.zzb;
    }

    public static ProtoPayload parseFrom(byte[] data, zzdn registry) throws zzen {
        return (ProtoPayload) zzec.zzJ(DEFAULT_INSTANCE, data, registry);
    }

    // Protobuf-lite dispatch for the runtime's internal operations.
    @Override
    public final Object zzg(int methodToInvoke, Object arg1, Object arg2) {
        // Codes are offset by one. methodToInvoke 1 returns the memoized flag, 3 the message info,
        // 4 a fresh instance, 5 a builder and 6 the default instance. A value of 2, or any other
        // code, goes to default.
        switch (methodToInvoke - 1) {
            case 0:
                return this.memoizedIsInitialized;
            case 2:
                Object[] objArr = new Object[]{"", "", ProtoPayloadItem.class, "", ProtoPayloadKind.verifier, "", ""};
                return zzR(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ProtoPayload();
            case 4:
                return new ProtoPayloadBuilder((byte) 0);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Records 1 when arg1 is non-null and 0 when it is null, then returns null.
                this.memoizedIsInitialized = arg1 == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
