/*
 * Keeps an hd built from this holder, a parent component and a native layer descriptor. It
 * forwards named layer-info requests to that object's a method while holding the holder's lock, so
 * these requests run one at a time.
 */
package o;

import com.pspdfkit.instant.internal.jni.NativeServerDocumentLayer;
import com.pspdfkit.internal.hd;

public final class LayerHolder {

    /**
     * The layer cache.
     */
    public final hd layerCache;

    /**
     * Creates a new layer holder.
     */
    LayerHolder(DocumentComponent parent, NativeServerDocumentLayer nativeDescriptor) {
        this.layerCache = new hd(this, parent, nativeDescriptor);
    }

    public LoadingInfo<LayerInfo> getLayerInfo(String layerName) {
        synchronized (this) {
            return this.layerCache.a(layerName);
        }
    }
}
