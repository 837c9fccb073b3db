/*
 * Single-argument function returning a participant's pid, which can be null.
 */
package o

import com.prirero.android.ui.livestream.model.Participant
import kotlin.jvm.internal.Lambda

internal object ParticipantPidGetter : Lambda<String?>(1), Function1<Participant, String?> {
    override fun invoke(participant: Participant): String? {
        return participant.pid
    }
}
