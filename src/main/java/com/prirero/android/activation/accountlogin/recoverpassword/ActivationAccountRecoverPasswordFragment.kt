/*
 * Shows the password-recovery page: it takes an email from the fragment arguments, hands it to a
 * presenter, and shows whatever the presenter sends back (hint, input text, error, or navigation
 * on success). onCreate must build the presenter before onCreateView, because onCreateView calls
 * it once all view fields are bound. The watcher and click listener send each edit and each
 * enabled click to the presenter, which keeps the page logic.
 */
package com.prirero.android.activation.accountlogin.recoverpassword

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.R
import com.prirero.android.activation.activationpage.ActivationPageFragment
import o.ActivationAccountRecoverPasswordPresenter
import o.ActivationAccountRecoverPasswordPresenterImpl
import o.ActivationAccountRecoverPasswordView
import o.DatadogUserInfoProvider

class ActivationAccountRecoverPasswordFragment : ActivationPageFragment(), ActivationAccountRecoverPasswordView {

    private lateinit var emailTextInput: TextInputLayout
    private lateinit var presenter: ActivationAccountRecoverPasswordPresenter
    /**
     * A single shared watcher instance, so the exact same object can be removed before it is added
     * again; each change sends the whole current text.
     */
    private val emailWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            presenter.onEmailChanged(s.toString())
        }
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing arguments bundle or key gives an empty string rather than null.
        val email = arguments?.getString(USER_EMAIL_ARG) ?: ""
        presenter = ActivationAccountRecoverPasswordPresenterImpl(email, DatadogUserInfoProvider.passwordDataModel, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_account_recover_password, null)
        titleTextView = view.findViewById(R.id.titleTextView)
        descriptionTextView = view.findViewById(R.id.descriptionTextView)
        emailTextInput = view.findViewById(R.id.emailTextInput)
        button = view.findViewById(R.id.button)
        progressBar = view.findViewById(R.id.progressBar)

        // Runs only after every view field is assigned, since the presenter may call back into the
        // display methods right away.
        presenter.onViewCreated()
        return view
    }

    override fun onStart() {
        super.onStart()
        // onStart can run many times over the fragment's life, so listener setup is written to be
        // repeated.
        initListeners()
    }

    private fun initListeners() {
        button.setOnClickListener {
            // Clicks reach the presenter only while isButtonEnabled() returns true.
            if (isButtonEnabled()) presenter.onRecoverClicked()
        }

        // Removing first keeps repeated onStart calls from adding the watcher twice, which would
        // report each edit twice.
        emailTextInput.editText?.removeTextChangedListener(emailWatcher)
        emailTextInput.editText?.addTextChangedListener(emailWatcher)
    }

    override fun displayEmailInputHint(emailInputHint: String) {
        emailTextInput.hint = emailInputHint
    }

    override fun getEmailInputValue(): String {
        // If there is no EditText, the null text becomes the string "null".
        return emailTextInput.editText?.text.toString()
    }

    override fun setEmailInputValue(email: String) {
        // If the watcher is already attached, setText fires it, so the presenter also gets
        // onEmailChanged.
        emailTextInput.editText?.setText(email)
    }

    override fun showRecoverSuccess(bundle: Bundle) {
        navigate(R.id.to_fragment_email_success, bundle)
    }

    override fun showErrorOnEmailInputField(errorMessage: String) {
        emailTextInput.isErrorEnabled = true
        emailTextInput.error = errorMessage
    }

    companion object {
        const val USER_EMAIL_ARG = "user_email"
    }
}
