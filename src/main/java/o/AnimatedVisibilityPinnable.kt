/*
 * Given a ConstraintSetScope, registers the stored callback in that scope's node listeners under a
 * fixed key.
 */
package o

import kotlin.jvm.internal.Lambda

class AnimatedVisibilityPinnable : Lambda<Any?>, Function1<Any?, Any?> {

	internal val callback: Function1<Any?, Any?>

	constructor(callback: Function1<Any?, Any?>) : super(1) {
		this.callback = callback
	}

	override fun invoke(scope: Any?): Any? {
		// Any argument that is not a ConstraintSetScope makes this cast throw.
		val constraintScope = scope as ConstraintSetScope
		val nodeScope = constraintScope.nodeScope
		val function = callback
		// Registers the callback under the "onPinnableParentAvailable" key.
		nodeScope.listeners.add(ListenerEntry("onPinnableParentAvailable", function))
		return Unit
	}

}
