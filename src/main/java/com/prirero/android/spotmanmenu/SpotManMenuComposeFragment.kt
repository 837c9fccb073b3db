/*
 * Builds the app menu screen as a Compose view inside a navigation fragment. It shows a profile
 * header above a lazy list of rows taken from the activity-scoped view model. When the
 * "event_data_replicated_and_calculated" broadcast arrives, or a reload is triggered, it reads the
 * nav document from the config repository, converts it, and hands it to the view model before
 * storing it on the fragment. The companion object rebuilds the lookup key for that document at
 * runtime, through methods it resolves by reflection and caches.
 */
package com.prirero.android.spotmanmenu

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.testTag
import androidx.fragment.app.activityViewModels
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.EnumNavDoc
import com.prirero.android.spotmanmenu.rows.Row
import com.prirero.android.utils.ObjectMapperFactory
import java.lang.reflect.Method
import app.ConfigRepository
import o.DatadogUserInfoProvider
import o.DecodeState as CipherState
import o.VitalLogger
import o.ClassResolver as ReflectionCache
import o.SpotManMenuViewModel
import org.joda.time.DateTime

class SpotManMenuComposeFragment : NavFrg<EnumNavDoc>() {

    /**
     * Holds the previous and current avatar cache keys; onCreateView shifts them each time it
     * builds a view.
     */
    private var cacheKeys = Pair("", "")
    private val viewModel: SpotManMenuViewModel by activityViewModels()

