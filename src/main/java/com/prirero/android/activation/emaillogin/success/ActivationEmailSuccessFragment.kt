/*
 * Shows the screen after an activation email is sent, in one of two layouts: an open-email button
 * with a question, or a PIN entry built from a DigitView. onCreate builds the presenter and loads
 * its arguments. onCreateView then inflates the layout picked by the showPinLayout flag, binds the
 * widgets and has the presenter fill them. onStart wires click listeners, and onResume focuses the
 * PIN input. A resend countdown runs as a coroutine in the application scope and is cancelled in
 * onDestroyView.
 */
package com.prirero.android.activation.emaillogin.success

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.button.MaterialButton
import com.prirero.android.R
import com.prirero.android.activation.activationpage.ActivationPageFragment

import androidx.core.content.ContextCompat
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import app.ErrorDialogs
import app.ResendEmailContract
import app.ResendEmailPresenter
import common.ApplicationScope
import o.DigitView
import o.ShowKeyboardRunnable
import shared.AppConfig

class ActivationEmailSuccessFragment : ActivationPageFragment(), ResendEmailContract.View, DigitView.Listener {
    internal lateinit var presenter: ResendEmailContract.Presenter
    internal lateinit var resendTextView: TextView
    private lateinit var questionTextView: TextView
    private lateinit var openEmailLabel: TextView
    private lateinit var invalidPinTextView: TextView
    /**
     * Read by onCreateView, so it only takes effect if showPinLayout() is called before inflation.
     * It also decides which lateinit views get bound: the PIN layout binds invalidPinTextView and
     * openEmailLabel, the other binds questionTextView and the base-class button, so touching the
     * unbound ones throws.
     */
    private var showPinLayout: Boolean = false
    private var digitView: DigitView? = null
    private var resendCountDownJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here rather than in onCreateView so the presenter exists, with arguments loaded,
        // before populateView is called.
        presenter = ResendEmailPresenter(AppConfig.getDeepLinkScheme(), arguments, this)
        presenter.loadArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        var fragmentView: View
        if (showPinLayout) {
            fragmentView = inflater.inflate(R.layout.fragment_email_activation_success_pin, null)

            invalidPinTextView = fragmentView.findViewById(R.id.invalidPin)

            val container: ViewGroup = fragmentView.findViewById(R.id.digit_placeholder)
            digitView = DigitView(requireActivity(), this)

            openEmailLabel = fragmentView.findViewById(R.id.openEmailLabel)

            // The DigitView builds its own root view, which is hosted inside the placeholder
            // container of the inflated layout.
            container.addView(digitView?.rootView)

        } else {
            fragmentView = inflater.inflate(R.layout.fragment_email_activation_success, null)

            questionTextView = fragmentView.findViewById(R.id.question)

            setButton(fragmentView.findViewById<MaterialButton>(R.id.openEmailButton))
        }

        setTitleTextView(fragmentView.findViewById(R.id.title))
        setDescriptionTextView(fragmentView.findViewById(R.id.description))
        setProgressBar(fragmentView.findViewById(R.id.progressBar))
        resendTextView = (fragmentView.findViewById(R.id.resend))


        // Runs only after every widget is bound, because the presenter answers through the display
        // and show methods that write to those widgets.
        presenter.populateView()

