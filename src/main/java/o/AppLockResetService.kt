package o

import android.util.Base64
import com.prirero.android.utils.ObjectMapperFactory
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import org.json.JSONObject

/**
 * Builds the body of the app-lock reset e-mail request: the reset data as JSON, encrypted with
 * the server's RSA public key.
 */
class AppLockResetService private constructor() {

    /** The request body, or null when there is nothing to send. */
    fun toJson(encrypted: String?): JSONObject? = encrypted?.let { JSONObject().put("data", it) }

    companion object {
        private val instance = AppLockResetService()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun encrypt(data: ResetData, publicKey: String): String {
            val key = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)))
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, key)
            val json = ObjectMapperFactory.getMapper().writeValueAsBytes(data)
            return Base64.encodeToString(cipher.doFinal(json), Base64.NO_WRAP)
        }
    }
}
