package o

import android.app.Application
import android.content.res.Configuration
import android.os.Build
import java.io.File

/**
 * The application object (shared.MainApplication and the other names of it point here). Its onCreate
 * runs the app's own wiring once; INSTANCE is the running application.
 */
open class PrireRoApplication : Application() {

    private var initialized = false

    /** The event's replicated data (its navigation documents and menus, by key). */
    private var eventData: Map<String, Any?> = emptyMap()

    override fun onCreate() {
        super.onCreate()
        INSTANCE = this
        ensureInitialized()
    }

    /** Runs the app's wiring if it has not run yet (code that can run before onCreate calls it). */
    @Synchronized
    fun ensureInitialized() {
        if (initialized) return
        initialized = true
        AppContextHolder.context = applicationContext
        DatadogUserInfoProvider.init(this)
    }

    /** The app's brand (the last part of the application id), as the legal documents are kept by brand. */
    val brandingName: String
        get() = packageName.substringAfterLast('.')

    /** The backend's environment, named from its address as the crash reporter (Timing) names it: stage, dev or prod. */
    val envName: String
        get() = ServerConfig.baseUrl().let { if ("stage" in it) "stage" else if ("dev" in it) "dev" else "prod" }

    /** When the installed build was put on the device (seconds), the templates' app_build_date. */
    fun buildDate(): String = (packageManager.getPackageInfo(packageName, 0).lastUpdateTime / 1000).toString()

    /** The screen's size class ("small", "normal", "large", "xlarge") and aspect ("long", "notlong"), for templates. */
    fun screenSize(): String = when (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
        Configuration.SCREENLAYOUT_SIZE_SMALL -> "small"
        Configuration.SCREENLAYOUT_SIZE_LARGE -> "large"
        Configuration.SCREENLAYOUT_SIZE_XLARGE -> "xlarge"
        else -> "normal"
    }

    fun screenAspectType(): String =
        if (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_LONG_MASK == Configuration.SCREENLAYOUT_LONG_YES) "long" else "notlong"

    fun eventData(): Map<String, Any?> = eventData

    fun updateEventData(data: Map<String, Any?>) {
        eventData = data
    }

    /** The account the app runs for: the active event's eid/pid; an app-lock reset belongs to it. Empty before any event. */
    fun getCurrentAccountKey(): String = UserInfoDeserializer.currentEvent?.appEIDPID.orEmpty()

    /** The User-Agent of the app's requests: app name and version, Android version, device. */
    fun userAgent(): String {
        val version = packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()
        return "PrireRo/$version (Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL})"
    }

    /** True on a rooted device: a test-keys build, or an su binary in one of the usual places. */
    fun isJailbroken(): Boolean =
        Build.TAGS?.contains("test-keys") == true ||
            listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk").any { File(it).exists() }

    companion object {
        /** A public static field for Java callers too (a lateinit's field has its setter's visibility). */
        lateinit var INSTANCE: PrireRoApplication

        @JvmStatic
        fun getInstance(): PrireRoApplication = INSTANCE
    }
}
