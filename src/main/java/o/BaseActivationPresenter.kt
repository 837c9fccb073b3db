package o

import com.prirero.android.models.ActivationInfo

/**
 * The activation presenters' base. Its companion holds the login configuration the activation
 * screens are built from: empty (no pages, texts or footer links) until one is loaded.
 */
abstract class BaseActivationPresenter {

    companion object {
        @JvmStatic
        var activationInfo: ActivationInfo = ActivationInfo()
    }
}
