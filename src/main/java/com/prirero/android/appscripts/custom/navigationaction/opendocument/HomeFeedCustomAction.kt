/*
 * Builds the response map for a home-feed navigation script action. With no "navtype" param it
 * returns a single reset-navigation event. Otherwise updateNavDoc copies params and adds a banner
 * image, a searchable flag and analytics params. The result is wrapped as a presentNav event, or
 * returned raw under "response" when the source is the home launcher. The analytics document id
 * comes from the companion's decrypt, which rebuilds a string from a char array in two-char blocks
 * and resolves its per-round helpers by reflection, caching them in ReflectionCache.
 */
package com.prirero.android.appscripts.custom.navigationaction.opendocument

import android.graphics.PointF
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.prirero.android.appscripts.custom.navigationaction.wrapAsMapOfEvents
import com.prirero.android.domain.data.model.PrireRoEvent
import java.lang.reflect.Method
import o.IndexHolder
import o.ReflectionCache

/**
 * event supplies the eventSettings used for the banner lookup; params is never changed in place,
 * because updateNavDoc works on a copy.
 */
data class HomeFeedCustomAction(
    val event: PrireRoEvent,
    val params: Map<String?, Any?>
) : CustomAppScriptAction() {

    @Suppress("UNCHECKED_CAST")
    override val response: Map<String?, Any?>
        get() = if (params["navtype"] == null) {
            listOf(mapOf(
                "method" to "resetnavigation",
                "params" to emptyMap<String, Any>()
            )).wrapAsMapOfEvents() as Map<String?, Any?>
        } else {
            updateNavDoc(event, params).let { navDocMap ->
                if (params["source"] != "home-launcher") {
                    listOf(mapOf(
                        "method" to "presentNav",
                        "params" to navDocMap
                    )).wrapAsMapOfEvents() as Map<String?, Any?>
                } else {
                    // The home launcher receives the nav document unwrapped, as the only value
                    // under "response".
                    mapOf("response" to navDocMap) as Map<String?, Any?>
                }
            }
        }

    @Suppress("UNCHECKED_CAST")
    private fun updateNavDoc(event: PrireRoEvent, params: Map<String?, Any?>): MutableMap<String?, Any?> {
        // Copying keeps the caller's params map unchanged while keys are added or replaced below.
        var newParams = params.toMutableMap()
        // When parallax_header is a map, a mutable copy gains image_url set to the banner; when it
        // is absent or not a map, it becomes an empty map and the banner is not stored.
        findBannerLink(event)?.let { bannerLink ->
            newParams["parallax_header"] = (newParams["parallax_header"] as? Map<String?, Any?>)?.toMutableMap().let { parallaxHeader ->
                parallaxHeader?.also { it["image_url"] = bannerLink } ?: emptyMap<String?, Any?>()
            }
        }
        // Set unconditionally, overriding any incoming searchable value.
        newParams["searchable"] = true
        val cacheKey = newParams["cache_key"] as?  String
        if (cacheKey != null) {
            (newParams[""] as? Map<String?, Any?>)?.let { formData ->
                (formData["source"] as? Map<String?, Any?>)?.let { source ->
                    (source["params"] as? Map<String?, Any?>)?.get("_cache_key")?.let { embeddedCacheKey ->
                        val embeddedCacheKeyStr = embeddedCacheKey as? String
                    }
                }
            }
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        // Replaces any incoming analytic_params; document_type is always "nav" and document_id is
        // the interned string from decrypt.
        newParams["analytic_params"] = mapOf(
            "document_id" to decrypt(uptimeMillis.compareTo(0L) + 12, charArrayOf()).intern(),
            "document_type" to "nav"
        )
        return newParams
    }

    /**
     * Returns null when the home-feed setting is missing or not a map, or when its banner entry is
     * not a String.
     */
    private fun findBannerLink(event: PrireRoEvent): String? = event.eventSettings["home-feed"]
        ?.let {it as? Map<String?, Any?> }
        ?.run {
            get("banner") as? String
        }

    private companion object {
        private val firstRoundKey = '\uad62'
        private val secondRoundMask = '\u1404'
        private val firstRoundMask = '\u3063'
        private val secondRoundKey = '\u89c4'
        private val nameTable = byteArrayOf()

        // Decodes an obfuscated string in blocks of two chars, 16 rounds per block
        private fun decrypt(length: Int, encrypted: CharArray): String {
            // The loop never increments holder.index itself; the reflected call at the end of each
            // block receives the holder and is relied on to move it forward.
            val holder = IndexHolder()
            val decrypted = CharArray(encrypted.size)
            holder.index = 0
            val block = CharArray(2)
            // Each pass reads index and index + 1, so encrypted must have an even length.
            while (holder.index < encrypted.size) {
                block[0] = encrypted[holder.index]
                block[1] = encrypted[holder.index + 1]
                // sum restarts for every block and drops by 40503 after each of the 16 rounds,
                // e.g. 58224, then 17721, then -22782.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    // Mixes the left char with the running sum and with its own value shifted left
                    // by 4 plus a mask char; the mask is the constant XORed with a long and cut
                    // down to a char.
                    val firstMixed = (left.code + sum) xor
                        ((left.code shl 4) + (firstRoundMask.code.toLong() xor 0x2f48610a57958757L).toInt().toChar().code)
                    val firstShifted = left.code ushr 5
                    val firstResult = try {
                        val args = arrayOf<Any?>(right.code, firstMixed, firstShifted, firstRoundKey.code)
                        // The helper method is looked up once per cache key and stored, so the
                        // class loading below runs only on a cache miss.
                        var method = ReflectionCache.methods[75544473]
                        if (method == null) {
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val roundClass = ReflectionCache.loadClass(
                                (android.os.Process.myPid() shr 22) + 4,
                                1677 - globalActionKeyTimeout.compareTo(0L),
                                (10166 - (ViewConfiguration.getTapTimeout() shr 16)).toChar()
                            ) as Class<*>
                            method = roundClass.getMethod(
                                decodeName(0, 0, 1),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methods[75544473] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Unwraps the reflective wrapper so callers see the helper's own
                        // exception, or the original one when it has no cause.
                        throw e.cause ?: e
                    }
                    // The halves update in turn: the right half takes the first result, and the
                    // second half then works from that new value.
                    block[1] = firstResult
                    val blockStart = block[0]
                    val secondMixed = (firstResult.code + sum) xor
                        ((firstResult.code shl 4) + (secondRoundMask.code.toLong() xor 0x2f48610a57958757L).toInt().toChar().code)
                    val secondShifted = firstResult.code ushr 5
                    val secondResult = try {
                        val args = arrayOf<Any?>(blockStart.code, secondMixed, secondShifted, secondRoundKey.code)
                        // This uses the same cache key as the first half, so by now the lookup
                        // normally returns the method stored above.
                        var method = ReflectionCache.methods[75544473]
                        if (method == null) {
                            val length = PointF.length(0.0f, 0.0f)
                            val roundClass = ReflectionCache.loadClass(
                                4 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 1676,
                                (10166 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)).toChar()
                            ) as Class<*>
                            method = roundClass.getMethod(
                                decodeName(0, 0, 1),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methods[75544473] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The left half takes the second result, which completes one round before sum
                    // is stepped down.
                    block[0] = secondResult
                    sum -= 40503
                }
                // After all 16 rounds the block is written back to the same two positions it was
                // read from.
                decrypted[holder.index] = block[0]
                decrypted[holder.index + 1] = block[1]
                try {
                    val args = arrayOf<Any?>(holder, holder)
                    var method = ReflectionCache.methods[-1866290486]
                    if (method == null) {
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val advanceClass = ReflectionCache.loadClass(
                            3 - TextUtils.lastIndexOf("", '0', 0),
                            (KeyEvent.getMaxKeyCode() shr 16) + 1680,
                            (1 - elapsedRealtimeNanos.compareTo(0L)).toChar()
                        ) as Class<*>
                        method = advanceClass.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methods[-1866290486] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are returned, so length must not exceed encrypted.size.
            return String(decrypted, 0, length)
        }

        /**
         * Builds a string whose size is 1 - count * 4 bytes, so count 0 gives a single byte.
         */
        private fun decodeName(offset: Short, count: Short, seed: Int): String {
            // The first output byte comes straight from seed; nameTable is consulted only from the
            // second byte onward.
            var value = seed * 52 + 66
            var index = 3 - offset * 3
            val table = nameTable
            val size = 1 - count * 4
            val out = ByteArray(size)
            var written = 0
            while (true) {
                index++
                out[written] = value.toByte()
                // Returns as soon as size bytes are written, so with size 1 the table is never
                // indexed.
                if (++written == size) {
                    // Each byte becomes one char with a zero high byte
                    return String(CharArray(size) { (out[it].toInt() and 0xff).toChar() })
                }
                // Each later byte is the previous value minus the next table entry; index was
                // already advanced before this read.
                value += -table[index]
            }
        }
    }
}
