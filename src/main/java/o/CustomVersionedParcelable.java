/*
 * Defines a message class on top of zzec holding a string name, a string value, an int version and
 * a boolean flag. A static block registers the single DEFAULT_INSTANCE with zzec.zzS. zzg answers
 * numbered requests by returning that instance, a fresh instance, a MessageBuilder, a description
 * built by zzR, or the cached initialization byte.
 */
package o;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzec;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfm;

public final class CustomVersionedParcelable extends zzec implements zzfm
{
    static final CustomVersionedParcelable DEFAULT_INSTANCE = new CustomVersionedParcelable();
    private int bitField;
    public String name;
    public String value;
    public int version;
    private boolean enabled;
    private byte memoizedIsInitialized;
    
    static {
        zzec.zzS(CustomVersionedParcelable.class, CustomVersionedParcelable.DEFAULT_INSTANCE);
    }
    
    private CustomVersionedParcelable() {
        // Starts at 2, a value that the default branch of zzg never writes, because that branch
        // stores only 0 or 1.
        this.memoizedIsInitialized = 2;
        this.name = "";
        this.value = "";
    }
    
    @Override
    public final Object zzg(final int n, final Object o, final Object o2) {
        // Cases are keyed on n - 1. So n = 1 reads the byte and n = 6 returns DEFAULT_INSTANCE,
        // while n = 2, or any n outside 1 and 3 to 6, falls into default.
        switch (n - 1) {
            default: {
                byte memoizedIsInitialized;
                if (o == null) {
                    memoizedIsInitialized = 0;
                }
                else {
                    memoizedIsInitialized = 1;
                }
                this.memoizedIsInitialized = memoizedIsInitialized;
                return null;
            }
            case 5: {
                return CustomVersionedParcelable.DEFAULT_INSTANCE;
            }
            case 4: {
                return new MessageBuilder((byte)0);
            }
            case 3: {
                return new CustomVersionedParcelable();
            }
            case 2: {
                return zzec.zzR(CustomVersionedParcelable.DEFAULT_INSTANCE, "", new Object[] { "", "", "", ValueVerifier.INSTANCE, "", "" });
            }
            case 0: {
                return this.memoizedIsInitialized;
            }
        }
    }
    
    public static CustomVersionedParcelable getDefaultInstance() {
        return CustomVersionedParcelable.DEFAULT_INSTANCE;
    }
}
