/*
 * Bundles four optional transition settings, all defaulting to null, with data-class equality and
 * copy.
 */
package o

data class TransitionData(
    val fade: CameraPause? = null,
    val slide: RecorderAudioState? = null,
    val changeSize: LifecycleOwnerHolder? = null,
    val scale: CameraUnbind? = null,
)
