package o

import androidx.lifecycle.Lifecycle
import com.prirero.android.activation.account.DsInvitationTokenResponse
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EncryptedBatchReaderWriter(
    private val clientId: String,
    private val email: String,
    val view: `BatchFileOrchestrator$BatchFileFilter`.write,
) : `PlainBatchFileReaderWriter$Companion`(view, DatadogUserInfoProvider.AudioAttributesImplApi26Parcelizer()), `BatchFileOrchestrator$BatchFileFilter`.read {
    private val activationType: ActivationInfo.ActivationType = `MediaBrowserCompat$ItemReceiver`(ActivationInfo.Type.AccountLogin.id)
    private val passwordSubmitAction: Lazy<`FontFamilyResolverImpl$createDefaultTypeface$1`<NetworkResult<*>>> = lazy {
        `FontFamilyResolverImpl$createDefaultTypeface$1`<NetworkResult<*>> { networkResult ->
            when (networkResult) {
                is NetworkResult.Success -> {
                    val data = networkResult.data as DsInvitationTokenResponse
                    if (data.error.isNullOrEmpty()) {
                        val lifecycle: Lifecycle = this@EncryptedBatchReaderWriter.view.getLifecycleOwner().getLifecycle()
                        (AudioAttributesImplBaseParcelizer.write(lifecycle) as CoroutineScope).launch(
                            CoroutineErrorHandler(CoroutineExceptionHandler.Key),
                            block = LoginSubmitCoroutine(data.token, this@EncryptedBatchReaderWriter),
                        )
                    } else {
                        showWrongPasswordError()
                    }
                }

                is NetworkResult.Error -> {
                    getFirstInputTime.RemoteActionCompatParcelizer(networkResult.exception)
                    showWrongPasswordError()
                }

                is NetworkResult.Loading -> {
                    getFirstInputTime.IconCompatParcelizer("account sing in...")
                }
            }
        }
    }

    override fun AudioAttributesCompatParcelizer() {
        this.view.disableButton()
        this.view.hideProgressBar()
        this.view.displayPasswordInputHint(AudioAttributesImplBaseParcelizer(this.activationType.passwordPlaceholder ?: "activation.account_login_screen.password_placeholder"))
        this.view.displayButtonText(AudioAttributesImplBaseParcelizer(this.activationType.loginButtonTitle ?: "activation.account_login_screen.login_button_title"))
        this.view.displayForgotPasswordText(AudioAttributesImplBaseParcelizer(this.activationType.forgottenPasswordLabel ?: "activation.account_login_screen.forgotten_password_label"))
    }

    override fun RemoteActionCompatParcelizer() {
        this.view.showRecoverPasswordFragment(this.email)
    }

    override fun read() {
        if (getMessage.IconCompatParcelizer()) {
            this.view.hideButton()
            this.view.hideForgotPasswordText()
            this.view.showProgressBar()
            `setViewTrackingStrategy$dd_sdk_android_release`.write().signIn(this.email, this.view.getPasswordInputValue(), `MediaBrowserCompat$MediaItem`(), this.clientId).write(this.view.getLifecycleOwner(), this.passwordSubmitAction.value)
        } else {
            this.view.showNoInternetDialog()
        }
    }
    fun showWrongPasswordError() {
        this.view.hideProgressBar()
        this.view.showButton()
        this.view.showForgotPasswordText()
        this.view.showErrorOnPasswordInputField(AudioAttributesImplBaseParcelizer(this.activationType.accountLoginWrongPassword ?: "activation.account_login_screen.wrong_password"))
    }

    override fun IconCompatParcelizer() {
        if (!this.view.getPasswordInputValue().isBlank()) {
            this.view.enableButton()
        } else {
            this.view.disableButton()
        }
    }
}
