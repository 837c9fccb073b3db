/*
 * Turns a boolean into a pending result. On true it queues a session request stamped with the
 * controller's timestamp and returns its future. On false it returns an immediate null result. The
 * companion builds a modifier from a default size-animation spec and attaches inspector info only
 * when inspector settings are enabled.
 */
package o

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzef

class ExtensionsManager1(
    var controller: Session.Controller?
) : Callback, zzef {

    internal constructor() : this(null)

    override fun handle(obj: Any?): PendingResult {
        val current = controller
        return if (obj as Boolean) {
            // A true argument with a null controller throws here, so the controller must be set
            // before the handler is called.
            val timestamp = current!!.timestamp

            val callback = Resumption.Task(current)
            Session.Request(timestamp, callback).also {
                current.owner.queue.requests.add(it)
            }.future
        } else Results.immediate(null as Any?)
    }

    companion object {
        @JvmStatic
        fun withSizeAnimation(modifier: DefaultTextStyle): DefaultTextStyle {
            val spec = Specs.defaultSpec(
                0.0f,
                0.0f,
                null,
                7
            ) as MotionSpec<DrawBehindInfo>
            return ModifierFactory.composed(
                modifier,
                if (InspectorSettings.isEnabled()) {
                    AnimationSpecListenerLambda(
                        spec,
                        null
                    )
                } else InspectorSettings.noInfo(),
                ComposableContentLambda(null, spec)
            )
        }
    }
}
