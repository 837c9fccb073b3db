package o

/**
 * The backend's address, a setting: the system property "prirero.baseUrl" (the start command and
 * the tests point it at the stand-in server). Callers add "/path" to baseUrl() and "path" to
 * getBaseUrl().
 */
object ServerConfig {

    @JvmStatic
    fun baseUrl(): String = System.getProperty("prirero.baseUrl", "https://www.app.example").trimEnd('/')

    @JvmStatic
    fun getBaseUrl(): String = baseUrl() + "/"

    /** The login configuration's address, a setting (system property "prirero.loginConfigUrl"); empty when none is set. */
    @JvmStatic
    fun loginConfigUrl(): String = System.getProperty("prirero.loginConfigUrl", "")

    /** The backend's login configuration, read when no address is set. */
    @JvmStatic
    fun defaultLoginConfigUrl(): String = baseUrl() + "/login_conf"
}
