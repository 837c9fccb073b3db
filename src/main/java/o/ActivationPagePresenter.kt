/*
 * Builds the activation list screen. It asks the view for one button per page in the shared
 * activation info, then sets the list title and description. When a button is selected, it hands
 * off to the inherited showPage.
 */
package o

import com.prirero.android.models.ActivationInfo

class ActivationPagePresenter private constructor(private val view: CaptureResultData.ActivationButtonView,
                                                  locator: DatadogUserInfoProvider)
    : BaseActivationPresenter(view, locator), CaptureResultData.ActivationPageController {

  /**
   * Callers supply only the view. The locator defaults to the DatadogUserInfoProvider object.
   */
  constructor(view: CaptureResultData.ActivationButtonView) : this(view, DatadogUserInfoProvider)

  /**
   * Adds one button per activation page and shows the list title and description of the first page.
   */
  override fun populateActivationList() {
    val activationInfo = BaseActivationPresenter.activationInfo

    activationInfo.pages.forEachIndexed { index, page ->
      val label: String =
          if (page.activationButtonTitle?.isNotBlank() == true)
            translate(page.activationButtonTitle!!)
          else
            // Fallback to the translated default label of the page type
            when (page.type) {
              ActivationInfo.Type.AccountLogin.id -> translate("activation.account_login_screen.activation_button_title")
              ActivationInfo.Type.PublicLogin.id -> translate("activation.public_login_screen.activation_button_title")
              ActivationInfo.Type.Standard.id -> translate("activation.email_login_screen.activation_button_title")
              ActivationInfo.Type.ThirdPartyLogin.id -> translate("activation.tpl_login_screen.activation_button_title")
              ActivationInfo.Type.Sso.id -> translate("activation.sso_login_screen.activation_button_title")
              ActivationInfo.Type.StandardPlus.id -> translate("activation.event_login_screen.activation_button_title")
              else -> "NO SUCH ACTIVATION LABEL"
            }
      // The index goes with the button so the list position can be identified when it is selected.
      view.addButton(label, page.type, index)
    }

    // Only pages[0] is read, so this needs at least one page. A null list title falls back to the
    // default key.
    view.displayTitleText(translate(activationInfo.pages[0].activationListTitle
        ?: "activation.activation_list_screen.activation_list_title"))
    view.displayDescriptionText(translate(activationInfo.pages[0].text))
  }

  override fun onActivationSelected(label: String, index: Int) = showPage(label, index)

}
