/*
 * Declares interfaces only, with no behavior of its own. View lists display operations (toasts,
 * errors, hints, fingerprint text, hiding or disabling parts) plus dismiss with an Attacher;
 * Screen lists start, stop, enable, confirm, submit and reset calls.
 */
package o

import com.prirero.android.PrireRoActivity

interface PasswordContract {
	interface View {
		interface Callback {
			fun run()
		}
		fun disableTouchListener()
		fun showToastMessage(message: String)
		fun showFingerprintDialogOnResume(isFirstRun: Boolean)
		fun disableFingerprintAuth()
		/**
		 * The Attacher given here attaches to a PrireRoActivity.
		 */
		fun dismiss(attacher: Attacher)
		fun disableRecoverPassword()
		fun showFingerprintText(text: String)
		fun showPasswordHint(hint: String)
		fun setToolbarMenuResetMode()
		fun clearError()
		fun hidePasswordField()
		fun showError(error: String)
		fun showEditCodeText(message: String)
		fun showAlertText(message: String)
		fun showForgotPasswordText(message: String)
		interface Attacher {
			fun attach(activity: PrireRoActivity)
		}
	}
	suspend fun perform(scope: `EnterExitTransitionKt$slideOutVertically$2`, value: Float): Float
	interface Screen {
		fun start()
		fun stop()
		/**
		 * The parameter is nullable, so implementers must handle null besides true and false.
		 */
		fun setEnabled(enable: Boolean?)
		fun confirm()
		fun submit(message: String)
		fun reset()
	}
}
