/*
 * Drives a rebrand screen: start fills the title and subtitle from string keys, and submit locks
 * the view before passing the entered code to the use case. On success the code is saved and the
 * view closes; on failure the view is unlocked and an error toast appears. A nested type holds an
 * intent's uri, action and MIME type for printing.
 */
package o

import android.content.Intent
import android.net.Uri

class RebrandPresenter private constructor(
    private val view: RebrandContract.View,
    private val rebrand: RebrandUseCase
) : RebrandContract.Presenter {

    private val strings: StringProvider =
        DatadogUserInfoProvider.createStringProvider()

    constructor(view: RebrandContract.View) :
        this(view, DatadogUserInfoProvider.createRebrandUseCase())

    override fun start() {
        view.setTitle(strings.getString("rebranding.rebranding_labels.rebrand_title"))
        view.setSubtitle(strings.getString("rebranding.rebranding_labels.rebrand_subtitle"))
    }

    /**
     * The view stays locked until one of the listener methods either closes it or unlocks it.
     */
    override fun submit(code: String, callback: RebrandContract.View.Callback) {
        view.hideInputText()
        view.showProgressBar()
        view.disableButtons()
        rebrand.rebrand(
            code,
            object : RebrandUseCase.Listener {
                override fun onSuccess() {
                    // The code is saved only after the use case reports success.
                    rebrand.saveBrand(code)

                    view.closeView()
                }

                // Reverses the three locking steps from submit before the error shows, so the user
                // can try again.
                override fun onFailure() {
                    view.hideProgressBar()
                    view.showInputText()
                    view.enableButtons()
                    view.showToastMessage(strings.getString("rebranding.brand_error_text"))
                }
            }
        )
    }

    override fun cancel() {
        view.closeView()
    }

    class DeepLinkRequest private constructor(
        @JvmField var uri: Uri?,
        @JvmField var action: String?,
        @JvmField var mimeType: String?
    ) {
        private constructor() : this(null, null, null)

        constructor(intent: Intent) : this(intent.data, intent.action, intent.type)

        /**
         * Only non-null fields are printed, so an action of "VIEW" alone gives
         * "NavDeepLinkRequest{ action=VIEW }", and all-null fields give "NavDeepLinkRequest{ }".
         */
        override fun toString(): String {
            val builder = StringBuilder()
            builder.append("NavDeepLinkRequest")
            builder.append("{")
            if (uri != null) {
                builder.append(" uri=")
                builder.append(uri.toString())
            }
            if (action != null) {
                builder.append(" action=")
                builder.append(action)
            }
            if (mimeType != null) {
                builder.append(" mimetype=")
                builder.append(mimeType)
            }
            return builder.append(" }").toString()
        }
    }
}
