/*
 * Casts each argument to a KeyMappingEvent, stores the event's current value in the shared
 * visibility provider, then starts coroutines in the captured scope based on that new visibility.
 * When visible, press handling and the visible slide are launched; otherwise only the hidden
 * slide. All collaborators are fixed at construction and reused on every call.
 */
package o

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

internal class AnimatedVisibilityInvoker : Lambda<Any?>, Function1<Any?, Any?> {

	val scope: CoroutineScope
	val visible: ValueProvider<Boolean>
	val pressHandler: PressInteractionHandler
	val keyDetector: ValueProvider<KeyClickDetector>
	val slideMeasure: ValueProvider<SlideMeasure.Item>
	val helper: ComponentActivityHelper

	constructor(
		scope: CoroutineScope,
		visible: ValueProvider<Boolean>,
		pressHandler: PressInteractionHandler,
		keyDetector: ValueProvider<KeyClickDetector>,
		slideMeasure: ValueProvider<SlideMeasure.Item>,
		helper: ComponentActivityHelper
	) : super(1) {
		this.scope = scope
		this.visible = visible
		this.pressHandler = pressHandler
		this.keyDetector = keyDetector
		this.slideMeasure = slideMeasure
		this.helper = helper
	}

	override fun invoke(event: Any?): Any? {
		val keyEvent = event as KeyMappingEvent
		// This update must come before the isVisible check below, because the branch is chosen
		// from the value just written.
		AnimatedVisibilityState.updateVisible(visible, keyEvent.currentValue())
		// Visible: start the press handling right away and the slide for the visible state;
		// hidden: only the slide for the hidden state.
		if (AnimatedVisibilityState.isVisible(visible)) {
			// UNDISPATCHED runs press handling on the calling thread until its first suspension,
			// so it starts before invoke returns.
			scope.launch(
				start = CoroutineStart.UNDISPATCHED,
				block = pressInteractionBlock(pressHandler, keyDetector),
			)
			scope.launch(block = visibleSlideBlock(slideMeasure, helper))
		} else {
			scope.launch(block = hiddenSlideBlock(slideMeasure, helper))
		}
		return Unit
	}

}
