/*
 * Runs the app-lock screen: it fills the view's labels, checks typed passwords against the saved
 * lock password, and counts failed attempts under "appLeftAttempts" in "appLockPreferences", where
 * -1 means no failures are recorded. When no attempts remain, whether in start,
 * checkRemainingAttempts or submitPassword, it collects the accounts from the database on a shared
 * coroutine scope and hands them to AccountEmailCollector. That collector calls back into
 * sendResetEmail and showSentMessage. loadLockProperties must deliver its properties before
 * checkFingerprint or loadRemainingAttempts need them.
 */
package o

import com.prirero.android.domain.db.PrireRoDB
import com.prirero.android.lock.data.LockProperties
import shared.AppConfig
import common.LockPropertiesProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import kotlin.text.trimIndent

internal class PasswordRecoveryPresenter private constructor(
    private val metric: LockPropertiesProvider,
    private val companion: PrireRoDB,
    internal val strings: TrHelper,
    dispatcher: CoroutineDispatcher,
    internal val view: AppLockContract.View
) : AppLockContract.Presenter {

    /**
     * Takes each collaborator from shared singletons and uses Dispatchers.IO as the dispatcher.
     */
    constructor(view: AppLockContract.View) : this(
        metric = DatadogUserInfoProvider.performanceMetric(),
        companion = DatadogUserInfoProvider.database(),
        strings = TrHelper.getInstance(),
        dispatcher = Dispatchers.IO,
        view = view
    )

    /**
     * Latest ResetRequest, set by AccountEmailCollector before it sends e-mails. Its resetCode
     * goes into every ResetData.
     */
    internal var provider: ResetRequest? = null

    private var lockProperties: LockProperties? = null
    /**
     * Attempts still allowed. loadRemainingAttempts refreshes it from preferences before each
     * check.
     */
    private var remainingAttempts: Int = 0
    internal val sessionListener: AppLockManager = AppLockManager.getInstance()
    private val resetService: AppLockResetService = AppLockResetService.getInstance()

    init {
        AppLockManager.getInstance().loadProperties()
    }

    /**
     * Each distinct account list from the DAO goes to AccountEmailCollector. The forced flag picks
     * the alert over the toast.
     */
    override fun sendPasswordReset(forced: Boolean) {
        DatadogUserInfoProvider.scope.launch {
            companion.getPrireRoDao()
                .getAccounts()
                .distinctUntilChanged()
                .collect(AccountEmailCollector(this@PasswordRecoveryPresenter, forced))
        }
    }

    /**
     * The callback stores the properties that checkFingerprint and loadRemainingAttempts later
     * read with !!, then sets the translated labels.
     */
    override fun loadLockProperties() {
        metric.loadProperties { properties ->
            lockProperties = properties
            view.showFingerprintText(strings.translate("app_lock.label.fingerprint"))
            view.showForgotPasswordText(strings.translate("app_lock.label.forgotten_password"))
            view.showPasswordHint(strings.translate("app_lock.label.enter_master_password"))
            view.showEditCodeText(strings.translate("app_lock.label.change_password"))
        }
    }

    override fun checkFingerprint() {
        val lockProperties = lockProperties!!
        // The dialog is offered only when the properties allow fingerprints and a saved config
        // exists, and it passes on that config's useFingerprint flag.
        if (lockProperties.isFingerprintAllowed() && metric.getConfig() != null) {
            view.showFingerprintDialogOnResume(metric.getConfig()!!.useFingerprint)
        } else {
            view.disableFingerprintAuth()
        }
    }

    override fun checkRemainingAttempts() {
        view.clearError()
        loadRemainingAttempts()
        // Zero left means forced recovery starts at once, sending reset e-mails and showing the
        // alert.
        if (remainingAttempts == 0) {
            DatadogUserInfoProvider.scope.launch {
                companion.getPrireRoDao()
                    .getAccounts()
                    .distinctUntilChanged()
                    .collect(AccountEmailCollector(this@PasswordRecoveryPresenter, true))
            }
        }
    }

    override fun submitPassword(password: String) {
        // prevents from logging in with empty password
        if (password.isEmpty()) {
            return
        }

        // With no saved config the rest of the method does nothing.
        val passwordState = metric.getConfig()
        loadRemainingAttempts()

        if (passwordState != null) {
            // On a match, fingerprint use is switched off in the saved config and the count is set
            // to -1, so the next load returns the full maximum.
            if (passwordState.lockPassword == password) {
                metric.getConfig()?.also {
                    it.useFingerprint = false
                    metric.saveConfig(it) {}
                }
                AppConfig.preferences("appLockPreferences")
                    .edit()
                    .putInt("appLeftAttempts", -1)
                    .apply()
                view.clearError()
                view.dismiss { activity ->
                    activity!!
                }
            } else {
                // The count never drops below zero. With 3 left, a wrong password stores 2 and
                // shows 2 in the error. With 1 left, it stores 0 and the branch below starts
                // forced recovery.
                remainingAttempts = maxOf(remainingAttempts - 1, 0)
                AppConfig.preferences("appLockPreferences")
                    .edit()
                    .putInt("appLeftAttempts", remainingAttempts)
                    .apply()
                val triesLeft = remainingAttempts
                if (triesLeft <= 0) {
                    DatadogUserInfoProvider.scope.launch {
                        companion.getPrireRoDao()
                            .getAccounts()
                            .distinctUntilChanged()
                            .collect(AccountEmailCollector(this@PasswordRecoveryPresenter, true))
                    }
                } else {
                    view.showError(
                        strings.translate(
                            "app_lock.error.password_wrong",
                            triesLeft
                        )
                    )
                }
            }
        }
    }

    /**
     * A stored -1, also the default when nothing is saved, stands for no failures, so the maximum
     * from lockProperties is used. Any other stored value is used as is: a stored 2 gives 2 even
     * when the maximum is 5.
     */
    private fun loadRemainingAttempts() {
        remainingAttempts =
            if (AppConfig.preferences("appLockPreferences")
                .getInt("appLeftAttempts", -1) == -1
            ) {
                lockProperties!!.getMaxFailedAttempts()
            } else {
                AppConfig.preferences("appLockPreferences")
                    .getInt("appLeftAttempts", -1)
            }
    }

    /**
     * Encrypts data, turns it into JSON with the reset service and posts it without blocking. A
     * null email throws before any request is built, and a null JSON result sends nothing.
     */
    internal fun sendResetEmail(email: String?, data: ResetData) {
        val service = resetService
        val callback: ResetRequestCallback.Listener = EmailSendCallback(this)
        if (email == null) {
            throw RuntimeException("EmailAccount is NULL!")
        }
        val client: OkHttpClient = DatadogUserInfoProvider.okHttpClient
        // the reset data is encrypted with this RSA public key before it is sent
        val encrypted = AppLockResetService.encrypt(
            data,
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCGBJFPfmzQaW+aTk+cGz875Z3i\nKwepYPLZn2Ti10dZY1OyWD64918M2ccIwcCWM5JKWctPlP807PgYRB8wy3+uxDjL\ntdSAmQ04+8LgfGAvuoDDKdDNTNV2Og+Bkm7jk7sUqaSRHrBdqgCi7cf5vs55oVGT\ntQdLS8mOFpBklapDVwIDAQAB"
        )
        val baseUrl = ServerConfig.getBaseUrl()
        val appId = AppConfig.getAppId()
        // The path is the base URL, then "app-lock/", the app id and "/reset". toHttpUrl throws if
        // the joined string is not a valid HTTP URL.
        val url = (baseUrl + "app-lock/" + appId + "/reset").toHttpUrl()
            .newBuilder()
            .build()
            .toString()
        val json: JSONObject? = service.toJson(encrypted)
        if (json != null) {
            val body = json.toString().toRequestBody("application/json".toMediaType())
            // enqueue returns at once, and the outcome reaches the ResetRequestCallback built
            // around EmailSendCallback.
            client.newCall(Request.Builder().url(url).post(body).build())
                .enqueue(ResetRequestCallback(callback))
        }
    }

    /**
     * Puts the screen in reset mode: the password field and touch handling are turned off and an
     * alert names where the e-mail went.
     */
    internal fun showSentMessage(email: String, accountCount: Int) {
        view.hidePasswordField()
        view.disableTouchListener()
        // With 3 accounts the text is the sent message, the first account's id, then the
        // others-accounts text formatted with 2. With 1 account that last part is dropped.
        val message = if (accountCount > 1) {
            strings.translate("app_lock.error.forced_recovery_sent") + ' ' + email + ' ' +
                strings.translate("app_lock.error.others_accounts", accountCount - 1)
        } else {
            strings.translate("app_lock.error.forced_recovery_sent") + ' ' + email
        }
        // trimIndent strips the shared indentation, leaving the message, a blank line and the
        // recovery hint.
        view.showAlertText(
            """
            $message
            
            ${strings.translate("app_lock.error.hint_recover")}
            """.trimIndent()
        )
        view.setToolbarMenuResetMode()
    }

    /**
     * Two separate steps run here: a one-time read of the accounts, and a check that starts forced
     * recovery at once if no attempts remain.
     */
    override fun start() {
        DatadogUserInfoProvider.scope.launch {
            companion.getPrireRoDao()
                .getAccounts()
                .distinctUntilChanged()
                .first()
                .let {
                    // first() suspends until the DAO emits once. An empty or null list disables
                    // password recovery on the view.
                    if (it.isNullOrEmpty()) {
                        view.disableRecoverPassword()
                    }
                }
        }
        loadRemainingAttempts()
        if (remainingAttempts == 0) {
            DatadogUserInfoProvider.scope.launch {
                companion.getPrireRoDao()
                    .getAccounts()
                    .distinctUntilChanged()
                    .collect(AccountEmailCollector(this@PasswordRecoveryPresenter, true))
            }
        }
    }
}
