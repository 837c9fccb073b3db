/*
 * Contract that reports availability and handles a PrireRoEvent, signalling completion through
 * onDone.
 */
package o

import com.prirero.android.domain.data.model.PrireRoEvent

interface EventHandler {

    suspend fun handleEvent(event: PrireRoEvent, onDone: () -> Unit)

    suspend fun isAvailable(): Boolean
}
