package o

import com.prirero.android.domain.data.model.PrireRoEvent
import java.util.concurrent.ConcurrentHashMap

/**
 * Listeners waiting for an event to become the active one; the sync screen calls and drops them
 * once it has opened that event's home.
 */
object EventActivationNotifier {
    val pendingListeners: MutableMap<PrireRoEvent, List<Listener>> = ConcurrentHashMap()

    fun interface Listener {
        fun onEventActive(event: PrireRoEvent)
    }
}
