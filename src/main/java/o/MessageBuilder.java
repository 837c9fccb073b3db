/*
 * Both constructors hand the shared DefaultInstances.instance to the superclass, so every builder
 * is created against that same instance.
 */
package o;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdw;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfm;

public final class MessageBuilder extends
        zzdw implements

        zzfm {
    private MessageBuilder() {
        super(DefaultInstances.instance);
    }

    MessageBuilder(byte e) {
        super(DefaultInstances.instance);
    }
}
