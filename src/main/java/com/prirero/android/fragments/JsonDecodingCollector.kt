/*
 * Decodes each JSON string it receives into T with the shared Jackson mapper and hands the result
 * to the wrapped collector, after a check inside emit. The check reads a static timestamp and a
 * static checksum array through reflection on classes returned by ClassResolver. When the
 * timestamp is unset or too old, it recomputes both and stores them. The class, field and method
 * names used by that reflection are produced at run time by the companion's three decoders from
 * encodedData, textTable and seed. Both branches end by comparing two ints taken from the checksum
 * array.
 */
package com.prirero.android.fragments

import android.content.Context
import android.graphics.Color
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast

import com.fasterxml.jackson.core.type.TypeReference

import kotlinx.coroutines.flow.FlowCollector

import com.prirero.android.utils.ObjectMapperFactory
import o.ClassResolver
import o.DecodeState
import o.MismatchReport

class JsonDecodingCollector<T>(
    private val collector: FlowCollector<T>,
    private val typeRef: TypeReference<T>
): FlowCollector<String> {


    /**
     * Runs once per upstream string; any exception from the check, the reflective calls or Jackson
     * propagates to the collecting coroutine, and then nothing is forwarded for that string.
     */
    override suspend fun emit(value: String) {
        // Refresh the stored checksums when their timestamp is unset or stale, then compare them
        run verify@{
            val checksums: Array<*>
            // Shared by the read and the later write of the timestamp, so both derive the same
            // field name.
            val stampSize: Byte = 23
            // Any failure while resolving the holder, reading the field or calling the clock
            // method becomes a RuntimeException with no cause attached.
            val isFresh = try {
                val stampHolder = ClassResolver.resolve(
                    105 - TextUtils.lastIndexOf("", '0'),
                    (-1 - TextUtils.lastIndexOf("", '0')).toChar(),
                    24 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                ) as Class<*>
                val stampByte = (encodedData[17] + 1).toByte()
                val stamp = stampHolder.getField(
                    decodeTableString(stampByte.toInt(), (stampByte.toInt() or 0xa).toByte(), stampSize)
                ).getLong(null)
                // A stored value of -1 means the timestamp was never set, so the stale branch
                // recomputes the checksums.
                if (stamp == -1L) {
                    false
                } else {
                    val clockName = arrayOfNulls<Any>(1)
                    decodeText(Color.rgb(0, 0, 0) + 16777217, charArrayOf(), clockName)
                    val clock = Class.forName(clockName[0] as String)
                    val clockMethod = arrayOfNulls<Any>(1)
                    decodeText((ViewConfiguration.getFadingEdgeLength() shr 16) + 1, charArrayOf(), clockMethod)
                    // Fresh when stamp + 2001 is not below the clock value: a stamp of 10000 with
                    // a clock of 11500 gives 12001 >= 11500, which is fresh, while a clock of
                    // 12500 is stale.
                    stamp + 2001L >= clock.getDeclaredMethod(clockMethod[0] as String).invoke(null) as Long
                }
            } catch (e: Exception) {
                throw RuntimeException()
            }

            if (isFresh) {
                val tableHolder = ClassResolver.resolve(
                    View.getDefaultSize(0, 0) + 106,
                    (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                    24 - View.getDefaultSize(0, 0)
                ) as Class<*>
                val tableByte = encodedData[10]
                val tableSize = (tableByte - 5).toByte()
                // Reuses the array cached by an earlier recompute instead of calling the
                // calculator again.
                checksums = tableHolder.getField(
                    decodeTableString(tableByte.toInt(), tableSize, (tableSize.toInt() or 0x18).toByte())
                ).get(null) as Array<*>
            } else {
                val contextClassName = arrayOfNulls<Any>(1)
                decodeText(1 - (ViewConfiguration.getWindowTouchSlop() shr 8), charArrayOf(), contextClassName)
                val contextHolder = Class.forName(contextClassName[0] as String)
                val contextMethodName = arrayOfNulls<Any>(1)
                decodeText(-KeyEvent.getModifierMetaStateMask().toByte(), charArrayOf(), contextMethodName)
                // Calls a no-argument static method to get a Context and prefers its application
                // context.
                var context = contextHolder.getMethod(contextMethodName[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                // Without a Context the comparison is skipped and the string goes straight to
                // decoding.
                if (context == null) {
                    return@verify
                }

                val token = try {
                    val helperName = arrayOfNulls<Any>(1)
                    val helperStart = (textTable[8] + 1).toByte()
                    val helperBase = (textTable[5] - 1).toByte()
                    decodeBytes(helperStart, helperBase.toInt(), helperBase.toShort(), helperName)
                    val helper = Class.forName(helperName[0] as String)
                    val helperMethod = arrayOfNulls<Any>(1)
                    val methodStart = (-textTable[5]).toByte()
                    val methodBase = textTable[5]
                    decodeBytes(methodStart, methodBase.toInt(), (methodBase - 1).toByte().toShort(), helperMethod)
                    // The helper receives this collector instance and returns the int passed to
                    // the calculator.
                    helper.getMethod(helperMethod[0] as String, Any::class.java).invoke(null, this) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps thrown exceptions in InvocationTargetException;
                    // rethrowing the cause surfaces the helper's own exception.
                    throw e.cause ?: e
                }

                checksums = try {
                    val calculator = ClassResolver.resolve(
                        TextUtils.getOffsetBefore("", 0) + 106,
                        (-1 - android.os.Process.getGidForName("")).toChar(),
                        (ViewConfiguration.getTouchSlop() shr 8) + 24
                    ) as Class<*>
                    val nameByte = (-encodedData[17]).toByte()
                    // The lookup needs a static method taking exactly a Context and a primitive
                    // int.
                    calculator.getMethod(
                        decodeTableString(37, nameByte, (nameByte - 1).toByte()),
                        Context::class.java,
                        Int::class.javaPrimitiveType
                    ).invoke(null, context, token) as Array<*>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                val tableHolder = ClassResolver.resolve(
                    TextUtils.lastIndexOf("", '0') + 107,
                    ExpandableListView.getPackedPositionType(0L).toChar(),
                    24 - View.getDefaultSize(0, 0)
                ) as Class<*>
                val tableByte = encodedData[10]
                val tableSize = (tableByte - 5).toByte()
                // Writes the new array into the same static field the fresh branch reads, because
                // the name comes from identical arguments.
                tableHolder.getField(
                    decodeTableString(tableByte.toInt(), tableSize, (tableSize.toInt() or 0x18).toByte())
                ).set(null, checksums)

                val now = try {
                    val clockName = arrayOfNulls<Any>(1)
                    decodeText(TextUtils.getTrimmedLength("") + 1, charArrayOf(), clockName)
                    val clock = Class.forName(clockName[0] as String)
                    val clockMethod = arrayOfNulls<Any>(1)
                    decodeText(49 - AndroidCharacter.getMirror('0').code, charArrayOf(), clockMethod)
                    clock.getDeclaredMethod(clockMethod[0] as String).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val stampHolder = ClassResolver.resolve(
                    android.os.Process.getGidForName("") + 107,
                    (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                    android.os.Process.getElapsedCpuTime().compareTo(0L) + 23
                ) as Class<*>
                val stampByte = (encodedData[17] + 1).toByte()
                // Storing the current clock value makes later emits within the 2001 window take
                // the cached branch.
                stampHolder.getField(
                    decodeTableString(stampByte.toInt(), (stampByte.toInt() or 0xa).toByte(), stampSize)
                ).set(null, now)
            }

            // Index 1 holds the expected value and index 0 the computed one; each must be a
            // non-empty IntArray, or the cast or the index throws.
            val expected = (checksums[1] as IntArray)[0]
            val actual = (checksums[0] as IntArray)[0]
            if (actual != expected) {
                // On a mismatch, a MismatchReport is built from the computed value, the expected
                // value and 4.
                MismatchReport(actual, expected, 4)
                Toast.makeText(null, actual + (null as Int?)!!, 1).show()
            }
        }

        // Passing typeRef lets Jackson keep generic element types despite erasure; malformed JSON
        // makes readValue throw, and nothing is emitted.
        collector.emit(ObjectMapperFactory.getMapper().readValue(value, typeRef))
    }

    companion object {

        /**
         * JvmField exposes this as a plain static field; decodeTableString steps through it, and
         * emit takes single bytes from it as decoder arguments.
         */
        @JvmField
        val encodedData = ubyteArrayOf().toByteArray()

        const val ENCODED_DATA_TAG = 218

        /**
         * Step table for decodeBytes; emit also derives the helper lookup arguments from its
         * bytes.
         */
        private var textTable = ubyteArrayOf().toByteArray()

        const val TEXT_TABLE_TAG = 221

        /**
         * XORed with a fixed constant to form the 64-bit key that decodeText uses.
         */
        private var seed: Long = 1504055543575765434

        /**
         * DecodeState.prepare builds a char buffer whose first four chars act as a rotating key.
         * Every later char is XORed with key char position % 4 and with (position - 4) times the
         * 64-bit key, and only the low 16 bits are kept. At position 6, for example, that means
         * key char 2 and twice the key.
         */
        private fun decodeText(start: Int, chars: CharArray, out: Array<Any?>) {
            val stringDecoderHelper = DecodeState()
            val localC = DecodeState.prepare(seed xor 0x7be7a6d9b6d46151L, chars, start)
            stringDecoderHelper.position = 4
            while (true) {
                if (stringDecoderHelper.position >= localC.size) break
                stringDecoderHelper.index = stringDecoderHelper.position - 4
                localC[stringDecoderHelper.position] = Char(
                    (localC[stringDecoderHelper.position].code.toLong() xor
                        localC[stringDecoderHelper.position % 4].code.toLong() xor
                        stringDecoderHelper.index * (seed xor 0x7be7a6d9b6d46151L)).toInt() and 0xFFFF
                )
                stringDecoderHelper.position += 1
            }
            // Only the chars after the four-char prefix form the result, returned through the
            // one-slot out array.
            out[0] = String(chars = localC, offset = 4, length = localC.size - 4)
        }

        /**
         * Builds 28 - size bytes. The first byte is 119 - base, and each later byte adds the
         * encodedData byte at a running index that starts at offset * 3 + 4. For size 23 and
         * offset 2, five bytes result, with steps read from indices 10 through 13.
         */
        private fun decodeTableString(base: Int, offset: Byte, size: Byte): String {
            val table = encodedData
            var index = offset * 3 + 4
            var current = 119 - base
            val length = 28 - size
            val d = ByteArray(length)
            var e = -1
            val last = length - 1
            if (table == null) {
                current += index++
            }
            while (true) {
                e++
                d[e] = current.toByte()
                if (e == last) {
                    // Each Int is truncated to its low 8 bits, and ISO-8859-1 maps every byte to
                    // the char with the same unsigned value.
                    return d.toString(Charsets.ISO_8859_1)
                }
                val step = table[index]
                index++
                current += step
            }
        }

        /**
         * Builds 16 - size * 3 bytes into out[0]. The first byte is 106 - base, and each later
         * byte subtracts the textTable byte at the running index and adds 2. The index starts at
         * start + 4 and is incremented before each read, so the first step comes from start + 5;
         * with size 3 the result has 7 bytes.
         */
        private fun decodeBytes(start: Byte, base: Int, size: Short, out: Array<Any?>) {
            var index = start + 4
            val length = 16 - size * 3
            var current = 106 - base
            val table = textTable
            val result = ByteArray(length)
            val last = length - 1
            var position = 0
            if (table == null) {
                current = last - index + 2
            }
            while (true) {
                index++
                result[position] = current.toByte()
                if (position == last) {
                    out[0] = result.toString(Charsets.ISO_8859_1)
                    return
                }
                position++
                current = current - table[index] + 2
            }
        }
    }
}
