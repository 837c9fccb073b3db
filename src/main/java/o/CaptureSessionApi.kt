/*
 * Declares a capture session contract with two nested view contracts, one for an email form and
 * one for an account check screen. The session side exposes its item list and its SessionConfig,
 * and it can open, create a session on a CameraDevice, start with a config and stop.
 */
package o

import android.hardware.camera2.CameraDevice
import androidx.camera.core.impl.SessionConfig
import com.prirero.android.legalrequirements.data.LegalRequirement

interface CaptureSessionApi {

    interface EmailFormView : ScreenContract.BaseView {

        fun setEmailValue(email: String)

        fun showLoading()

        fun hideLoading()
    }

    interface AccountCheckView : ScreenContract.BaseScreen {

        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)

        fun displayEmailInputHint(emailInputHint: String)

        fun getEmailInputValue(): String

        fun showErrorOnEmailInputField(errorMessage: String)

        fun showExistingAccount(email: String)

        fun showNewAccount(email: String)

        fun showNoticesHtml(html: String)

    }

    fun getItems(): List<CaptureItem>
	fun clearItems()
    fun setItems(list: List<CaptureItem>)
    fun getSessionConfig(): SessionConfig
    /**
     * Both open and createSession yield a PendingResult<Void?>, so completion carries no value.
     */
    fun open(leakingSurface: Boolean): PendingResult<Void?>
    fun createSession(sessionConfig: SessionConfig, device: CameraDevice, statePromiseCompleter: SessionOpener?): PendingResult<Void?>
    fun stop()
    fun start(sessionConfig: SessionConfig)
}
