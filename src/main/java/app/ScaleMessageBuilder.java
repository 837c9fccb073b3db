/*
 * Builder for ScaleMessage; both constructors seed the base builder with ScaleMessage's shared
 * default instance.
 */
package app;

public final class ScaleMessageBuilder extends com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdw implements com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfm {
    private ScaleMessageBuilder() {
        super(ScaleMessage.defaultInstance);
    }

    /**
     * ScaleMessage.zzg calls this with 0, and the byte is ignored.
     */
    ScaleMessageBuilder(byte b) {
        super(ScaleMessage.defaultInstance);
    }
}
