package o

import com.prirero.android.domain.data.model.PrireRoEvent

/**
 * Renews the server session of an event (SessionRenewer); TokenAuthenticator asks it whether a
 * request may be retried.
 */
interface RenewSessionUseCase {
    suspend fun invoke(): Boolean

    suspend fun invoke(event: PrireRoEvent, onError: (() -> Unit)?)
}
