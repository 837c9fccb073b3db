/*
 * Exposes a camera session configuration and declares a nested Session type that must be closeable
 * and also implement several channel, callback and handler interfaces.
 */
package o

import androidx.camera.core.impl.SessionConfig

import com.google.common.collect.MapMakerInternalMap

import java.io.Closeable

interface SessionConfigProvider {
    fun sessionConfig(): SessionConfig
    interface Session :
        SimpleChannelFlowProducer,
        Closeable,
        MapMakerInternalMap.AudioAttributesImplBaseParcelizer,
        SessionCallback, SessionHandler {
            companion object {
                /**
                 * A compile-time constant reachable through the Session type itself.
                 */
                const val viewName = "MessagingView"
            }
    }
}