    /**
     * Registered in onCreate and unregistered in onDestroy, so any broadcast that arrives between
     * them reloads the nav document, whether or not a view exists.
     */
    private val navDocUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            reloadWithCurrentNavDoc()
        }
    }

    override val viewName: String get() = "app-menu"

    override fun onReloadTriggered() {
        super.onReloadTriggered()
        reloadWithCurrentNavDoc()
    }

    /**
     * If the repository has no entry under the rebuilt key, nothing happens. If conversion throws,
     * the error is logged and neither the view model nor navDoc changes, because convertValue
     * fails before either is touched.
     */
    private fun reloadWithCurrentNavDoc() {
        val documents = ConfigRepository.getInstance().configs
        documents[decryptString((Process.getThreadPriority(0) + 20) shr 6, charArrayOf()).intern()]
            ?.let { navDoc ->
                try {
                    val newNavDoc = ObjectMapperFactory.getMapper()
                        .convertValue(navDoc, EnumNavDoc::class.java)
                    // The view model is updated before navDoc is reassigned, so rows are rebuilt
                    // from the new document before the fragment's own copy changes.
                    viewModel.updateNavDoc(navDoc = newNavDoc, invalidate = true)
                    this.navDoc = newNavDoc
                } catch (e: Exception) {
                    VitalLogger.error(TAG, "Exception mapping new navdoc", e)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The receiver is registered on the same sender that onDestroy unregisters from, so the
        // pair stays balanced over the fragment's life.
        DatadogUserInfoProvider.broadcastSender().registerReceiver(navDocUpdateReceiver, IntentFilter("event_data_replicated_and_calculated"))
    }

    override fun onDestroy() {
        super.onDestroy()
        DatadogUserInfoProvider.broadcastSender().unregisterReceiver(navDocUpdateReceiver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val composeView = ComposeView(requireContext())
        // The previous key moves to first place, a fresh one marks the current avatar
        cacheKeys = cacheKeys.copy(first = cacheKeys.second, second = "AVATAR_${DateTime.now()}")
        // The cast below throws ClassCastException if the theme returns a nav node that is not an
        // ObjectNode.
        val nav: JsonNode = themeHelper.requireTheme().getNav(navDoc.navtype)

        (nav as ObjectNode).set<JsonNode>(
            "profile_new_row_nav",
            nav["profilerow_nav"]
        )

        // The composition is disposed when the view's lifecycle owner is destroyed, not when the
        // view is detached. This lets it outlive a detach that happens while the fragment still
        // holds the view.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )

        composeView.setContent {
            Column {
                ProfileHeader(
                    nav = nav["profile_new_row_nav"] as ObjectNode?,
                    avatarCacheKey = cacheKeys.second,
                    contrastModeHelper = DatadogUserInfoProvider.contrastModeHelper
                )
                // Rows and flags are read from the view model when the composition runs.
                // accessDenied is true whenever the view model has any non-null reason.
                SpotManList(
                    rows = viewModel.getRows(),
                    listState = rememberLazyListState(),
                    network = viewModel.network,
                    accessDenied = viewModel.accessDeniedReason != null
                )
            }
        }

        return composeView
    }

    @Composable
    fun CenteredProgressIndicator() {
        Box(Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = Color(Themer.currentBackgroundColor()))
        }
    }

    @Composable
    fun SpotManList(
        rows: List<Row>,
        listState: LazyListState,
        network: Boolean,
        accessDenied: Boolean
    ) {
        LazyColumn(
            modifier = Modifier.testTag("SpotMan Menu Content"),
            state = listState
        ) {
            // No item keys are given, so rows are identified by their position in the list.
            items(rows) { row ->
                row.Content(network, accessDenied)
            }
        }
    }

    @Composable
    fun SnackbarBackgroundColor(snackbarData: SnackbarData): Color =
        if (snackbarData.message == trHelper.translate("sync.success")) {
            Color(android.graphics.Color.parseColor(""))
        } else {
            SnackbarDefaults.backgroundColor
        }

    companion object {
        private var cipherKey = 0L
        private val methodNameData = byteArrayOf()

        /**
         * Runs when the class is initialised, so cipherKey is set before decryptString can read
         * it.
         */
        init {
            initCipherKey()
        }

        private fun initCipherKey() {
            cipherKey = -7068994957994920446L
        }

        // Decodes an obfuscated string, the first four chars of the buffer are the seed
        private fun decryptString(offset: Int, encrypted: CharArray): String {
            // The loop body never increments state.index itself. It ends only because the second
            // reflective call, which receives the state, moves the index forward.
            val state = CipherState()
            val chars = CipherState.prepare(cipherKey xor 0x672ffa9d38aea700L, encrypted, offset)
            state.index = 4
            while (state.index < chars.size) {
                state.keyIndex = state.index - 4
                val position = state.index
                // Each character from index 4 on is XORed with one of the first four characters,
                // chosen by index modulo 4, before it goes to the decode method.
                val mixed = (chars[state.index].code xor chars[state.index % 4].code).toLong()
                val keyIndex = state.keyIndex.toLong()
                val key = cipherKey
                try {
                    // Both resolved methods are cached in ReflectionCache.methods under fixed
                    // keys. Only the first call does the class lookup and getMethod.
                    var decode = ReflectionCache.methods[-1951766160]
                    if (decode == null) {
                        val decoderClass = ReflectionCache.resolve(
                            TextUtils.getTrimmedLength("") + 42,
                            TextUtils.indexOf("", '0', 0, 0) + 1483,
                            (View.getDefaultSize(0, 0) + 12503).toChar()
                        ) as Class<*>
                        decode = decoderClass.getMethod(
                            decodeMethodName(0, 0, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methods[-1951766160] = decode
                    }
                    chars[position] = (decode as Method).invoke(null, mixed, keyIndex, key) as Char

                    var advance = ReflectionCache.methods[102295480]
                    if (advance == null) {
                        val quarterSeconds = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        advance = (ReflectionCache.resolve(
                            47 - android.graphics.Color.red(0),
                            17 - (if (quarterSeconds > 0.0) 1 else if (quarterSeconds == 0.0) 0 else -1),
                            (1889 - TextUtils.indexOf("", "", 0, 0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[102295480] = advance
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    // Reflection wraps errors in InvocationTargetException. Rethrowing the cause
                    // surfaces the decoder's own exception, and the throwable itself is rethrown
                    // when there is no cause.
                    throw e.cause ?: e
                }
            }
            // The four leading seed characters are dropped from the result.
            return String(chars, 4, chars.size - 4)
        }

        private fun decodeMethodName(seed: Short, length: Short, offsetSeed: Byte): String {
            // Produces length * 3 + 1 bytes. Each byte is the running sum of the starting value
            // and the data bytes read so far, reading from index 4 - offsetSeed * 4. With length
            // 0, one byte is written and the method returns before reading any data.
            var value = 101 - seed * 4
            val data = methodNameData
            var index = 4 - offsetSeed * 4
            val last = length * 3
            val bytes = ByteArray(last + 1)
            var position = -1
            while (true) {
                position++
                bytes[position] = value.toByte()
                if (position == last) {
                    // This constructor gives each char a high byte of zero and the byte value
                    // masked to 0..255 as its low byte. The sum is kept as an Int and cut down
                    // only when stored.
                    return java.lang.String(bytes, 0).toString()
                }
                val next = data[index]
                index++
                value = next + value
            }
        }
    }
}
