/*
 * Builds MlKitMessage values through the inherited zzdw machinery; both constructors, the private
 * one and the byte one that package code can reach, start from MlKitMessage.DEFAULT_INSTANCE.
 */
package o;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdw;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfm;

public final class MlKitMessageBuilder extends zzdw<MlKitMessage, MlKitMessageBuilder> implements zzfm {
    private MlKitMessageBuilder() {
        super(MlKitMessage.DEFAULT_INSTANCE);
    }

    MlKitMessageBuilder(byte b) {
        super(MlKitMessage.DEFAULT_INSTANCE);
    }
}
