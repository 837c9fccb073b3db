/*
 * Collects an email address during account activation and passes every edit to a presenter. The
 * presenter decides whether to show an error, go to the password or account-creation screen, or
 * add policy views and notices. The presenter is built in onCreate with this fragment as its view,
 * so it exists before onCreateView calls onViewCreated. Listeners are attached in onStart, and the
 * field's current value is sent again in onResume. A yes/no dialog can instead start activation
 * with a code by navigating to the sync screen.
 */
package com.prirero.android.activation.accountlogin.login

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController

import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.R
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.dialogs.YesNoDialog
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.legalrequirements.data.LegalRequirement

import java.util.ArrayList

import o.AccountActivationPresenter
import o.AccountLoginContract.Presenter as ActivationAccountLoginPresenter
import o.AccountLoginContract.View as ActivationAccountLoginView
import shared.AppConfig

class ActivationAccountLoginFragment : ActivationPageFragment(), ActivationAccountLoginView {

    private lateinit var presenter: ActivationAccountLoginPresenter

    private lateinit var emailTextInput: TextInputLayout
    private lateinit var prireRoPolicyContainer: LinearLayout
    private lateinit var noticesHtml: TextView

    /**
     * Forwards each change of the field's text to the presenter; the other two callbacks are left
     * empty on purpose.
     */
    private val emailTextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            presenter.onEmailChanged(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun afterTextChanged(s: Editable) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance, before any view exists; every later lifecycle method
        // relies on it being set.
        presenter = AccountActivationPresenter(
            AppConfig.getDeepLinkScheme(),
            ActivationAccountLoginFragment@this
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_account_login_manual_activation, null)

        emailTextInput = root.findViewById(R.id.emailTextInput)
        prireRoPolicyContainer = root.findViewById(R.id.prireRoPolicyContainer)
        // button and progressBar are inherited from ActivationPageFragment and must be assigned
        // here before the presenter drives them.
        button = root.findViewById(R.id.button)
        progressBar = root.findViewById(R.id.progressBar)
        noticesHtml = root.findViewById(R.id.noticesHtml)

        // Called only after all views are looked up, since the presenter may call back into the
        // show and display methods that touch them.
        presenter.onViewCreated()

        return root
    }

    override fun onStart() {
        super.onStart()
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        // Sends the text the field holds on return to the screen, so the presenter's state matches
        // it even if no edit fired the watcher.
        presenter.onEmailChanged(getEmailInputValue())
    }

    private fun initListeners() {
        // Taps are ignored while isButtonEnabled is false.
        button.setOnClickListener { if (isButtonEnabled) presenter.onActivateClicked() }

        // onStart can run many times; removing first keeps a single watcher attached, so each edit
        // reaches the presenter once.
        emailTextInput.editText?.removeTextChangedListener(emailTextWatcher)
        emailTextInput.editText?.addTextChangedListener(emailTextWatcher)
    }

    override fun showNoticesHtml(html: String) {
        with(noticesHtml) {
            visibility = View.VISIBLE
            // FROM_HTML_MODE_COMPACT exists from API 24, so older versions use the one-argument
            // overload; LinkMovementMethod makes links tappable.
            text = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
            } else {
                Html.fromHtml(html)
            })
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun getEmailInputValue() = emailTextInput.editText?.text.toString()

    override fun displayEmailInputHint(emailInputHint: String) {
        with(emailTextInput) {
            hint = emailInputHint
            // Also set as the content description so accessibility services announce the same
            // text.
            editText?.contentDescription = emailInputHint
        }
    }

    override fun showErrorOnEmailInputField(errorMessage: String) {
        emailTextInput.run {
            isErrorEnabled = true
            error = errorMessage
        }
    }

    override fun showExistingAccount(email: String) {
        // Both account destinations receive the email under the same "user_email" key.
        navigate(R.id.to_fragment_account_password, bundleOf("user_email" to email))
    }

    override fun showNewAccount(email: String) {
        navigate(R.id.to_fragment_account_create, bundleOf("user_email" to email))
    }

    fun showReopenEventDialog(activationCode: String, title: String, message: String) {
        // Yes starts activation with the given code; No tells the presenter the activation was
        // cancelled.
        val onYesClicked = DialogInterface.OnClickListener { _, _ -> activateWithActivationCode(activationCode) }
        val onNoClicked = DialogInterface.OnClickListener { _, _ -> presenter.onActivationCancelled() }

        YesNoDialog().showSelf(childFragmentManager, title, message, onYesClicked, onNoClicked)
    }

    fun activateWithActivationCode(activationCode: String) {
        // Marks the sync as neither opened from the event list nor an invitation.
        val syncParams = SyncParams.openedFromEventList(false).isAnInvitation(false)
        findNavController().navigate(SyncFragment.syncFragmentDirections(activationCode, null, null, syncParams, null))
    }

    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        // Each call appends a new view, so repeated calls add policies after the earlier ones.
        val policyView = createPrireRoPolicyView(legalRequirements)
        prireRoPolicyContainer.addView(policyView)
    }

    /**
     * Only relays the change; the presenter keeps the policy state.
     */
    override fun onPolicyCheckBoxClicked() {
        presenter.onPolicyChanged()
    }
}
