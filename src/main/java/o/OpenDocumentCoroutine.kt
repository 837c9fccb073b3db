/*
 * Opens a participant's document through an app script after a reflective check step. invoke runs
 * checkIntegrity, fires the controller's navigationEvent, suspends for 500 ms, then asks the
 * controller's appScriptsExecutor to run "actions/open-document" with the peer id as the only
 * parameter. checkIntegrity keeps a timestamp and a snapshot array in static fields of classes
 * returned by ClassResolver.load. It reads them on one call and writes them when it rebuilds, so
 * calls share that state. Each class, method and field name it looks up is built at run time by a
 * companion decoder from seed arguments and a table.
 */
package o

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast
import com.prirero.android.models.AppScriptInfo
import kotlinx.coroutines.delay
import o.ClassResolver as ProtectedClassLoader
import o.DecodeState as BlockCipherState

class OpenDocumentCoroutine(private val controller: ParticipantActionsController, private val peerId: String) {

    suspend fun invoke() {
        // Runs before any navigation, so an exception from the check leaves the event unfired and
        // no script started; an early return from the check lets invoke carry on.
        checkIntegrity()
        controller.navigationEvent.call()
        // delay suspends rather than blocking the thread, so the script request goes out half a
        // second after the navigation event.
        delay(500L)
        val appScriptInfo = AppScriptInfo("actions/open-document", mapOf("" to peerId))
        controller.appScriptsExecutor.executeAppScript(appScriptInfo)
    }

