/*
 * Protobuf-lite message holding a title and a subtitle, both starting empty. At class load, a
 * static default instance is created and registered with the runtime. zzg is the runtime's
 * dispatch hook: depending on the code, it returns the memoized flag, schema info, a fresh
 * instance, a builder or the default.
 */
package o;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzec;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfm;

public final class Caption extends zzec implements zzfm {
    static final Caption DEFAULT_INSTANCE;
    private int bitField;
    private byte memoizedIsInitialized;
    public String subtitle;
    public String title;

    private Caption() {
        this.memoizedIsInitialized = 2;
        this.title = "";
        this.subtitle = "";
    }

    public static Caption read() {
        return DEFAULT_INSTANCE;
    }

    static {
        DEFAULT_INSTANCE = new Caption();
        zzec.zzS(Caption.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object zzg(int n, Object object, Object object2) {
        // Codes are shifted down by one, so code 1 reaches case 0 and returns the memoized flag.
        switch (n - 1) {
            default: {
                // Any unlisted code stores whether object is non-null as the memoized flag.
                this.memoizedIsInitialized = object == null ? (byte)0 : (byte)1;
                return null;
            }
            case 4: {
                return new CaptionBuilder((byte)0);
            }
            case 3: {
                return new Caption();
            }
            case 2: {
                Object[] objectArray = new Object[]{"", "", ""};
                return zzec.zzR(DEFAULT_INSTANCE, "", objectArray);
            }
            case 0: {
                return this.memoizedIsInitialized;
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
        }
    }
}
