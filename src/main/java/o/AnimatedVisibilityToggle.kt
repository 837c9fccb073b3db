package o

import kotlin.jvm.internal.Lambda

internal class AnimatedVisibilityToggle : Lambda<Any?>, Function1<Any?, Any?> {

	val topAppBarValue: TopAppBarValue

	constructor(topAppBarValue: TopAppBarValue) : super(1) {
		this.topAppBarValue = topAppBarValue
	}

	override fun invoke(state: Any?): Any? {
		// Any other state type throws ClassCastException.
		val handle = state as HandleState
		// The flags are read again on every call, so the handle follows their current value.
		val flags = topAppBarValue.value()
		val flag: ButtonBits.Flag = ButtonBits.instance
		// The handle is enabled only while the masked bits are not set.
		handle.update(!ButtonBits.has(flags, ButtonBits.mask()))
		return Unit
	}

}
