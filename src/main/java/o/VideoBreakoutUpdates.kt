/*
 * Waits the configured delay when delaying is on, then records the current state.
 */
package o

import kotlinx.coroutines.delay

suspend fun VideoBreakoutController.delayedStateUpdate() {
  if (this.delayUpdate && this.settings.isDelayEnabled()) {
	delay(this.timing.delayMillis())
  }
  writeRumActionType(this.currentState())
}
