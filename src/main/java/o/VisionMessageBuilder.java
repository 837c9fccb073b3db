/*
 * Builder that starts from VisionMessage's default instance; both constructors do the same, and
 * the byte-taking one is package-visible.
 */
package o;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdw;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfm;

public final class VisionMessageBuilder extends zzdw implements zzfm {
    private VisionMessageBuilder() {
        super(VisionMessage.defaultInstance);
    }

    VisionMessageBuilder(byte b) {
        super(VisionMessage.defaultInstance);
    }
}
