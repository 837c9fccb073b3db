package common

import o.TrHelper

/** The app's own explanation, shown before the system asks for a permission the app still lacks. */
object PrePermissionDialog {
    /** The app always explains first; its callers show it only while a permission is missing. */
    @JvmStatic
    fun shouldShowPrePermissionDialog() = true

    /** The explanation's texts, from the event's translations. */
    enum class Texts(private val key: String) {
        Camera("permissions.camera"),
        Storage("permissions.storage"),
        Microphone("permissions.microphone"),
        Notifications("permissions.notifications");

        val title: String get() = TrHelper.getInstance().translate("$key.title")
        val message: String get() = TrHelper.getInstance().translate("$key.message")
    }
}
