/*
 * Reads device details on demand from the platform and DeviceUtils, with nothing cached. The
 * instance methods are reached through the shared singleton, and the companion functions are
 * called directly.
 */
package o

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import app.DeviceUtils
import java.util.Locale
import java.util.TimeZone

/** What the app tells about the device: its id, locale, language, platform, time zone and Wi-Fi address. */
class DeviceInfo private constructor() {

    /**
     * Settings.Secure.getString can return null, and orEmpty turns that into an empty string.
     */
    fun deviceId(): String =
        Settings.Secure.getString(AppContextHolder.context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    /** The device's time zone id. */
    fun currentValue(): String = TimeZone.getDefault().id

    /**
     * Gives null when the Wi-Fi service is not a WifiManager or has no connection info; newer
     * Android versions do not hand apps the real hardware address.
     */
    @Suppress("DEPRECATION")
    fun macAddress(): String? =
        (AppContextHolder.context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)
            ?.connectionInfo?.macAddress

    /**
     * The constructor is private, so every caller shares this single object.
     */
    companion object {
        private val instance = DeviceInfo()

        @JvmStatic
        fun instance(): DeviceInfo = instance

        @JvmStatic
        fun currentLocale(): Locale = DeviceUtils.getLocale()

        @JvmStatic
        fun languageCode(): String = DeviceUtils.getLanguageCode()

        @JvmStatic
        fun platformName(): String = "android"

        @JvmStatic
        fun getDeviceModel(): String = Build.MODEL

        @JvmStatic
        fun getOsVersion(): String = Build.VERSION.RELEASE
    }
}
