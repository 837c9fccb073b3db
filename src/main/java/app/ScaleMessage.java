/*
 * A protocol-buffer-style message holding two double scale values. Its shared default instance is
 * built and registered with the base class when the class loads. zzg answers the base class's
 * numbered requests by returning new instances, builders, the default instance or the cached
 * initialization flag.
 */
package app;

public final class ScaleMessage extends com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzec implements com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfm {
    static final ScaleMessage defaultInstance;
    public double scaleX;
    public double scaleY;
    private int bitField0;
    /**
     * Starts at 2 and is overwritten with 1 or 0 by zzg's default branch, depending on whether its
     * argument is null.
     */
    private byte memoizedIsInitialized = 2;

    static {
        ScaleMessage instance = new ScaleMessage();
        defaultInstance = instance;
        com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzec.zzS(instance.getClass(), instance);
    }

    private ScaleMessage() {
    }

    // 0: initialization state, 2: message info, 3: new message, 4: new builder, 5: default instance;
    // any other operation stores the initialization state
    @Override
    public final java.lang.Object zzg(int operation, java.lang.Object argument, java.lang.Object extra) {
        switch (operation - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                Object[] objects = new Object[3];
                objects[0] = "";
                objects[1] = "";
                objects[2] = "";
                return zzR(defaultInstance, "", objects);
            case 3:
                return new ScaleMessage();
            case 4:
                return new ScaleMessageBuilder((byte) 0);
            case 5:
                return defaultInstance;
            default:
                this.memoizedIsInitialized = argument == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }

    public static ScaleMessage getDefaultInstance() {
        return defaultInstance;
    }
}
