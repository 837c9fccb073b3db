package o

import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.legalrequirements.data.LegalRequirement
import java.nio.ByteBuffer
import java.util.ArrayList

interface ActivationContract {
    val buffer: ByteBuffer
    val isVisible: Boolean

    fun reset()

    fun complete(): ResultFuture<Void>
    fun isReady(): Boolean
    fun setTimeout(millis: Long)

    /**
     * Implementers must also provide the members inherited from BaseContract.View.
     */
    interface View : BaseContract.View {
        val emailInputValue: String
        val passwordInputValue: String

        fun activateWithActivationPlus(activationCode: String, activationPlus: NodeInfo.ActivationPlus)
        fun displayPasswordInputHint(passwordInputHint: String)
        fun displayEmailInputHint(emailInputHint: String)
        fun showReopenEventDialog(activationCode: String, title: String, message: String)
        fun showNoticesHtml(html: String)
        // Callers must pass a java.util.ArrayList, not any List.
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
    }

    interface Presenter : BaseContract.Presenter {
        fun onDestroy()
        fun onPasswordChanged(password: String)
        fun onLoginClicked()
        fun onEmailChanged(email: String)
    }
}