    // Refreshes a cached snapshot through reflection when it is missing or stale,
    // then crashes on purpose when the two values stored in it differ.
    private fun checkIntegrity() {
        // These bytes work out to 0, -1 and 1, since (0 - 1).toByte() is -1 and negating it gives
        // 1; the same three name the timestamp field for this read and for the write at the end of
        // the stale branch.
        val zero: Byte = 0
        val minusOne = (zero - 1).toByte()
        val one = (-minusOne).toByte()
        // Stays false only when a timestamp is found that is neither -1 nor too old; every other
        // outcome rebuilds the snapshot.
        var stale = false
        // Any Exception while loading the class, reading the field or calling the clock is
        // replaced by a bare RuntimeException below, so the original cause and message are
        // dropped.
        try {
            val holder = ProtectedClassLoader.load(
                130 - ExpandableListView.getPackedPositionType(0L),
                (View.resolveSizeAndState(0, 0, 0) + 10748).toChar(),
                18 - TextUtils.indexOf("", "", 0)
            ) as Class<*>
            // The field is static, so getLong(null) needs no instance; the decoded name is 4 bytes
            // long, the first argument plus 4.
            val timestamp = holder.getField(decodeFieldName(zero.toInt(), minusOne, one.toInt())).getLong(null)
            if (timestamp == -1L) {
                stale = true
            } else {
                // decipher returns its string through out[0], so a one-slot array is passed in and
                // read back; the clock class and its no-argument static method are found this way.
                val clockClassName = arrayOfNulls<Any>(1)
                decipher(22 - TextUtils.indexOf("", "", 0, 0), intArrayOf(), clockClassName)
                val clock = Class.forName(clockClassName[0] as String)
                val clockMethodName = arrayOfNulls<Any>(1)
                decipher(15 - View.MeasureSpec.makeMeasureSpec(0, 0), intArrayOf(), clockMethodName)
                // Stale means the clock reading is more than 1991 past the stored value: stored
                // 10000 and reading 11992 gives 11991 < 11992, so stale, while a reading of 11991
                // keeps it fresh.
                if (timestamp + 1991L < (clock.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long)) {
                    stale = true
                }
            }
        } catch (e: Exception) {
            throw RuntimeException()
        }
        val snapshot: Array<*>
        if (!stale) {
            val scrollFriction = ViewConfiguration.getScrollFriction()
            val holder = ProtectedClassLoader.load(
                TextUtils.indexOf("", "") + 130,
                ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 10747).toChar(),
                Color.red(0) + 18
            ) as Class<*>
            // 193 and 7 is 1, so decodeFieldName builds a 5-byte name; its other arguments are
            // FIELD_NAME_DATA[5] and that byte minus 2.
            val seed = (FIELD_NAME_SEED and 7).toByte()
            val offset = FIELD_NAME_DATA!![5]
            // Read as an untyped array; the comparison at the end expects slots 0 and 1 to hold
            // IntArrays.
            snapshot = holder.getField(decodeFieldName(seed.toInt(), offset, (offset - 2).toByte().toInt())).get(null) as Array<*>
        } else {
            val contextClassName = arrayOfNulls<Any>(1)
            // A class and then a static no-argument method on it are resolved by name; invoking
            // that method supplies the Context for the rebuild.
            decipher(26 - (ViewConfiguration.getJumpTapTimeout() shr 16), intArrayOf(), contextClassName)
            val contextHolder = Class.forName(contextClassName[0] as String)
            val contextMethodName = arrayOfNulls<Any>(1)
            decipher(KeyEvent.getModifierMetaStateMask().toByte() + 19, intArrayOf(), contextMethodName)
            var context = contextHolder.getMethod(contextMethodName[0] as String).invoke(null) as Context?
            if (context != null) {
                context = context.applicationContext
            }
            // Without a context nothing is built, stored or compared, and invoke goes on to
            // navigation.
            if (context == null) {
                return
            }
            // Calls a static method taking one Object, passes this instance, and uses its Int
            // result as the second argument of the snapshot read below.
            val signatureValue = try {
                val args = arrayOf<Any?>(this)
                val classSeed = STRING_DATA!![25]
                val className = arrayOfNulls<Any>(1)
                decodeString(classSeed, classSeed, classSeed, className)
                val verifier = Class.forName(className[0] as String)
                val methodName = arrayOfNulls<Any>(1)
                decodeString(STRING_DATA!![25], STRING_DATA!![31], STRING_DATA!![7], methodName)
                verifier.getMethod(methodName[0] as String, Any::class.java).invoke(null, *args) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps the target's exception in InvocationTargetException;
                // rethrowing the cause surfaces the target's own exception, and the wrapper is
                // rethrown only when it has none.
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            snapshot = try {
                // Arguments for a static method with parameters (resolved class, int, int): the
                // application context, the Int from the previous call, and 4.
                val args = arrayOf<Any?>(context, signatureValue, 4)
                val classSeed = NAME_DATA!![68]
                val reader = Class.forName(decodeName(classSeed.toShort(), classSeed, classSeed.toInt()))
                val methodSeed = NAME_DATA!![57]
                val methodName = decodeName(methodSeed.toShort(), methodSeed, methodSeed.toInt())
                val typeSeed = STRING_DATA!![7]
                val typeOffset = STRING_DATA!![32]
                val parameterName = arrayOfNulls<Any>(1)
                decodeString(typeSeed, (typeSeed.toInt() or 0x24).toByte(), typeOffset, parameterName)
                // getMethod matches parameter types exactly, so this list must line up with args,
                // using primitive int rather than Integer.
                val parameterTypes = arrayOf<Class<*>?>(
                    Class.forName(parameterName[0] as String),
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                reader.getMethod(methodName, *parameterTypes).invoke(null, *args) as Array<*>
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // Stores the snapshot in the field the fresh branch reads, so a later call inside the
            // window reuses it.
            val snapshotHolder = ProtectedClassLoader.load(
                ExpandableListView.getPackedPositionType(0L) + 130,
                (TextUtils.indexOf("", "") + 10748).toChar(),
                18 - (ViewConfiguration.getTapTimeout() shr 16)
            ) as Class<*>
            val seed = (FIELD_NAME_SEED and 7).toByte()
            val offset = FIELD_NAME_DATA!![5]
            snapshotHolder.getField(decodeFieldName(seed.toInt(), offset, (offset - 2).toByte().toInt())).set(null, snapshot)
            // The clock is read after the snapshot is stored and written as the new timestamp
            // below, restarting the 1991 window.
            val now = try {
                val clockClassName = arrayOfNulls<Any>(1)
                decipher((ViewConfiguration.getKeyRepeatDelay() shr 16) + 22, intArrayOf(), clockClassName)
                val clock = Class.forName(clockClassName[0] as String)
                val clockMethodName = arrayOfNulls<Any>(1)
                decipher(15 - (ViewConfiguration.getDoubleTapTimeout() shr 16), intArrayOf(), clockMethodName)
                clock.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            (ProtectedClassLoader.load(
                130 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                (TextUtils.getOffsetBefore("", 0) + 10748).toChar(),
                18 - TextUtils.getTrimmedLength("")
            ) as Class<*>).getField(decodeFieldName(zero.toInt(), minusOne, one.toInt())).set(null, now)
        }
        // Only the first int of each slot is compared; equal values end the check with no further
        // effect.
        val expected = (snapshot[1] as IntArray)[0]
        val actual = (snapshot[0] as IntArray)[0]
        if (actual != expected) {
            // On a mismatch two static methods are called reflectively, each with the snapshot as
            // its single Object[] argument.
            val details = ArrayList<Any?>()
            val first = try {
                (ProtectedClassLoader.load(
                    Drawable.resolveOpacity(0, 0) + 1155,
                    (52714 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar(),
                    (ViewConfiguration.getDoubleTapTimeout() shr 16) + 48
                ) as Class<*>).getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java)
                    .invoke(null, *arrayOf<Any?>(snapshot))
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            details.add(first)
            val second = try {
                (ProtectedClassLoader.load(
                    1154 - TextUtils.indexOf("", '0'),
                    (52714 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar(),
                    View.getDefaultSize(0, 0) + 48
                ) as Class<*>).getMethod("IconCompatParcelizer", Array<Any>::class.java)
                    .invoke(null, *arrayOf<Any?>(snapshot))
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            details.add(second)
            val noContext: Context? = null
            val missing: Int? = null
            Toast.makeText(noContext, actual + missing!!, 1).show()
        }
    }

    companion object {
        @JvmField
        val NAME_DATA: ByteArray? = byteArrayOf()
        const val NAME_SEED = 231
        @JvmField
        val FIELD_NAME_DATA: ByteArray? = byteArrayOf()
        const val FIELD_NAME_SEED = 193
        private var STRING_DATA: ByteArray? = byteArrayOf()
        const val STRING_SEED = 123
        /**
         * Stored masked; decipher unmasks into a new array on each call, leaving this field as
         * stored.
         */
        private var CIPHER_KEYS: IntArray? = intArrayOf()

        // Decodes a name from the embedded key table with a 16-round block cipher
        private fun decipher(length: Int, data: IntArray, out: Array<Any?>) {
            // Each block is two consecutive ints of data and yields four chars, so data.size
            // should be even and length at most twice data.size.
            val state = BlockCipherState()
            val block = CharArray(4)
            val chars = CharArray(data.size shl 1)
            var keys = CIPHER_KEYS
            if (keys != null) {
                val size = keys.size
                val unmasked = IntArray(size)
                for (k in 0 until size) {
                    // Only the low 32 bits of the mask survive toInt, so each key is XORed with
                    // 0x347c54c2.
                    unmasked[k] = (keys[k].toLong() xor 0x37b0d591347c54c2L).toInt()
                }
                keys = unmasked
            }
            // keys!! throws NullPointerException when CIPHER_KEYS is null; at least 18 keys are
            // needed because indices 0 to 17 are read.
            val roundKeys = keys!!.clone()
            state.position = 0
            while (state.position < data.size) {
                block[0] = (data[state.position] shr 16).toChar()
                block[1] = data[state.position].toChar()
                block[2] = (data[state.position + 1] shr 16).toChar()
                block[3] = data[state.position + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // Keys are reversed before the rounds and back after them, so each block runs with
                // reversed keys while roundKeys starts every block in stored order.
                BlockCipherState.reverseKeys(roundKeys)
                for (round in 0 until 16) {
                    state.left = state.left xor roundKeys[round]
                    state.right = BlockCipherState.feistel(state.left) xor state.right
                    val swap = state.left
                    state.left = state.right
                    state.right = swap
                }
                // The swap from the last round is undone before key 16 is applied to right and key
                // 17 to left.
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor roundKeys[16]
                state.left = state.left xor roundKeys[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                BlockCipherState.reverseKeys(roundKeys)
                // Chars for the block at position p land at indices 2p to 2p+3, as each int yields
                // two chars.
                chars[state.position shl 1] = block[0]
                chars[(state.position shl 1) + 1] = block[1]
                chars[(state.position shl 1) + 2] = block[2]
                chars[(state.position shl 1) + 3] = block[3]
                state.position += 2
            }
            out[0] = String(chars, 0, length)
        }

        // Decodes a field name from FIELD_NAME_DATA
        private fun decodeFieldName(i: Int, b: Byte, i1: Int): String {
            // Builds i + 4 bytes starting from 119 - i1 * 5; each later byte is the previous minus
            // (data[index] + 2), with index starting at b + 4 and advancing before each read, so
            // 100 and a table byte of 3 give 95.
            val data = FIELD_NAME_DATA
            var value = 119 - i1 * 5
            var index = b + 4
            val length = i + 4
            val out = ByteArray(length)
            var position = 0
            if (data == null) {
                value = length + -index - 2
            }
            while (true) {
                val next = position + 1
                out[position] = value.toByte()
                if (next == length) {
                    // String(byte[], hibyte) gives each char a zero high byte, so byte -1 becomes
                    // char 255.
                    return java.lang.String(out, 0).toString()
                }
                index++
                val delta = data!![index]
                position = next
                value = value + -delta - 2
            }
        }

        // Decodes a class or method name from NAME_DATA
        private fun decodeName(s: Short, b: Byte, i: Int): String {
            // Builds b * 69 + 4 bytes from 114 - i * 15, subtracting data[index] each step with
            // index starting at s * 3 + 4; b = 0 gives 4 bytes, b = 1 gives 73.
            val length = b * 69 + 4
            var value = 114 - i * 15
            var index = s * 3 + 4
            val data = NAME_DATA
            val out = ByteArray(length)
            var position = 0
            if (data == null) {
                index++
                value = length + -value
            }
            while (true) {
                out[position] = value.toByte()
                if (++position == length) {
                    return java.lang.String(out, 0).toString()
                }
                val delta = data!![index]
                index++
                value += -delta
            }
        }

        // Decodes a class or method name from STRING_DATA
        private fun decodeString(b: Byte, b1: Byte, b2: Byte, out: Array<Any?>) {
            // Builds b * 7 + 16 bytes from 106 - b2, adding data[index] - 4 each step with index
            // starting at 41 - b1; 100 and a table byte of 10 give 106.
            var value = 106 - b2
            val length = b * 7 + 16
            var index = 41 - b1
            val data = STRING_DATA
            val bytes = ByteArray(length)
            var position = -1
            val last = length - 1
            if (data == null) {
                val shifted = index + 1
                value = value + index - 4
                index = shifted
            }
            while (true) {
                position++
                bytes[position] = value.toByte()
                if (position == last) {
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                val delta = data!![index]
                index++
                value = value + delta - 4
            }
        }
    }
}
