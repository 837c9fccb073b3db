package o

/** The app's own manifest as the web views read it: its id, version name and version code. */
object AppManifestSource {
    @Suppress("DEPRECATION")
    fun appManifest(): Map<String, Any?> {
        val context = AppContextHolder.context
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return mapOf("app_id" to context.packageName, "version" to info.versionName, "build" to info.versionCode)
    }
}
