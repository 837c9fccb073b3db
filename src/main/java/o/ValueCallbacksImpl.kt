/*
 * Adapts three plain lambdas to the ValueCallbacks interface: onChanged forwards its boolean to
 * the change lambda, while onStart and onEnd each invoke their own zero-argument lambda.
 */
package o

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

class ValueCallbacksImpl internal constructor(
    private val changeCallback: Function1<Boolean, Unit>,
    private val startCallback: Function0<Unit>,
    private val endCallback: Function0<Unit>
) : ValueCallbacks {
    override fun onChanged(value: Boolean) {
        changeCallback.invoke(value)
    }

    override fun onStart() {
        startCallback.invoke()
    }

    override fun onEnd() {
        endCallback.invoke()
    }
}
