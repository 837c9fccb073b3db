/*
 * A process-wide service locator that builds the app's shared objects and hands them out. init has
 * to run once before the database and several other members are read. It clears an old external
 * database folder once, and creates or reuses a random password for the encrypted Room database.
 * It then creates the legal-requirements managers, gives the shared HTTP client to
 * RepositoryHolder, and takes the local broadcast manager. Almost every other member is built
 * lazily on first read, from one OkHttp client and the Retrofit instances derived from it. Several
 * of these call database() or read the lateinit fields directly, so reading them before init
 * fails.
 */
package o

import com.prirero.android.domain.model.livestream.LiveStreamRepositoryObject
import kotlinx.coroutines.flow.MutableStateFlow
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Build
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.room.Room
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.ImageDecoderDecoder
import coil.decode.GifDecoder
import coil.disk.DiskCache
import common.CachedLockPropertiesProvider
import common.LockPropertiesProvider
import app.AnalyticsEventTracker
import app.DefaultHeadersInterceptor
import app.RepositoryHolder
import app.ServerErrorInterceptor
import com.datadog.android.okhttp.DatadogEventListener
import com.datadog.android.okhttp.DatadogInterceptor
import com.datadog.android.okhttp.trace.TracingInterceptor
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.appscripts.LocalAppScriptsExecutor
import com.prirero.android.contentupdates.ContentChangeService
import com.prirero.android.contentupdates.ContentUpdateManager
import com.prirero.android.contentupdates.ContentUpdateManagerImpl
import com.prirero.android.domain.db.PrireRoDB
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.legalrequirements.CachedLegalDocumentsStoreManager
import com.prirero.android.legalrequirements.LegalRequirementsManagerImpl
import java.io.File
import java.security.SecureRandom
import java.util.Random
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory
import okhttp3.Authenticator
import okhttp3.Cache
import okhttp3.CookieJar
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object DatadogUserInfoProvider {

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling its siblings or the scope
     * itself. Uncaught exceptions from launched coroutines go to ErrorReporter instead of the
     * thread's handler. Work starts on the main thread unless a coroutine switches dispatcher.
     */
    val scope = CoroutineScope(
        Dispatchers.Main + SupervisorJob() + CoroutineExceptionHandler { _, exception ->
            ErrorReporter.report(exception)
        }
    )

    /**
     * Serves both as the name of the encrypted preferences file and as the boolean key inside it.
     */
    private const val DB_CLEANED_KEY = "db_cleaned_key"

    /**
     * Both managers are set in init, so calling legalRequirements() or cachedLegalDocuments()
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var cachedLegalDocumentsStoreManager: CachedLegalDocumentsStoreManager
    private lateinit var legalRequirementsManager: LegalRequirementsManagerImpl

    private lateinit var prireRoDb: PrireRoDB
    @JvmName("legalRequirements")
    internal fun legalRequirements() = legalRequirementsManager
    fun cachedLegalDocuments() = cachedLegalDocumentsStoreManager

    private lateinit var broadcastSender: LocalBroadcastManager
    fun broadcastSender(): LocalBroadcastManager = broadcastSender

    private val applicationStartListener: ApplicationStartListener = Timing()

    var tapTarget: TapTarget = NoOpTapTarget
        private set

    /**
     * getEncryptedPrefs and the lazy HTTP cache use AppContextHolder rather than the context
     * passed in, so AppContextHolder must already hold a context when init is called.
     */
    fun init(context: Context) {
        applicationStartListener.onApplicationStarted()

        // the old database folder on external storage is removed only once
        with(getEncryptedPrefs(DB_CLEANED_KEY)) {
            // The flag is written only after the deletion runs without throwing. When
            // getExternalFilesDir returns null or deletion throws, the flag stays false and the
            // cleanup is tried again on the next start.
            if (!getBoolean(DB_CLEANED_KEY, false)) {
                context.getExternalFilesDir("db")?.let {
                    try {
                        it.deleteRecursively()
                        edit {
                            putBoolean(DB_CLEANED_KEY, true)
                        }
                    } catch (e: Exception) {
                        ErrorReporter.report(e)
                    }
                }
            }
        }

        // a random database password is generated and stored on first start
        var dbPassword = PrireRoDB.getPreferences(context).getString("db_password_prefs", "")
        // isNullOrEmpty covers both a missing key, which reads as the default "", and a stored
        // null.
        if (dbPassword.isNullOrEmpty()) {
            val sourceOfRandom: Random = SecureRandom()
            val size: Short = 20
            val charList = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
            // size is a Short, but 1..size still yields the 20 values 1 to 20. So the password is
            // 20 characters, each drawn uniformly by SecureRandom from the 62-character alphabet,
            // about 119 bits in all.
            dbPassword = (1..size)
                .map { charList[sourceOfRandom.nextInt(charList.length)] }
                .joinToString(separator = "")

            // Later starts must read back this same password. If it changed or was lost, SQLCipher
            // could no longer open the existing database file.
            PrireRoDB.getPreferences(context).edit {
                putString("db_password_prefs", dbPassword)
            }
        }

        // Room applies the listed migrations in order from the file's stored version. With no path
        // to the current version and no destructive fallback configured, opening the database
        // fails.
        prireRoDb = Room.databaseBuilder(
            context,
            PrireRoDB::class.java,
            "PrireRoDb"
        )
            .addMigrations(
                PrireRoDB.firstMigration,
                PrireRoDB.secondMigration,
                PrireRoDB.thirdMigration,
                PrireRoDB.fourthMigration,
                PrireRoDB.fifthMigration,
                PrireRoDB.sixthMigration,
                PrireRoDB.seventhMigration
            )
            .openHelperFactory(SupportFactory(SQLiteDatabase.getBytes(dbPassword.toCharArray())))
            .build()

        cachedLegalDocumentsStoreManager = CachedLegalDocumentsStoreManager()
        legalRequirementsManager = LegalRequirementsManagerImpl(
            cachedLegalDocumentsStoreManager = cachedLegalDocumentsStoreManager
        )
        // Reading okHttpClient here forces the lazy client, its cookie jar and its HTTP cache to
        // be built during init.
        RepositoryHolder.setup(RepositoryHolder(okHttpClient, scope, context))

        // This is assigned last in init. viewNameResolver, contentUpdateManager and
        // networkStateMonitor read this field, so they must not be first read before init
        // completes.
        broadcastSender = LocalBroadcastManager.getInstance(context)
    }

    /**
     * The same name serves as the file name and the MasterKey alias, so each preferences file gets
     * its own Keystore key. Every call builds a new instance with nothing cached. Keys use
     * deterministic AES256_SIV so lookups by key still match, while values use AES256_GCM.
     */
    @JvmStatic
    fun getEncryptedPrefs(name: String): SharedPreferences =
        AppContextHolder.get().let { context ->
            EncryptedSharedPreferences.create(
                context,
                name,
                MasterKey.Builder(context, name)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }

    /**
     * Each call wraps a new LockPropertiesStore in a new provider, and this object keeps nothing
     * between calls.
     */
    @JvmStatic
    fun performanceMetric(): LockPropertiesProvider = CachedLockPropertiesProvider(LockPropertiesStore())

    fun database(): PrireRoDB {
        // This explicit check replaces the generic UninitializedPropertyAccessException with a
        // message pointing at the missing setup call.
        if (!::prireRoDb.isInitialized) {
            throw IllegalStateException("Injection#initInjection should be called before accessing components.")
        }
        return prireRoDb
    }

    val cookieJar: CookieJar by lazy { WebViewCookieJar() }
    /**
     * 100 × 1024 × 1024 = 104,857,600 bytes, stored under cacheDir/http_cache.
     */
    val httpCache: Cache by lazy { Cache(File(AppContextHolder.get().cacheDir, "http_cache"), 100L * 1024L * 1024L) }
    val okHttpClient: OkHttpClient by lazy {
        // Application interceptors run in the order added: Datadog, then default headers, then
        // server errors. The tracing interceptor runs on each network request, including redirect
        // hops. TokenAuthenticator is asked to retry 401 responses. Same-scheme redirects are
        // followed, but redirects between http and https are not.
        OkHttpClient.Builder()
            .addInterceptor(DatadogInterceptor.Builder(emptyList()).build())
            .addNetworkInterceptor(TracingInterceptor.Builder(emptyList()).build())
            .eventListenerFactory(DatadogEventListener.Factory())
            .cookieJar(cookieJar)
            .addInterceptor(DefaultHeadersInterceptor())
            .addInterceptor(ServerErrorInterceptor())
            .authenticator(TokenAuthenticator())
            .followSslRedirects(false)
            .followRedirects(true)
            .cache(httpCache)
            .build()
    }
    val noRedirectClient: OkHttpClient by lazy {
        // newBuilder shares the original client's connection pool, cache and cookie jar, changing
        // only redirect handling. 3xx responses therefore reach the caller.
        okHttpClient.newBuilder().followRedirects(false).build()
    }
    val retrofit: Retrofit by lazy {
        // The base URL is read once, on first access. Later ServerConfig changes do not affect
        // this instance or the Retrofit instances derived from it.
        Retrofit.Builder()
            .baseUrl(ServerConfig.getBaseUrl())
            .client(okHttpClient)
            .addConverterFactory(UserInfoDeserializer.converterFactory())
            .build()
    }
    val authlessRetrofit: Retrofit by lazy {
        // Authenticator.NONE makes a 401 come back to the caller unretried. SessionRenewer's
        // SessionApi is created from this instance.
        retrofit.newBuilder().client(okHttpClient.newBuilder().authenticator(Authenticator.NONE).build()).build()
    }
    val retrofitNoRedirect: Retrofit by lazy {
        retrofit.newBuilder().client(noRedirectClient).build()
    }
    val deserializer: UserInfoDeserializer by lazy {
        // This calls database(), so a first read before init throws IllegalStateException. That
        // also applies to every member built from the deserializer.
        UserInfoDeserializer(
            retrofit.create(UserInfoApi::class.java),
            database()
        )
    }
    /** The account calls (sign in/up, invitation tokens); ActivationDependencies/AccountModelProvider.accountDataModel -> it. */
    val accountDataModel: com.prirero.android.activation.account.AccountDataModel<out com.prirero.android.activation.account.AccountDataSource> by lazy { com.prirero.android.activation.account.AccountDataModel(com.prirero.android.activation.account.AccountNetworkDataSource()) }
    /** The password recovery calls; ActivationDependencies.accountRecoveryService()/DataModelProvider.passwordDataModel -> it. */
    val passwordDataModel: com.prirero.android.activation.data.PasswordDataModel<out com.prirero.android.activation.data.PasswordDataSource> by lazy { com.prirero.android.activation.data.PasswordDataModel(com.prirero.android.activation.data.PasswordNetworkDataSource()) }
    val safeExecutor: executeSafe by lazy { runIfValid() }
    val mutableUserInfoProvider: NoOpMutableUserInfoProvider by lazy {
        // Built on the no-redirect Retrofit, so its calls see redirect responses instead of
        // following them.
        NoOpMutableUserInfoProvider(retrofitNoRedirect.create(UserInfoApi::class.java))
    }
    val viewNameResolver: RenewSessionUseCase by lazy {
        // Reads the broadcastSender field directly, so it is only valid after init.
        SessionRenewer(deserializer, authlessRetrofit.create(SessionApi::class.java), broadcastSender)
    }
    val bundleWithTraces: getBundleWithTraces by lazy { getBundleWithTraces(deserializer) }
    val errorEventSerializer: getViewEventMapper by lazy { serializeErrorEvent() }
    val uplinkKbps: TrHelper by lazy { TrHelper.getInstance() }
    val reservedProperties: EventStore by lazy { EventStore(deserializer) }
    /**
     * Reading this builds localAppScriptsExecutor, which in turn builds featureFlags. Kotlin's
     * default lazy is synchronized, so these forward references resolve on first use.
     */
    val appScriptsExecutor: AppScriptsExecutor by lazy {
        AppScriptsExecutor(localAppScriptsExecutor = localAppScriptsExecutor)
    }
    val localAppScriptsExecutor: LocalAppScriptsExecutor by lazy { LocalAppScriptsExecutor(featureFlags) }

    /** The one leads repository: the leads list's paging sources and view model share its counts. */
    val leadsRepository: com.prirero.android.leads.LeadsRepository by lazy { com.prirero.android.leads.LeadsRepositoryImpl() }
    val sessionCheckInRepository: com.prirero.android.attendancescanner.SessionCheckInRepository by lazy { com.prirero.android.attendancescanner.SessionCheckInRepository() }
    val pictureInPicture: PictureInPictureRegistry by lazy { PictureInPictureRegistry() }
    val videoCallCoordinator: common.VideoCallCoordinator by lazy { common.VideoCallCoordinator() }
    val callerStackElement: getCallerStackElement by lazy { getCallerStackElement() }
    val scrollableView: AppWebSocketClient by lazy { AppWebSocketClient() }
    /** The open live stream screen's state (its stream id, stream, poll ...), null when none is open. */
    val liveStreamData = MutableStateFlow<LiveStreamRepositoryObject?>(null)
    /**
     * Wraps the shared scope, so its coroutines use the same supervisor job and error reporting.
     */
    val osVersionScope: OsVersionScope by lazy { OsVersionScope(scope) }
    val childScope: getChildScope by lazy { getChildScope() }
    val batteryLevel: getBatteryLevel by lazy { afterExecute() }
    val timeProvider: TimeProvider by lazy { TimeProvider() }
    /**
     * Each Retrofit proxy is created once on first read and reused afterwards.
     */
    val noOpUserInfoProvider: NoOpUserInfoProvider by lazy { retrofit.create(NoOpUserInfoProvider::class.java) }
    val userInfoSerializer: UserInfoSerializer by lazy { retrofit.create(UserInfoSerializer::class.java) }
    val byteArrayExt: NodeInfoApi by lazy { retrofit.create(NodeInfoApi::class.java) }
    val contentChangeService: ContentChangeService by lazy { retrofit.create(ContentChangeService::class.java) }
    val interactionPredicate: getInteractionPredicate by lazy { getInteractionPredicate() }
    /**
     * Reads prireRoDb directly rather than through database(), so init must have run first.
     */
    val targetAttributesProviders: TrackingStore by lazy { TrackingRepository(prireRoDb) }
    val analyticsSink: AnalyticsSink by lazy { AnalyticsEventTracker() }
    val client: getClient by lazy { getClient() }
    val featureFlags: FeatureFlags by lazy { ConfigFeatureFlags() }
    val accountSyncController: AccountSyncController by lazy { AccountSyncController() }
    val imageLoader: ImageLoader by lazy {
        // The disk cache lives under cacheDir/image_cache, next to the HTTP cache but in a
        // separate directory.
        val builder = ImageLoader.Builder(AppContextHolder.get())
        builder.diskCache {
            DiskCache.Builder()
                .directory(AppContextHolder.get().cacheDir.resolve("image_cache"))
                .build()
        }
        val components = ComponentRegistry.Builder()
        // the decoder factory depends on the platform version
        if (Build.VERSION.SDK_INT >= 28) {
            components.add(ImageDecoderDecoder.Factory())
        } else {
            components.add(GifDecoder.Factory())
        }
        builder.components(components.build())
        // Image requests go through the shared client, so they pass through the same interceptors,
        // cookies, authenticator and HTTP cache.
        builder.callFactory(okHttpClient)
        builder.build()
    }
    val adjustedImageLoader: ImageLoader by lazy {
        // Built from imageLoader, so its first read also builds the shared loader with its
        // decoders and disk cache settings.
        val builder = imageLoader.newBuilder()
        // same options as the shared image loader, with the cache headers no longer respected
        builder.respectCacheHeaders(false)
        builder.build()
    }
    /**
     * Also reads prireRoDb and broadcastSender directly, so it is only valid after init.
     */
    val contentUpdateManager: ContentUpdateManager by lazy {
        // First access builds the deserializer, web socket client, content change service, feature
        // flags and TrHelper instance if they do not exist yet.
        ContentUpdateManagerImpl(
            deserializer,
            scrollableView,
            broadcastSender,
            scope,
            contentChangeService,
            prireRoDb,
            featureFlags,
            uplinkKbps
        )
    }
    val contrastModeHelper: ContrastModeHelper by lazy { ContrastModeHelper() }
    val espressoIdlingResource: core.EspressoIdlingResource by lazy { core.EspressoIdlingResource() }
    val stopResource: getActionId by lazy { onStopResource() }
    val networkStateMonitor: NetworkStateMonitor by lazy {
        // Reads the broadcastSender field directly and needs the deserializer, so it must not be
        // first read before init.
        NetworkStateMonitor(
            AppContextHolder.get().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager,
            deserializer,
            byteArrayExt,
            broadcastSender,
            scope
        )
    }
}
