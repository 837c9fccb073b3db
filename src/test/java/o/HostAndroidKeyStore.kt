package o

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Host-side stand-in for the device's "AndroidKeyStore" (Robolectric has none): a java.security
 * Provider that generates AES keys (KeyGenerator "AES" with a KeyGenParameterSpec) and keeps them
 * in memory under their alias (KeyStore "AndroidKeyStore"), for as long as the JVM runs. The keys
 * are plain AES keys, so the platform's own "AES/GCM/NoPadding" cipher uses them, as the encrypted
 * preferences do on a device. Registered by TestPrireRoApplication before the app starts.
 */
class HostAndroidKeyStore : Provider("AndroidKeyStore", "1.0", "in-memory AES keys for the host") {

    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", AesGenerator::class.java.name)
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]?.first
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = keys[alias]?.second
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            keys[alias] = key as SecretKey to Date()
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("only generated keys are kept")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw UnsupportedOperationException("no certificates are kept")
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }
        override fun engineAliases(): java.util.Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }

    /** Takes the alias and size from the KeyGenParameterSpec and keeps the new key under that alias. */
    class AesGenerator : KeyGeneratorSpi() {
        private var alias: String? = null
        private var bits = 256
        private var random = SecureRandom()

        override fun engineInit(random: SecureRandom?) {
            throw IllegalStateException("a KeyGenParameterSpec with the key alias is required")
        }

        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            val size = params.javaClass.getMethod("getKeySize").invoke(params) as Int
            if (size > 0) bits = size
            if (random != null) this.random = random
        }

        override fun engineInit(keysize: Int, random: SecureRandom?) = engineInit(random)

        override fun engineGenerateKey(): SecretKey {
            val bytes = ByteArray(bits / 8).also { random.nextBytes(it) }
            val key = SecretKeySpec(bytes, "AES")
            keys[alias ?: throw IllegalStateException("not initialized")] = key to Date()
            return key
        }
    }

    companion object {
        private val keys = ConcurrentHashMap<String, Pair<SecretKey, Date>>()

        /** Registers the provider once per JVM. */
        @JvmStatic
        fun install() {
            if (Security.getProvider("AndroidKeyStore") == null) {
                Security.addProvider(HostAndroidKeyStore())
            }
        }
    }
}