        return fragmentView
    }

    override fun showPinLayout() {
        showPinLayout = true;
    }

    override fun onStart() {
        super.onStart()

        initListeners()
    }

    override fun onResume() {
        super.onResume()
        if (showPinLayout) {
            // Focus goes to the hidden text field that takes the typed digits; the keyboard
            // runnable is posted so it runs after the view is attached.
            digitView?.let { view ->
                val hiddenTextView = view.holder.hiddenDigitText
                hiddenTextView.requestFocus()
                hiddenTextView.post(ShowKeyboardRunnable(hiddenTextView))
            }
        }

    }

    private fun initListeners() {

        if (showPinLayout) {
            openEmailLabel.setOnClickListener { presenter.onOpenEmailClicked() }
        } else {
            // button is the one handed to setButton in onCreateView, and it exists only in the
            // non-PIN layout.
            button.setOnClickListener { presenter.onOpenEmailClicked() }
        }

        resendTextView.setOnClickListener { presenter.onResendClicked() }
    }

    override fun displayQuestionText(question: String) {
        questionTextView.text = question
    }

    override fun displayOpenEmailText(open: String?) {
        if (showPinLayout) {
            openEmailLabel.text = open
            openEmailLabel.setTextColor(buttonBackgroundColor)
        } else {
            button.text = open
            button.setBackgroundColor(buttonBackgroundColor)
            button.setTextColor(buttonFontTextColor)
        }
    }

    override fun displayResendText(resend: String?) {
        resendTextView.text = resend
        resendTextView.setTextColor(buttonBackgroundColor)
    }

    override fun showResendText() {
        resendTextView.visibility = View.VISIBLE
    }

    override fun hideResendText() {
        resendTextView.visibility = View.GONE
    }

    override fun openEmailApp() {
        try {
            // Opens the app registered for the email category instead of a specific message. If no
            // activity can handle it, the exception becomes a short toast.
            val emailAppIntent: Intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL)
            emailAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(emailAppIntent)
        } catch (exception: Exception) {
            Toast.makeText(requireActivity(), "Default email app not found", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * A full PIN goes to the presenter for validation, while any edit clears a previous error
     * state.
     */
    override fun onDigitsComplete(digits: CharSequence) {
        presenter.validateEmailPin(digits)
    }

    override fun onDigitsChange(digits: CharSequence) {
        hideInvalidCodeLayout()
    }

    override fun showInvalidCodeLayout() {
        invalidPinTextView.visibility = View.VISIBLE

        digitView?.let {
            // A single drawable instance is shared as the background of every digit box.
            val drawable = it.context.getDrawable(R.drawable.digit_box_error)
            for (digitBox: TextView in it.digitBoxes) {
                digitBox.background = drawable
            }
        }
    }

    fun hideInvalidCodeLayout() {
        // INVISIBLE rather than GONE keeps the message's space, so the layout does not jump when
        // the error shows again.
        invalidPinTextView.visibility = View.INVISIBLE

        digitView?.let {
            val drawable = it.context.getDrawable(R.drawable.digit_box)
            for (digitBox: TextView in it.digitBoxes) {
                digitBox.background = drawable
            }
        }
    }

    override fun startResendCountDown(label: String?, countDownStartSecond: Int) {
        // Ticks once per second, keeping the resend link disabled until the countdown reaches zero
        resendCountDownJob?.cancel()
        resendCountDownJob = ApplicationScope.scope.launch {
            var timeLeft = countDownStartSecond

            // With a start value of zero or less, nothing changes, and the link keeps its current
            // text and clickability.
            if (timeLeft <= 0) return@launch

            delay(1000)

            // With a start value of 3, after one second it shows "label (00:02)", then "(00:01)",
            // then "(00:00)". At zero it makes the link clickable again, asks the presenter for
            // the normal resend text, and ends.
            do {
                timeLeft -= 1
                resendTextView.isClickable = false
                resendTextView.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gray_mid))
                resendTextView.text = "$label (${DateUtils.formatElapsedTime(timeLeft.toLong())})"

                if (timeLeft == 0) {
                    resendTextView.isClickable = true
                    presenter.updateResendText()
                }

                if (timeLeft <= 0) return@launch
                delay(1000)

            } while (true)


        }

    }

    override fun displayInvalidCodeText(invalidMessage: String) {
        invalidPinTextView.text = invalidMessage
    }

    override fun clearPinFields(millisBeforeExecution: Long) {
        // The Handler is bound to the looper of the calling thread. If the view was destroyed
        // before the delay ends, digitView is null and nothing is cleared.
        Handler().postDelayed({
            digitView?.let { view ->
                for (digitBox: TextView in view.digitBoxes) {
                    digitBox.text = ""
                }
                // The hidden field is also cleared, so that the next typed digits start from an
                // empty code.
                view.holder.hiddenDigitText.text = ""
            }
        }, millisBeforeExecution)

    }

    // Maps the HTTP status code of the backend error to an error dialog
    override fun showBackEndErrorDialog(errorCode: Int, i18nKey: String?) {
        // Several status codes share a key. Any code not listed, including other 4xx and 5xx
        // values, falls through to the general assistance dialog.
        when (errorCode) {
            400 -> ErrorDialogs.show(childFragmentManager, 1150, "instantiation.invalid_activation_code", null)
            401 -> ErrorDialogs.show(childFragmentManager, 1152, "instantiation.invalid_activation_code", null)
            500 -> ErrorDialogs.show(childFragmentManager, 1158, "instantiation.activation_assistance", null)
            502 -> ErrorDialogs.show(childFragmentManager, 1157, "instantiation.activation_assistance", null)
            504 -> ErrorDialogs.show(childFragmentManager, 1156, "instantiation.activation_assistance", null)
            405 -> ErrorDialogs.show(childFragmentManager, 1151, "instantiation.manifest_incompatibility", null)
            412 -> ErrorDialogs.show(childFragmentManager, 1151, "instantiation.manifest_incompatibility", null)
            else -> ErrorDialogs.show(childFragmentManager, 1154, "instantiation.activation_assistance", null)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the DigitView and cancelling the countdown stops the coroutine from writing to
        // the views of a destroyed layout.
        digitView = null
        resendCountDownJob?.cancel()
        resendCountDownJob = null
    }
}
