package o

import android.app.Application

/**
 * The application object (shared.MainApplication and the other names of it point here). Its onCreate
 * runs the app's own wiring once; INSTANCE is the running application.
 */
class PrireRoApplication : Application() {

    private var initialized = false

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
    }

    companion object {
        /** A public static field for Java callers too (a lateinit's field has its setter's visibility). */
        lateinit var INSTANCE: PrireRoApplication

        @JvmStatic
        fun getInstance(): PrireRoApplication = INSTANCE
    }
}
