/*
 * Validates a list of surfaces for opening a capture session and also provides three unrelated
 * helpers: a gesture loop that waits for pointer release, RSA encryption with OAEP padding, and
 * parsing of a Base64 public key. `validate` reads the `list` field only to name which surface
 * closed, so the constructor's list must match the input by index. The RSA helpers log any failure
 * under TAG and then rethrow it.
 */
package o

import android.util.Base64
import androidx.camera.core.impl.DeferrableSurface
import androidx.compose.ui.input.pointer.PointerEventPass
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.CancellationException
import javax.crypto.Cipher
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext

class RsaEncryptor() : SurfaceValidatorCallback {

    @JvmField
    var view: SurfaceListValidator? = null

    @JvmField
    var list: List<*>? = null

    /**
     * When the input holds a null, validate reads list!! at that index, so list must then be
     * non-null and at least as long as the input.
     */
    constructor(view: SurfaceListValidator?, list: List<*>?) : this() {
        this.view = view
        this.list = list
    }

    /**
     * The null check runs before the empty check; for [s0, null] it fails with a closed-surface
     * error naming list[1], and only the first null is reported.
     */
    override fun validate(value: Any): ResultHolder {
        val surfacesOrMarkers = value as List<*>
        // A null entry stands for the surface at the same index in list
        if (surfacesOrMarkers.contains(null)) {
            return ResultFutures.failed(DeferrableSurface.SurfaceClosedException(
                    "Surface closed",
                    list!![surfacesOrMarkers.indexOf(null)] as DeferrableSurface))
        }
        // An empty input contains no null, so it always reaches this branch.
        return if (surfacesOrMarkers.isEmpty()) {
            ResultFutures.failed(IllegalArgumentException("Unable to open capture session without surfaces"))
        } else ResultFutures.immediate(surfacesOrMarkers)
    }

    companion object {
        private const val TAG = "RSAEncryptionUtil"

        @JvmStatic
        suspend fun shrinkHorizontally(target: ValidationTarget, block: suspend (ValidationTarget) -> Unit) {
            val context = coroutineContext
            while (context.isActive) {
                try {
                    block(target)
                    // Wait until every pointer is released before the next round
                    target.withEventScope { awaitAllReleased(this) }
                } catch (e: CancellationException) {
                    // A cancellation is rethrown only if the caller's own context ended; otherwise
                    // the loop waits for release and starts again.
                    if (!context.isActive) throw e
                    target.withEventScope { awaitAllReleased(this) }
                }
            }
        }

        private fun hasFinalEventWithoutChanges(event: ContentColorLocal): Boolean {
            val pointerEvent = event.pointerEvent()
            return pointerEvent.changes.none { it.AudioAttributesImplApi21Parcelizer }
        }

        @JvmStatic
        suspend fun awaitAllReleased(event: ContentColorLocal) {
            if (hasFinalEventWithoutChanges(event)) return
            // The do-while waits for at least one Final-pass event and stops at the first with no
            // flagged change.
            do {
                val pointerEvent = event.awaitEvent(PointerEventPass.Final)
            } while (pointerEvent.changes.any { it.AudioAttributesImplApi21Parcelizer })
        }

        @JvmStatic
        @Throws(Exception::class)
        fun encrypt(
                plaintextToEncrypt: String, publicKey: PublicKey
        ): ByteArray {
            try {
                // The ciphertext length equals the key size, and the plaintext may be at most key
                // bytes minus 42; a 2048-bit key allows 214 bytes.
                val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding")
                cipher.init(Cipher.ENCRYPT_MODE, publicKey)
                // Kotlin's toByteArray() encodes the string as UTF-8.
                return cipher.doFinal(plaintextToEncrypt.toByteArray())
            } catch (e: Exception) {
                EventLogger.error(TAG, e.message)
                throw e
            }
        }

        @JvmStatic
        @Throws(Exception::class)
        fun parsePublicKey(base64PublicKey: String?): PublicKey {
            try {
                // Invalid Base64 throws IllegalArgumentException, which neither catch block
                // handles, so it propagates without being logged.
                val keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT)
                val keySpec = X509EncodedKeySpec(keyBytes)
                val keyFactory = KeyFactory.getInstance("RSA")
                return keyFactory.generatePublic(keySpec)
            } catch (e: NoSuchAlgorithmException) {
                EventLogger.error(TAG, e.toString())
                throw e
            } catch (e: InvalidKeySpecException) {
                EventLogger.error(TAG, e.toString())
                throw e
            }
        }
    }
}
