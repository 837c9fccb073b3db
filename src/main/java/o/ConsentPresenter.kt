/*
 * Declares the consent screen contract: a presenter that handles a ComponentParser, a view it
 * drives to show field errors, notice HTML, email input text, activation screens and policy lists,
 * and a listener that receives message payloads and a completion call.
 */
package o

import android.os.Bundle

import com.prirero.android.legalrequirements.data.LegalRequirement

import java.util.ArrayList

interface ConsentPresenter : BasePresenter {

    interface ConsentView : BaseContract.Screen.View {

        fun showErrorOnTextInputField(errorMessage: String)

        fun showNoticesHtml(html: String)

        fun displayEmailInputDescription(emailInputDescription: String)

        fun displayEmailInputHint(emailInputHint: String)

        fun getEmailInputValue(): String

        fun showActivationForm(bundle: Bundle)

        fun showActivationSuccess(bundle: Bundle)

        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)

    }

    interface ConsentMessages : BaseContract.Screen.Listener {

        fun onMessage(payload: String)

        fun onDone()

    }

    fun handle(componentParser: ComponentParser): Boolean

}
