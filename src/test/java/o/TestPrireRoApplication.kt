package o

/**
 * The app object under Robolectric, which takes Test<Application> from the app's package in place
 * of the manifest's class: it registers the stand-in AndroidKeyStore (HostAndroidKeyStore) and then
 * starts the app as PrireRoApplication does.
 */
class TestPrireRoApplication : PrireRoApplication() {
    override fun onCreate() {
        HostAndroidKeyStore.install()
        super.onCreate()
    }
}
