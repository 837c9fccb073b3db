/*
 * Returns a config block's JSON-bound embedded data only after a state check made through
 * reflection. First it reads a stored timestamp from a class that ClassResolver looks up and
 * compares it with a clock value, also obtained by reflection. If the timestamp is recent it
 * reuses a cached state array. Otherwise it takes the application Context, computes a checksum of
 * this object, asks a reflectively found method for a new state array, and stores that array and
 * the current time back into static fields. All class, method and field names come from the three
 * companion string builders, which read the companion tables and keys.
 */
package com.prirero.android.modules.feed

import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.actions.NavigationBarAction
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.BlockData
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.block.ConfigBlockData

import protection.CipherState
import protection.ClassResolver
import protection.MismatchReport

class ConfigBlockInfo : BlockInfo<ConfigBlockContent, List<NavigationBarAction>>() {

    /**
     * Jackson fills this from the "data" property, and loadEmbeddedBlockData unwraps it with !!,
     * so a payload without "data" throws NullPointerException when the data is read.
     */
    @JsonProperty("data")
    private var embeddedBlockData: ConfigBlockData<ConfigBlockContent>? = null

    // Verifies a stored state pair before handing out the data; the state is recomputed
    // when no timestamp is stored or the stored one is too old.
    override fun getEmbeddedBlockData(): ConfigBlockData<ConfigBlockContent> {
        // Indices 0 and 1 must each hold an IntArray; only their first elements are compared at
        // the end.
        val state: Array<*>
        val isStateFresh = try {
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            // Each ClassResolver argument is a constant shifted by a platform call on fixed input,
            // such as the sign of the converted degrees folded to -1, 0 or 1.
            val holder = ClassResolver.resolve(
                KeyEvent.normalizeMetaState(0) + 106,
                Color.green(0).toChar(),
                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 24
            ) as Class<*>
            // The field name comes from unscrambleString, keyed by stringTable[17]; the stale
            // branch writes the timestamp through a name built with these same arguments.
            val fieldKey = (stringTable[17] + 1).toByte()
            val timestamp = holder.getField(
                unscrambleString(fieldKey, fieldKey.toInt(), (-stringTable[17]).toByte().toInt())
            ).getLong(null)
            // A stored value of -1 means no time has been recorded yet, which forces the recompute
            // branch.
            if (timestamp == -1L) {
                false
            } else {
                val className = arrayOfNulls<Any>(1)
                decryptStringInto((ViewConfiguration.getLongPressTimeout() shr 16) + 22, intArrayOf(), className)
                val clockClass = Class.forName(className[0] as String)
                val methodName = arrayOfNulls<Any>(1)
                decryptStringInto(TextUtils.indexOf("", "", 0, 0) + 15, intArrayOf(), methodName)
                // Example: stored 1000 and clock 3000 gives 3044 >= 3000, so the state is fresh; a
                // clock of 3100 makes it stale.
                timestamp + 2044L >= (clockClass.getDeclaredMethod(methodName[0] as String).invoke(null) as Long)
            }
        } catch (e: Exception) {
            // Any lookup or invoke failure becomes a RuntimeException with no message or cause.
            throw RuntimeException()
        }

        if (isStateFresh) {
            val friction = ViewConfiguration.getScrollFriction()
            val holder = ClassResolver.resolve(
                107 - (if (friction > 0f) 1 else if (friction == 0f) 0 else -1),
                (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                23 - TextUtils.indexOf("", '0', 0)
            ) as Class<*>
            // The field name uses the same arguments as the field that the stale branch writes at
            // the end, so this reads the array stored by an earlier call.
            val table = stringTable
            val fieldKey = table[10]
            state = holder.getField(
                unscrambleString(fieldKey, (fieldKey + 5).toByte().toInt(), (table[17] + 1).toByte().toInt())
            ).get(null) as Array<*>
        } else {
            val className = arrayOfNulls<Any>(1)
            decryptStringInto(26 - View.combineMeasuredStates(0, 0), intArrayOf(), className)
            val appClass = Class.forName(className[0] as String)
            val methodName = arrayOfNulls<Any>(1)
            decryptStringInto(ExpandableListView.getPackedPositionGroup(0L) + 18, intArrayOf(), methodName)
            // The method is invoked statically with a null receiver, and its result is narrowed to
            // the application context when it is non-null.
            var context = appClass.getMethod(methodName[0] as String).invoke(null) as Context?
            if (context != null) {
                context = context.applicationContext
            }
            // With no Context available, the data is returned without any state comparison.
            if (context == null) {
                return loadEmbeddedBlockData()
            }

            // A static method taking Any is invoked with this object and must return an Int, which
            // is passed on as the checksum.
            val checksum = try {
                val ownerName = arrayOfNulls<Any>(1)
                val ownerKey = (byteTable[5] + 1).toByte()
                val ownerSeed = (-byteTable[5]).toByte()
                decryptBytesInto(ownerKey.toInt(), ownerSeed.toInt(), (ownerSeed - 1).toByte(), ownerName)
                val ownerClass = Class.forName(ownerName[0] as String)
                val methodSeed = (-byteTable[5]).toByte()
                val lengthSeed = (methodSeed - 1).toByte()
                val checksumMethodName = arrayOfNulls<Any>(1)
                decryptBytesInto(methodSeed.toInt(), lengthSeed.toInt(), lengthSeed, checksumMethodName)
                ownerClass.getMethod(checksumMethodName[0] as String, Any::class.java).invoke(null, this) as Int
            } catch (e: Throwable) {
                // Reflection wraps the target's exception, so throwing its cause lets callers see
                // the invoked method's own error.
                throw e.cause ?: e
            }

            // The state comes from a static method taking (Context, int), called with the context
            // and checksum found above.
            state = try {
                val fraction = TypedValue.complexToFraction(0, 0f, 0f)
                val uptime = SystemClock.uptimeMillis()
                (ClassResolver.resolve(
                    (if (fraction > 0f) 1 else if (fraction == 0f) 0 else -1) + 106,
                    (1 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1)).toChar(),
                    24 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                ) as Class<*>)
                    .getMethod(
                        unscrambleString(37, (-stringTable[35]).toByte().toInt(), (stringKey and 0x1e).toByte().toInt()),
                        Context::class.java,
                        Int::class.javaPrimitiveType
                    )
                    .invoke(null, context, checksum) as Array<*>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val stateHolder = ClassResolver.resolve(
                106 - (ViewConfiguration.getTouchSlop() shr 8),
                (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 24
            ) as Class<*>
            val table = stringTable
            val fieldKey = table[10]
            // Caching the array here lets calls inside the time window take the fresh branch and
            // skip the checksum.
            stateHolder.getField(
                unscrambleString(fieldKey, (fieldKey + 5).toByte().toInt(), (table[17] + 1).toByte().toInt())
            ).set(null, state)

            // This read of the clock becomes the new stored timestamp and starts the next
            // freshness window.
            val now = try {
                val clockClassName = arrayOfNulls<Any>(1)
                decryptStringInto(22 - (ViewConfiguration.getKeyRepeatDelay() shr 16), intArrayOf(), clockClassName)
                val clockClass = Class.forName(clockClassName[0] as String)
                val clockMethodName = arrayOfNulls<Any>(1)
                decryptStringInto(15 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), intArrayOf(), clockMethodName)
                clockClass.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val timestampHolder = ClassResolver.resolve(
                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 106,
                Color.green(0).toChar(),
                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 24
            ) as Class<*>
            val timestampTable = stringTable
            val timestampKey = (timestampTable[17] + 1).toByte()
            timestampHolder.getField(
                unscrambleString(timestampKey, timestampKey.toInt(), (-timestampTable[17]).toByte().toInt())
            ).set(null, now)
        }

        // Index 1 holds the expected value and index 0 the actual value.
        val expected = (state[1] as IntArray)[0]
        val actual = (state[0] as IntArray)[0]
        if (actual != expected) {
            MismatchReport(actual, expected, 4)
            // Unwrapping null with !! throws NullPointerException before the Toast is ever built,
            // so a mismatch never reaches the return below.
            Toast.makeText(null, actual + (null as Int?)!!, 1).show()
        }
        return loadEmbeddedBlockData()
    }

    /**
     * Throws NullPointerException if Jackson never set the field.
     */
    fun loadEmbeddedBlockData() = embeddedBlockData!!

    /**
     * Lazy loading is not supported, so this always throws, and the block creator has to read the
     * embedded data directly.
     */
    override fun getLazyDataType(): TypeReference<out BlockData<ConfigBlockContent, List<NavigationBarAction>>> {
        throw UnsupportedOperationException("BlockCreator.loadLazyBlockData() must use embeddedBlockData directly!")
    }

    /**
     * Each call returns a new ConfigCreator.
     */
    override fun getBlockCreatorInner(): BlockCreator<ConfigBlockContent, List<NavigationBarAction>, *> = ConfigCreator()

    companion object {
        @JvmField
        val stringTable = byteArrayOf()

        @JvmField
        val stringKey = 248

        private var byteTable = byteArrayOf()

        @JvmField
        val checkValue = 99

        private var keyInts: IntArray? = null

        // Runs once when the class loads; decryptStringInto unwraps keyInts with !!, so it depends
        // on this having set it.
        init {
            initKeys()
        }

        @JvmStatic
        internal fun initKeys() {
            keyInts = intArrayOf()
        }

        // Builds a string whose chars are the running sums over stringTable (high byte zero).
        @JvmStatic
        private fun unscrambleString(key: Byte, start: Int, length: Int): String {
            // The result has length + 4 chars, and reading starts at stringTable[34 - 3*start].
            // Example: start 1 and length 2 give six chars built from table[31..35].
            var index = 34 - start * 3
            val size = length + 4
            val table: ByteArray? = stringTable
            // The first char is 119 - key, and each later char adds the next table byte to the
            // running sum.
            var seed = 119 - key
            val bytes = ByteArray(size)
            if (table == null) {
                seed += size
                index++
            }
            var j = 0
            while (true) {
                val next = j + 1
                bytes[j] = seed.toByte()
                if (next == size) {
                    // Every sum is truncated to a byte and masked to 0..255, so each char falls in
                    // the range 0 to 255.
                    return String(CharArray(size) { (bytes[it].toInt() and 0xFF).toChar() })
                }
                seed += table!![index]
                index++
                j = next
            }
        }

        // Feistel decryption of int pairs with the unmasked key schedule.
        @JvmStatic
        private fun decryptStringInto(len: Int, encrypted: IntArray, output: Array<Any?>) {
            // Decrypts 32-bit halves in pairs, producing four chars per pair of ints.
            val decipher = CipherState()

            val decrypted = CharArray(4)
            val chars = CharArray(encrypted.size shl 1)
            var schedule = keyInts
            if (schedule != null) {
                val length = schedule.size
                val unmasked = IntArray(length)
                for (i in 0 until length) {
                    // XOR with the long constant followed by toInt keeps only the constant's low
                    // 32 bits as the mask.
                    unmasked[i] = (schedule[i].toLong() xor 0x37b0d591347c54c2L).toInt()
                }
                schedule = unmasked
            }
            // The copy keeps swapKeyOrder's in-place changes away from keyInts, and the rounds
            // index roundKeys 0 to 17, so it needs at least 18 entries.
            val roundKeys = schedule!!.clone()
            decipher.position = 0
            // Each step consumes encrypted[position] and encrypted[position + 1], so an odd-length
            // input would index past the end.
            while (decipher.position < encrypted.size) {
                decrypted[0] = (encrypted[decipher.position] shr 16).toChar()
                decrypted[1] = encrypted[decipher.position].toChar()
                decrypted[2] = (encrypted[decipher.position + 1] shr 16).toChar()
                decrypted[3] = encrypted[decipher.position + 1].toChar()
                decipher.left = (decrypted[0].code shl 16) + decrypted[1].code
                decipher.right = (decrypted[2].code shl 16) + decrypted[3].code
                // Called once before and once after each block's rounds.
                CipherState.swapKeyOrder(roundKeys)
                // Each of the 16 rounds XORs the left half with a round key, XORs the right half
                // with roundFunction(left), then swaps the halves.
                for (round in 0 until 16) {
                    decipher.left = decipher.left xor roundKeys[round]
                    decipher.right = CipherState.roundFunction(decipher.left) xor decipher.right
                    val swap = decipher.left
                    decipher.left = decipher.right
                    decipher.right = swap
                }
                // Undoes the last round's swap, then whitens the halves with keys 16 and 17.
                val last = decipher.left
                decipher.left = decipher.right
                decipher.right = last
                decipher.right = decipher.right xor roundKeys[16]
                decipher.left = decipher.left xor roundKeys[17]
                decrypted[0] = (decipher.left ushr 16).toChar()
                decrypted[1] = decipher.left.toChar()
                decrypted[2] = (decipher.right ushr 16).toChar()
                decrypted[3] = decipher.right.toChar()
                CipherState.swapKeyOrder(roundKeys)
                chars[decipher.position shl 1] = decrypted[0]
                chars[(decipher.position shl 1) + 1] = decrypted[1]
                chars[(decipher.position shl 1) + 2] = decrypted[2]
                chars[(decipher.position shl 1) + 3] = decrypted[3]
                decipher.position += 2
            }

            // len cuts the padded char buffer to the real length and must not exceed chars.size,
            // or the String constructor throws.
            output[0] = String(chars, 0, len)
        }

        // Builds a string from running sums over byteTable (high byte zero).
        @JvmStatic
        private fun decryptBytesInto(indexSeed: Int, valueSeed: Int, lengthSeed: Byte, output: Array<Any?>) {
            val table: ByteArray? = byteTable
            // Example: lengthSeed 3 gives 22 chars, and indexSeed 1 sets keyIdx to 3, so the first
            // table byte read is byteTable[4].
            val size = lengthSeed * 2 + 16
            var decryptKey = valueSeed + 105
            var keyIdx = 18 - indexSeed * 15
            val decrypted = ByteArray(size)
            if (table == null) {
                decryptKey = decryptKey + keyIdx + 2
            }
            var i = 0
            while (true) {
                // The index is advanced before the read, so reading starts one entry past 18 -
                // 15*indexSeed.
                keyIdx++
                val next = i + 1
                decrypted[i] = decryptKey.toByte()
                if (next == size) {
                    output[0] = String(CharArray(size) { (decrypted[it].toInt() and 0xFF).toChar() })
                    return
                }
                // Each later char is the previous sum plus the table byte plus 2, truncated to a
                // byte.
                decryptKey = decryptKey + table!![keyIdx] + 2
                i = next
            }
        }
    }
}
