/*
 * Exposes a session configuration's session list as LiveData and its event flow as a SharedFlow,
 * next to an OpenTok session holder and a one-shot event. The nested Creator builds presenters
 * from its stored credentials, and these presenters always get the default config.
 */
package app

import androidx.lifecycle.LiveData
import com.opentok.android.Session
import kotlinx.coroutines.flow.SharedFlow

class VideoSessionPresenter(
        val token: String,
        val apiKey: String,
        val sessionId: String,
        val config: SessionConfig = SessionConfigProvider.defaultConfig()
) : CoroutinePresenter() {

    val session: ActivationResultHolder<Session> = ActivationResultHolder()

    val activeSessions: LiveData<List<ActiveSession>> = FlowLiveDataConverter.toLiveData(
            config.sessionsFlow
    )

    val events: SharedFlow<SessionConfig.Event> = config.eventsFlow

    val handler: OneShotEvent<Void> = OneShotEvent()

    class Creator(
            private val token: String,
            private val apiKey: String,
            private val sessionId: String) : PresenterProvider.PresenterFactory {

        // Ignores c and always returns a VideoSessionPresenter cast to T, so a mismatched class
        // fails only where the result is used.
        @Suppress("UNCHECKED_CAST")
        override fun <T : CoroutinePresenter> create(c: Class<T>) =
                VideoSessionPresenter(token, apiKey, sessionId) as T

        override fun create(c: Class<*>, args: CreationArgs): CoroutinePresenter {
            return ViewModelCreator.createWithArgs(this, c, args)
        }
    }
}
