/*
 * Runs after a password sign-in succeeds, inside the lifecycle scope the presenter launches it in.
 * It first performs a reflective integrity check. That check reads a timestamp field, rebuilds and
 * stores a pair of check tables when the stamp is -1 or too old, and compares the first int of
 * each table. The companion's decoders produce the class, method and field names that this check
 * looks up. Only then does it fetch the invitation for clientToken on the IO dispatcher, store the
 * account and hand the response to LoginSuccessNavigation, which needs the writer's view still
 * attached.
 */
package o

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.Toast
import com.prirero.android.models.InvitationResponse
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.domain.db.dto.DBAccount
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implements the suspend function type directly so an instance can be passed as the block of
 * launch; clientToken is both the fetch key and the token saved with the account.
 */
class LoginSubmitCoroutine(private val clientToken: String, private val writer: EncryptedBatchReaderWriter) :
    suspend (CoroutineScope) -> Unit {
    companion object Helpers {
        // Decodes a name from the character table using the offset, length, shift and rotation in spec.
        private fun decryptCharTableName(reverse: Boolean, spec: IntArray, mask: ByteArray?, out: Array<Any?>) {
            // DecodeState only carries the running index shared by the loops below, and each loop
            // resets it to 0 before use.
            val counter = DecodeState()
            val offset = spec[0]
            val length = spec[1]
            val shift = spec[2]
            val rotation = spec[3]
            var table: CharArray? = stringTableA
            if (table != null) {
                val size = table.size
                val unmasked = CharArray(size)
                for (index in 0 until size) {
                    // The table is unmasked afresh on every call, so stringTableA itself never
                    // changes; because the result is truncated to a char, only the low 16 bits of
                    // the XOR constant affect it.
                    unmasked[index] = (table[index].code.toLong() xor 0xc11581bd3f980b52UL.toLong()).toInt().toChar()
                }
                table = unmasked
            }
            var chars = CharArray(length)
            // Takes the slice from offset to offset + length of the unmasked table; an offset or
            // length past its end makes arraycopy throw.
            System.arraycopy(table, offset, chars, 0, length)
            if (mask != null) {
                val decoded = CharArray(length)
                counter.index = 0
                var previous = '\u0000'
                while (counter.index < length) {
                    // Each output char is twice the stored char, plus 1 when the mask byte is 1,
                    // minus the previous output char; for example stored 40 with mask 1 after a
                    // previous 50 gives 80 + 1 - 50 = 31, so one wrong char changes every later
                    // one.
                    if (mask[counter.index].toInt() == 1) {
                        decoded[counter.index] = ((chars[counter.index].code shl 1) + 1 - previous.code).toChar()
                    } else {
                        decoded[counter.index] = ((chars[counter.index].code shl 1) - previous.code).toChar()
                    }
                    previous = decoded[counter.index]
                    counter.index++
                }
                chars = decoded
            }
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                // Rotates left by rotation: with length 5 and rotation 2, split is 3 and abcde
                // becomes cdeab; a rotation above length makes split negative and arraycopy
                // throws.
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reversal runs after the rotation and before the shift, and the steps do not commute,
            // so their order must be kept.
            if (reverse) {
                val reversed = CharArray(length)
                counter.index = 0
                while (counter.index < length) {
                    reversed[counter.index] = chars[length - counter.index - 1]
                    counter.index++
                }
                chars = reversed
            }
            if (shift > 0) {
                counter.index = 0
                while (counter.index < length) {
                    // Subtracts the shift from every char code; spec[2] is the same value held in
                    // shift.
                    chars[counter.index] = (chars[counter.index].code - spec[2]).toChar()
                    counter.index++
                }
            }
            // The result goes into out[0] instead of being returned, so callers pass a one-element
            // array and cast its element to String.
            out[0] = String(chars)
        }

        // Decodes a field name from keyBytesA.
        private fun decryptNameA(lengthKey: Short, valueKey: Short, offsetKey: Int): String {
            val key = keyBytesA
            // The length is 5 - lengthKey, so lengthKey 0 gives 5 bytes; the first byte is 119 -
            // valueKey * 5, and index starts at 6 - offsetKey * 3 and is advanced before each
            // read, so the first read is at 7 when offsetKey is 0.
            val length = 5 - lengthKey
            var index = 6 - offsetKey * 3
            var value = 119 - valueKey * 5
            val out = ByteArray(length)
            val last = length - 1
            var position: Int
            if (key == null) {
                position = 0
                value = value + -last - 2
            } else {
                position = 0
            }
            while (true) {
                // Values are truncated to a byte only when stored, so the running Int may leave
                // the byte range without error.
                out[position] = value.toByte()
                index++
                val next = position + 1
                if (position == last) {
                    // The String(byte[], hibyte) constructor with hibyte 0 maps each byte to a
                    // char from 0 to 255, so no charset is involved.
                    return java.lang.String(out, 0).toString()
                }
                val b = key[index]
                position = next
                // Each later byte is the previous value minus the key byte minus 2.
                value = value + -b - 2
            }
        }

        // Decodes a class or method name from reflectionNameBytes.
        private fun decryptReflectionName(lengthKey: Int, valueKey: Short, offsetKey: Short): String {
            // lengthKey 0 gives 20 bytes and lengthKey 1 gives 48; the first byte is valueKey * 26
            // + 73, and index starts at 23 - offsetKey * 19.
            val length = lengthKey * 28 + 20
            var index = 23 - offsetKey * 19
            val key = reflectionNameBytes
            var value = valueKey * 26 + 73
            val out = ByteArray(length)
            var position: Int
            if (key == null) {
                position = 0
                value = index++ + -length + 3
            } else {
                position = 0
            }
            while (true) {
                val next = position + 1
                out[position] = value.toByte()
                if (next == length) {
                    return java.lang.String(out, 0).toString()
                }
                val b = key[index]
                index++
                position = next
                // Here index advances after the read and each step is value - b + 3, unlike the -2
                // step and pre-increment in decryptNameA.
                value = value + -b + 3
            }
        }

        // Decodes a class or method name from stringTableD.
        private fun decryptTableName(lengthKey: Byte, valueKey: Int, offsetKey: Short, out: Array<Any?>) {
            // index starts at offsetKey + 4 and is advanced before each read; length is 23 -
            // lengthKey * 7, for example 16 when lengthKey is 1, and the first byte is 106 -
            // valueKey.
            var index = offsetKey + 4
            val key = stringTableD
            val length = 23 - lengthKey * 7
            var value = 106 - valueKey
            val decoded = ByteArray(length)
            var position: Int
            if (key == null) {
                value = index - length - 4
                position = 0
            } else {
                position = 0
            }
            while (true) {
                index++
                val next = position + 1
                decoded[position] = value.toByte()
                if (next == length) {
                    out[0] = java.lang.String(decoded, 0).toString()
                    return
                }
                val b = key[index]
                position = next
                // Each later byte is the previous value minus the key byte minus 4, again
                // truncated only when stored.
                value = value - b - 4
            }
        }
        private var stringTableA: CharArray = charArrayOf()
        val reflectionNameBytes = byteArrayOf()
        val keyLengthA = 187
        val keyBytesA = byteArrayOf()
        val keyLengthB = 214
        val keyLengthC = 210
        private var stringTableD: ByteArray = byteArrayOf()
    }

    override suspend fun invoke(scope: CoroutineScope) {
        // Tamper check: refreshes the cached check tables when they are stale and crashes when they disagree.
        run integrityCheck@{
            // refreshTables is true when the stamp field holds -1 or when stamp + 1984 is below
            // the clock method's value; for example stamp 10000 with clock 12000 gives 11984 <
            // 12000, so the tables are rebuilt.
            val refreshTables = try {
                val holderClass = ClassResolver.resolve(
                    (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 130,
                    ((KeyEvent.getMaxKeyCode() shr 16) + 10748).toChar(),
                    18 - View.MeasureSpec.makeMeasureSpec(0, 0),
                ) as Class<*>
                val stampKey = (keyBytesA[5] - 1).toByte()
                val stamp = holderClass.getField(decryptNameA(stampKey.toShort(), stampKey.toShort(), stampKey.toInt())).getLong(null)
                if (stamp == -1L) {
                    true
                } else {
                    val clockClassName = arrayOfNulls<Any>(1)
                    decryptCharTableName(true, intArrayOf(), byteArrayOf(), clockClassName)
                    val clockClass = Class.forName(clockClassName[0] as String)
                    val clockMethodName = arrayOfNulls<Any>(1)
                    decryptCharTableName(false, intArrayOf(), byteArrayOf(), clockMethodName)
                    stamp + 1984L < (clockClass.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long)
                }
            } catch (e: Exception) {
                // Any reflection failure here becomes a RuntimeException with no message or cause,
                // which then reaches CoroutineErrorHandler through the launch.
                throw RuntimeException()
            }
            // When the stamp is recent, the stored table array is read straight from a static
            // field instead of being rebuilt.
            val tables: Array<*> = if (!refreshTables) {
                val holderClass = ClassResolver.resolve(
                    KeyEvent.getModifierMetaStateMask().toByte() + 131,
                    (10748 - View.combineMeasuredStates(0, 0)).toChar(),
                    (ViewConfiguration.getScrollDefaultDelay() shr 16) + 18,
                ) as Class<*>
                val tablesKey = 0.toByte()
                holderClass.getField(decryptNameA(tablesKey.toShort(), tablesKey.toShort(), tablesKey.toInt())).get(null) as Array<*>
            } else {
                val contextClassName = arrayOfNulls<Any>(1)
                decryptCharTableName(true, intArrayOf(), byteArrayOf(), contextClassName)
                val contextClass = Class.forName(contextClassName[0] as String)
                val contextMethodName = arrayOfNulls<Any>(1)
                decryptCharTableName(false, intArrayOf(), byteArrayOf(), contextMethodName)
                // The Context comes from a static no-argument method found by name and is replaced
                // by its application context when non-null.
                var context = contextClass.getMethod(contextMethodName[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                if (context == null) {
                    // Without a Context the whole check ends here, and the invitation fetch below
                    // still runs.
                    return@integrityCheck
                }
                val identity = try {
                    val ownerClassName = arrayOfNulls<Any>(1)
                    decryptTableName(stringTableD[9], stringTableD[25].toInt(), (stringTableD[25].toInt() or 0x24).toByte().toShort(), ownerClassName)
                    val ownerClass = Class.forName(ownerClassName[0] as String)
                    val identityKey = stringTableD[9]
                    val identityMethodName = arrayOfNulls<Any>(1)
                    decryptTableName(identityKey, identityKey.toInt(), (identityKey.toInt() or 0x14).toByte().toShort(), identityMethodName)
                    // The identity is an Int returned by a static method that is given this
                    // coroutine object as its only argument.
                    ownerClass.getMethod(identityMethodName[0] as String, Any::class.java).invoke(null, this@LoginSubmitCoroutine) as Int
                } catch (e: Throwable) {
                    // Reflection wraps the target's exception in InvocationTargetException;
                    // throwing its cause passes the original exception out instead.
                    throw e.cause ?: e
                }
                val refreshed = try {
                    val factoryClass = Class.forName(decryptReflectionName(reflectionNameBytes[17].toInt(), reflectionNameBytes[17].toShort(), reflectionNameBytes[10].toShort()))
                    val factoryMethodName = decryptReflectionName(reflectionNameBytes[10].toInt(), reflectionNameBytes[10].toShort(), reflectionNameBytes[17].toShort())
                    val contextTypeName = arrayOfNulls<Any>(1)
                    decryptTableName(stringTableD[25], (-stringTableD[32]).toByte().toInt(), stringTableD[7].toShort(), contextTypeName)
                    // The factory method takes a Context and two ints and is called with the
                    // identity and 4; its result must be an Array or the cast throws.
                    factoryClass.getMethod(factoryMethodName, Class.forName(contextTypeName[0] as String), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        .invoke(null, context, identity, 4) as Array<*>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val tablesHolder = ClassResolver.resolve(
                    130 - (ViewConfiguration.getScrollBarSize() shr 8),
                    (10748 - TextUtils.getTrimmedLength("")).toChar(),
                    17 - MotionEvent.axisFromString(""),
                ) as Class<*>
                val tablesKey = 0.toByte()
                // The rebuilt tables are written back to the same static field the recent-stamp
                // branch reads, and the clock value is then stored as the new stamp, so a later
                // run within 1984 units reuses them.
                tablesHolder.getField(decryptNameA(tablesKey.toShort(), tablesKey.toShort(), tablesKey.toInt())).set(null, refreshed)
                val now = try {
                    val clockClassName = arrayOfNulls<Any>(1)
                    decryptCharTableName(true, intArrayOf(), byteArrayOf(), clockClassName)
                    val clockClass = Class.forName(clockClassName[0] as String)
                    val clockMethodName = arrayOfNulls<Any>(1)
                    decryptCharTableName(false, intArrayOf(), byteArrayOf(), clockMethodName)
                    clockClass.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val stampHolder = ClassResolver.resolve(
                    130 - TextUtils.getTrimmedLength(""),
                    (10748 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar(),
                    18 - View.MeasureSpec.getSize(0),
                ) as Class<*>
                val stampKey = (keyBytesA[5] - 1).toByte()
                stampHolder.getField(decryptNameA(stampKey.toShort(), stampKey.toShort(), stampKey.toInt())).set(null, now)
                refreshed
            }
            // Only element 0 of each IntArray is compared, so tables must hold IntArray values at
            // indexes 0 and 1.
            val expected = (tables[1] as IntArray)[0]
            val actual = (tables[0] as IntArray)[0]
            if (actual != expected) {
                val reports = ArrayList<Any?>()
                // On a mismatch, each of two static methods found by name receives the whole table
                // array before the process is stopped.
                val firstReport = try {
                    val reporterId = 1154 - TextUtils.indexOf("", '0', 0, 0)
                    val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    (ClassResolver.resolve(
                        reporterId,
                        ((if (quartSec > 0.0) 1 else if (quartSec == 0.0) 0 else -1) + 52714).toChar(),
                        48 - Color.green(0),
                    ) as Class<*>).getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java).invoke(null, tables)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                reports.add(firstReport)
                val secondReport = try {
                    (ClassResolver.resolve(
                        Drawable.resolveOpacity(0, 0) + 1155,
                        (52714 - Color.green(0)).toChar(),
                        (ViewConfiguration.getTouchSlop() shr 8) + 48,
                    ) as Class<*>).getMethod("IconCompatParcelizer", Array<Any>::class.java).invoke(null, tables)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                reports.add(secondReport)
                // The !! on a null Int throws NullPointerException while the arguments are
                // evaluated, so makeText is never reached.
                Toast.makeText(null, actual + (null as Int?)!!, 1).show()
            }
        }
        // The invitation fetch runs on the IO dispatcher; any result other than Success ends the
        // coroutine with no navigation and no change to the form.
        val result = withContext(Dispatchers.IO) { UserInfoDeserializer.FetchInvitationTask(clientToken) }
        if (result is NetworkResult.Success) {
            val data = result.data as InvitationResponse
            // the signed-in account is kept with its invitation token; the event list then shows its invitations
            withContext(Dispatchers.IO) {
                // The account row records the login type, the branding name and the client token
                // used for the fetch.
                DatadogUserInfoProvider.database().getPrireRoDao().insertAccount(
                    DBAccount(data.account, DBAccount.Type.AccountLogin, PrireRoApplication.getInstance().brandingName, token = clientToken)
                )
            }
            // After withContext returns, execution is back on the launching dispatcher, where the
            // view is told to show the event list.
            LoginSuccessNavigation(writer, data).invoke()
        }
    }
}
