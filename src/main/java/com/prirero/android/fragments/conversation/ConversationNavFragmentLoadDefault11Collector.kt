/*
 * Turns each upstream value, cast to a JSON string, into a typed value for a downstream collector,
 * then runs a reflective consistency check. parseAndEmit reads the string with the shared
 * ObjectMapper and the given TypeReference and forwards the result; resume runs only after that
 * emit returns. resume keeps a table and a timestamp in static fields of classes returned by
 * ClassResolver.lookup. It rebuilds the table when the stamp is -1 or too old, and it throws when
 * the first ints of the table's first two entries differ. Every class, method and field name it
 * uses is produced at run time by decrypt or one of the substring overloads.
 */
package com.prirero.android.fragments.conversation

import android.content.Context
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast
import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.sign
import com.prirero.android.utils.ObjectMapperFactory
import o.ClassResolver
import o.DecodeState

/**
 * T is fixed by typeReference, so the mapper's result already has the downstream type and needs no
 * further cast.
 */
class ConversationNavFragmentLoadDefault11Collector<T>(
    private val collector: FlowCollector<T>,
    private val typeReference: TypeReference<T>
) : FlowCollector<Any?> {

    /**
     * A non-null value that is not a String fails this cast with a ClassCastException before
     * anything is parsed or emitted.
     */
    override suspend fun emit(value: Any?) {
        parseAndEmit(value as String?)
    }

    /**
     * Looks up a cached table by reflection, rebuilding it when needed,
     * and crashes when its first two entries disagree.
     */
    private fun resume() {
        // The labelled block yields the cached table, or null when the stamp is -1 or stale; null
        // sends control into the elvis branch that rebuilds the table.
        val table: Array<Any?> = run cached@{
            try {
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val stampHolder = ClassResolver.lookup(
                    globalActionKeyTimeout.sign + 129,
                    (View.resolveSize(0, 0) + 10748).toChar(),
                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 18
                ) as Class<*>
                // keyShiftB is 167, so tag is 1 and tagLength is 0; the decoder then starts at
                // keyBytesB index 4 and builds 4 bytes.
                val tag = (keyShiftB and 1).toByte()
                val tagLength = (tag - 1).toByte()
                val stamp = stampHolder.getField(substring(tag, tagLength, tagLength)).getLong(null)
                if (stamp == -1L) {
                    return@cached null
                }
                val clockClass = Class.forName(
                    decrypt(22 - (ViewConfiguration.getMaximumFlingVelocity() shr 16), charArrayOf())
                )
                val clockMethod = decrypt(KeyEvent.getDeadChar(0, 0) + 15, charArrayOf())
                // The table is reused only while stamp + 1862 is not below the clock value; for
                // example, stamp 10000 is still valid at 11862 but is rebuilt at 11863.
                if (stamp + 1862L < (clockClass.getDeclaredMethod(clockMethod).invoke(null) as Long)) {
                    return@cached null
                }
            } catch (e: Exception) {
                // Any failure while resolving the stamp or the clock becomes a bare
                // RuntimeException, so the original exception and its message are lost.
                throw RuntimeException()
            }
            val tableHolder = ClassResolver.lookup(
                130 - (ViewConfiguration.getPressedStateDuration() shr 16),
                (MotionEvent.axisFromString("") + 10749).toChar(),
                18 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
            ) as Class<*>
            // Index 0 and length 1 make the decoder read keyBytesB from index 7 and build 5 bytes;
            // the rebuild branch passes the same bytes, so it names the same field when it writes
            // the table back.
            val index = 0.toByte()
            val indexLength = (index + 1).toByte()
            tableHolder.getField(substring(index, indexLength, indexLength)).get(null) as Array<Any?>
        } ?: run {
            val providerClass = Class.forName(decrypt(TextUtils.getOffsetBefore("", 0) + 26, charArrayOf()))
            val providerMethod = decrypt(18 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), charArrayOf())
            // The Context comes from a static no-argument method resolved by reflection; its
            // application context is used when one exists, and without any Context nothing is
            // built or compared.
            var context = providerClass.getMethod(providerMethod).invoke(null) as Context?
            if (context != null) {
                context = context.applicationContext
            }
            if (context == null) {
                return
            }

            // The check value comes from a static method that receives this collector as its only
            // argument, and it is passed on as the builder's second argument.
            val check: Int = try {
                val args = arrayOf<Any?>(this)
                val nameKey = keyBytesC[25]
                val nameLength = nameKey
                val className = arrayOfNulls<Any>(1)
                substring(nameKey, nameLength, (nameLength.toInt() or 0x24).toByte(), className)
                val checkClass = Class.forName(className[0] as String)
                val methodKey = keyBytesC[7]
                val methodLength = keyBytesC[25]
                val methodName = arrayOfNulls<Any>(1)
                substring(methodKey, methodLength, (methodLength.toInt() or 0x15).toByte(), methodName)
                checkClass.getMethod(methodName[0] as String, Any::class.java).invoke(null, *args) as Int
            } catch (e: Throwable) {
                // Reflection wraps thrown exceptions in InvocationTargetException; rethrowing the
                // cause surfaces the called method's own exception here and in the later
                // reflective calls.
                throw e.cause ?: e
            }

            // The builder is a static method with parameters (resolved class, int, int); it is
            // called with the Context, the check value and 4, and its result becomes the new
            // table.
            val built: Array<Any?> = try {
                val args = arrayOfNulls<Any>(3)
                args[2] = 4
                args[1] = check
                args[0] = context
                val tableClass = Class.forName(
                    substring(keyBytesA[68].toInt(), keyBytesA[57].toInt(), keyBytesA[68])
                )
                val tableMethod = substring(keyBytesA[57].toInt(), keyBytesA[68].toInt(), keyBytesA[57])
                val parameterTypes = arrayOfNulls<Class<*>>(3)
                val parameterName = arrayOfNulls<Any>(1)
                substring(keyBytesC[32], keyBytesC[7], keyBytesC[9], parameterName)
                parameterTypes[0] = Class.forName(parameterName[0] as String)
                parameterTypes[1] = Int::class.javaPrimitiveType
                parameterTypes[2] = Int::class.javaPrimitiveType
                tableClass.getMethod(tableMethod, *parameterTypes).invoke(null, *args) as Array<Any?>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val tableHolder = ClassResolver.lookup(
                130 - View.MeasureSpec.getSize(0),
                (10748 - TextUtils.indexOf("", "")).toChar(),
                18 - (ViewConfiguration.getPressedStateDuration() shr 16)
            ) as Class<*>
            val index = 0.toByte()
            val indexLength = (index + 1).toByte()
            // The table is stored before the timestamp, so if reading the clock fails afterwards,
            // the old stamp stays and the next call rebuilds again.
            tableHolder.getField(substring(index, indexLength, indexLength)).set(null, built)

            val now: Long = try {
                val clockClass = Class.forName(
                    decrypt(21 - ExpandableListView.getPackedPositionChild(0L), charArrayOf())
                )
                val clockMethod = decrypt(14 - MotionEvent.axisFromString(""), charArrayOf())
                clockClass.getDeclaredMethod(clockMethod).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val uptimeMillis = SystemClock.uptimeMillis()
            val stampHolder = ClassResolver.lookup(
                uptimeMillis.sign + 129,
                (((Process.getThreadPriority(0) + 20) shr 6) + 10748).toChar(),
                TextUtils.lastIndexOf("", '0', 0) + 19
            ) as Class<*>
            val tag = (keyShiftB and 1).toByte()
            val tagLength = (tag - 1).toByte()
            stampHolder.getField(substring(tag, tagLength, tagLength)).set(null, now)
            built
        }

        // Only element 0 of the IntArrays at table[1] and table[0] is compared; when they are
        // equal, resume ends with no further effect.
        val expected = (table[1] as IntArray)[0]
        val actual = (table[0] as IntArray)[0]
        if (actual != expected) {
            val results: MutableList<Any?> = ArrayList()
            // On a mismatch, two reflected static methods each receive the whole table as their
            // single Array argument, in this order, before the crash below.
            val first = try {
                val args = arrayOf<Any?>(table)
                (ClassResolver.lookup(
                    1155 - (ViewConfiguration.getLongPressTimeout() shr 16),
                    (52714 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar(),
                    48 - TextUtils.indexOf("", "", 0, 0)
                ) as Class<*>)
                    .getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java)
                    .invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            results.add(first)
            val second = try {
                val args = arrayOf<Any?>(table)
                val classId = 1155 - KeyEvent.normalizeMetaState(0)
                val classKey = (TextUtils.lastIndexOf("", '0', 0) + 52715).toChar()
                val elapsedCpuTime = Process.getElapsedCpuTime()
                (ClassResolver.lookup(classId, classKey, 49 - elapsedCpuTime.sign) as Class<*>)
                    .getMethod("IconCompatParcelizer", Array<Any>::class.java)
                    .invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            results.add(second)
            // Deliberately fails with a NullPointerException.
            Toast.makeText(null, actual + (null as Int?)!!, 1).show()
        }
    }

    private suspend fun parseAndEmit(json: String?) {
        // The parsed value reaches the downstream collector before resume runs, so an exception
        // from resume leaves emit only after delivery.
        collector.emit(ObjectMapperFactory.getMapper().readValue(json, typeReference))
        resume()
    }

    /**
     * Mixes the char code into the 64-bit key with XOR and keeps the low 16 bits through toChar,
     * so each round-key word lies between 0 and 65535.
     */
    private fun charToInt(key: Char): Int {
        val mixed: Char = (XOR_KEY xor key.code.toLong()).toInt().toChar()
        val code: Int = (mixed.code)
        return code
    }

    /**
     * Reverses a 16-round mix over pairs of chars. Each round subtracts from one half a value
     * built from the other half, the running sum and two key words; after each round the sum drops
     * by 40503. The output keeps only its first length chars.
     */
    private fun decrypt(length: Int, encrypted: CharArray): String {
        val cursor = DecodeState()
        val decrypted = CharArray(encrypted.size)
        cursor.index = 0
        val block = CharArray(2)
        while (cursor.index < encrypted.size) {
            block[0] = encrypted[cursor.index]
            block[1] = encrypted[cursor.index + 1]
            var sum = 58224
            for (round in 0 until 16) {
                block[1] = (block[1].code - ((block[0].code + sum)
                        xor ((block[0].code shl 4) + charToInt(charD))
                        xor ((block[0].code ushr 5) + charToInt(charB)))).toChar()
                block[0] = (block[0].code - ((block[1].code + sum)
                        xor ((block[1].code shl 4) + charToInt(charC))
                        xor ((block[1].code ushr 5) + charToInt(charA)))).toChar()
                sum -= 40503
            }
            decrypted[cursor.index] = block[0]
            decrypted[cursor.index + 1] = block[1]
            cursor.index += 2
        }
        return String(decrypted, 0, length)
    }

    /**
     * Builds length + 4 bytes, starting at keyBytesB index 7 - index * 3. The first byte is seed *
     * 5 + 114, and each later byte adds keyBytesB[position] - 2 to the one before it. For example,
     * index 0 with length 1 gives 5 bytes read from index 7.
     */
    private fun substring(index: Byte, length: Byte, seed: Byte): String {
        val start = 7 - index * 3
        val source: ByteArray = keyBytesB
        val size = length + 4
        val decoded = ByteArray(size)
        var value: Int
        var position: Int
        var step: Int
        var written: Int
        if (source == null) {
            step = size
            written = 0
            position = start
            value = start
        } else {
            position = start
            value = seed * 5 + 114
            written = 1
            decoded[0] = value.toByte()
            if (written == size) {
                return String(decoded, Charsets.ISO_8859_1)
            }
            step = source[position].toInt()
        }

        while (true) {
            value = value + step - 2
            position++
            decoded[written++] = value.toByte()
            if (written == size) {
                break
            }
            step = source[position].toInt()
        }

        // Each byte becomes the char with the same low eight bits.
        return String(decoded, Charsets.ISO_8859_1)
    }

    /**
     * Puts 7 * length + 16 bytes into result[0]. The first byte is 106 - start, and each later
     * byte adds keyBytesC[position] - 4; position is advanced before each read, so reading begins
     * at offset + 5. Length 1 gives 23 bytes.
     */
    private fun substring(start: Byte, length: Byte, offset: Byte, result: Array<Any?>) {
        var position = offset + 4
        var value = 106 - start
        val source: ByteArray = keyBytesC
        val size = length * 7 + 16
        val decoded = ByteArray(size)
        var written: Int
        if (source == null) {
            value = size + value - 4
            written = 0
        } else {
            written = 0
        }

        while (true) {
            val next = written + 1
            decoded[written] = value.toByte()
            position++
            if (next == size) {
                result[0] = String(decoded, Charsets.ISO_8859_1)
                return
            }
            value = value + source[position] - 4
            written = next
        }
    }

    /**
     * Builds 73 - length * 69 bytes, so length 0 gives 73 and length 1 gives 4. The first byte is
     * 114 - start * 15, and each later byte subtracts keyBytesA[position], reading from offset * 3
     * + 4 onward.
     */
    private fun substring(start: Int, length: Int, offset: Byte): String {
        var value = 114 - start * 15
        val source: ByteArray = keyBytesA
        var position = offset * 3 + 4
        val size = 73 - length * 69
        val decoded = ByteArray(size)
        var written = -1
        val last = size - 1
        if (source == null) {
            position++
            value += -last
            written = -1
        }

        while (true) {
            written++
            decoded[written] = value.toByte()
            if (written == last) {
                return String(decoded, Charsets.ISO_8859_1)
            }
            val step = source[position]
            position++
            value += -step
        }
    }

    /**
     * XOR_KEY and the four chars supply decrypt's key words through charToInt; keyBytesA,
     * keyBytesB and keyBytesC are the step tables of the three substring overloads.
     */
    companion object {
        private val XOR_KEY: Long = -0x1083b7f2421fce4aL
        private val charA: Char = '\u94e6'
        private val charB: Char = '\ueb3b'
        private val charC: Char = '\u559a'
        private val charD: Char = '\uf38b'
        private val keyBytesA: ByteArray = byteArrayOf()
        private val keyBytesB: ByteArray = byteArrayOf()
        private val keyBytesC: ByteArray = byteArrayOf()
        private val keyShiftA: Int = 98
        private val keyShiftB: Int = 167
        private val keyShiftC: Int = 101
    }
}
