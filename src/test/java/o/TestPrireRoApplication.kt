package o

/**
 * The app object under Robolectric, which takes Test<Application> from the app's package in place
 * of the manifest's class: it starts the stand-in server (the base URL setting points at it before the
 * locator builds its clients), registers the stand-in AndroidKeyStore (HostAndroidKeyStore) and then
 * starts the app as PrireRoApplication does.
 */
class TestPrireRoApplication : PrireRoApplication() {
    override fun onCreate() {
        com.prirero.android.activation.StandInServer.server
        HostAndroidKeyStore.install()
        super.onCreate()
    }
}
