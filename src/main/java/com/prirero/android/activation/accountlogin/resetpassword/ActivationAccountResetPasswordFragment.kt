/*
 * Builds the reset-password form and hands the link's token to a ResetPasswordPresenter. It
 * forwards text edits and submit taps to the presenter. The presenter answers through the ListView
 * methods: it sets hints, the strength text and the match state, opens account login or shows an
 * error dialog. The base page's title, description, button and progress bar are bound here before
 * setupView runs.
 */
package com.prirero.android.activation.accountlogin.resetpassword

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import app.ResetPasswordPresenter
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.models.result.NetworkResult
import com.prirero.reraa17.R
import o.ActivationViewListener
import o.DatadogUserInfoProvider
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder

/** The password-recovery link's screen (PrireRoActivity routes the link's token here): a new password typed twice. */
class ActivationAccountResetPasswordFragment : ActivationPageFragment(), ActivationViewListener.ListView {

    private lateinit var passwordTextInput: TextInputLayout
    private lateinit var passwordDescriptionTextView: TextView
    private lateinit var passwordConfirmTextInput: TextInputLayout
    private lateinit var passwordConfirmDescriptionTextView: TextView
    private lateinit var presenter: ResetPasswordPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_account_reset_password, container, false)
        titleTextView = view.findViewById(R.id.titleTextView)
        descriptionTextView = view.findViewById(R.id.descriptionTextView)
        passwordTextInput = view.findViewById(R.id.passwordTextInput)
        passwordDescriptionTextView = view.findViewById(R.id.passwordDescriptionTextView)
        passwordConfirmTextInput = view.findViewById(R.id.passwordConfirmTextInput)
        passwordConfirmDescriptionTextView = view.findViewById(R.id.passwordConfirmDescriptionTextView)
        button = view.findViewById(R.id.button)
        progressBar = view.findViewById(R.id.progressBar)
        // A missing token argument becomes an empty string. The presenter is built only after
        // every lateinit field above is assigned, so its callbacks find them initialized.
        presenter = ResetPasswordPresenter(arguments?.getString(TOKEN_ARG) ?: "", this)
        presenter.setupView()

        // The server scores each password typed; the presenter shows the score of the one still in the field.
        passwordTextInput.editText?.doAfterTextChanged { text ->
            val password = text.toString()
            // Each edit first reports no score (null); a score is reported only when a check
            // succeeds.
            presenter.onPasswordInputChanged(null)
            // An empty field starts no check. A result counts only if the field still holds the
            // exact text that was sent. For example, if ab then abc is typed and the answer for ab
            // arrives late, it is ignored.
            if (password.isNotEmpty()) DatadogUserInfoProvider.passwordDataModel.checkPasswordStrength(password).observe(viewLifecycleOwner) { result ->
                if (result is NetworkResult.Success && getPasswordInputValue() == password) presenter.onPasswordInputChanged(result.data.score)
            }
        }
        // Only edits of the second field call onPasswordConfirmationChanged.
        passwordConfirmTextInput.editText?.doAfterTextChanged { presenter.onPasswordConfirmationChanged() }
        // Taps are ignored while the button is disabled.
        button.setOnClickListener { if (isButtonEnabled()) presenter.onSubmitClicked() }
        return view
    }

    /**
     * If editText is null, this yields the text null rather than an empty string.
     */
    override fun getPasswordInputValue(): String = passwordTextInput.editText?.text.toString()

    override fun getPasswordConfirmationInputValue(): String = passwordConfirmTextInput.editText?.text.toString()

    override fun displayPasswordDescription(description: String, colorCode: Int) {
        passwordDescriptionTextView.text = description
        // colorCode is read as a colour resource id, not a colour value.
        passwordDescriptionTextView.setTextColor(resources.getColor(colorCode))
    }

    override fun displayPasswordInputHint(passwordInputHint: String) {
        passwordTextInput.hint = passwordInputHint
    }

    override fun displayPasswordConfirmationInputHint(passwordConfirmationInputHint: String) {
        passwordConfirmTextInput.hint = passwordConfirmationInputHint
    }

    override fun displayPasswordConfirmMatch(message: String) {
        // Match and mismatch use fixed green and red rather than theme colours.
        passwordConfirmDescriptionTextView.setTextColor(Color.GREEN)
        passwordConfirmDescriptionTextView.text = message
    }

    override fun displayPasswordConfirmNotMatch(message: String) {
        passwordConfirmDescriptionTextView.setTextColor(Color.RED)
        passwordConfirmDescriptionTextView.text = message
    }

    override fun showAccountLoginFragment() = navigate(R.id.to_fragment_account_login, null)

    /**
     * The positive button's listener is empty, so tapping it only closes the dialog.
     */
    override fun showErrorDialog(title: String, message: String, positiveButtonLabel: String) {
        AlertDialogBuilder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButtonLabel) { _, _ -> }
            .create()
            .show()
    }

    companion object {
        /**
         * PrireRoActivity's password-recovery route passes the reset token under this key.
         */
        const val TOKEN_ARG = "reset_password_token"
    }
}
