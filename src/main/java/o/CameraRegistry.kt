/*
 * Holds cameras by id behind one lock, fills them from a factory and hands out snapshots; the
 * companion attaches layout-id modifiers and reads a measured element's parent-data value.
 */
package o

import androidx.camera.core.CameraUnavailableException
import androidx.camera.core.InitializationException
import androidx.camera.core.impl.CameraInternal
import java.util.HashSet
import java.util.LinkedHashSet

class CameraRegistry  {
    // Lock for synchronizing access to state.
    private val lock = Object()

    /**
     * Keyed by camera id; a repeated id from the factory replaces the earlier camera.
     */
    private val cameras = mutableMapOf<String, CameraInternal>()
    private val cameraSet: MutableSet<CameraInternal> = HashSet()

    /**
     * Returns available [CameraInternal] that have been added to the registry.
     */
    val availableCameras: LinkedHashSet<CameraInternal>
        get() {
            synchronized(
                lock
            ) {
                // Copies the values while holding the lock, so callers can iterate the snapshot
                // while addCameras runs; order follows insertion order.
                return LinkedHashSet(
                    cameras.values
                )
            }
        }
    @Throws(InitializationException::class)
    fun addCameras(factory: Sum) {
        synchronized(lock) {
            // If the factory fails partway, cameras added before the failure stay in the map and
            // the error surfaces as InitializationException.
            try {
                for (cameraId in factory.availableCameraIds()) {
                    cameras.put(cameraId, factory.getCamera(cameraId))
                }
            } catch (e: CameraUnavailableException) {
                throw InitializationException(e)
            }
        }
    }

    companion object {
        @JvmStatic
        fun attach(
            modifier: ModifierChain,
            layoutId: Any
        ): ModifierChain {
            // Inspector info is an empty block when the flag is on, otherwise whatever
            // noInspectorInfo supplies.
            val inspectorInfo: (Inspection.Info) -> Unit = if (FeatureFlags.isInspectorInfoEnabled()) {
                {}
            } else {
                FeatureFlags.noInspectorInfo()
            }
            return modifier.then(LayoutIdModifier(layoutId, inspectorInfo))
        }

        @JvmStatic
        fun MeasuredElement.currentValue(): Any? {
            val parentData = parentData()
            // Yields null when the parent data does not implement ValueSupplier.
            return (parentData as? ValueSupplier)
                ?.value()
        }
    }
}
