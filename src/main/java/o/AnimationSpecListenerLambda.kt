/*
 * Adds the animation spec and then the optional finished listener as named entries to the
 * inspector node scope's listeners on every call.
 */
package o

import kotlin.Unit
import kotlin.jvm.functions.Function2

class AnimationSpecListenerLambda(
    private val animationSpec: MotionSpec<*>,
    private val finishedListener: Function2<*, *, Unit>?,
) : Function1<Inspector.NodeScope, Unit> {

    override fun invoke(scope: Inspector.NodeScope) {
        scope.nodeScope.listeners.add(NamedValue("animationSpec", animationSpec))
        scope.nodeScope.listeners.add(NamedValue("finishedListener", finishedListener))
    }
}
