/*
 * Runs as a suspending block in a coroutine scope. It checks whether the shared deserializer
 * already knows the event keyed by the e-mail.
 */
package o

import com.prirero.android.domain.data.model.node.NodeInfo
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

// Either offers to reopen an already activated event or activates it with the entered e-mail.
class ActivationPagePresenterCoroutine(private val email: String, private val presenter: ActivationEventLoginPresenter) : suspend (CoroutineScope) -> Unit {
    @Override
    override suspend fun invoke(scope: CoroutineScope) {
        val is_App_Activated_In_This_Brand: UserInfoDeserializer = DatadogUserInfoProvider.deserializer
        // Uppercasing with the English locale makes the lookup case-insensitive and avoids
        // locale-specific rules such as the Turkish dotted i.
        val email_upper_case: String = email.uppercase(Locale.ENGLISH)
        if (is_App_Activated_In_This_Brand.isEventKnown(email_upper_case)) {
            val alreadyActivated = BaseActivationPresenter.translate("instantiation.already_activated")
            val reopenActivatedEvent = BaseActivationPresenter.translate("instantiation.reopen_activated_event")
            presenter.view.showReopenEventDialog(email, alreadyActivated, reopenActivatedEvent)
        } else {
            // The ActivationPlus data pairs the activation type's pax field with the input value
            // read again from the view, rather than the email passed in.
            presenter.view.activateWithActivationPlus(email, NodeInfo.ActivationPlus(presenter.activationType.paxField, presenter.view.getEmailInputValue()))
        }
    }
}
