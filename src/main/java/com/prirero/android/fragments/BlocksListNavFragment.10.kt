package com.prirero.android.fragments

import android.graphics.Color
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.adapters.recyclerviews.EndlessScroll
import com.prirero.android.models.navdoc.BlocksListNavDoc
import support.BlocksListNavView
import support.ClassResolver
import support.IndexCursor
import support.PositionCursor

class BlocksListNavFragment : ScrollableNavFragment<BlocksListNavDoc, BlocksListNavView>(), EndlessScroll {

    override fun getRecyclerView(): RecyclerView {
        val step = counterA + 3
        counterB = step % 128
        val view = navView
        if (step % 2 == 0) {
            // Reading the size of a null array always throws here.
            (null as Array<Any>?)!!.size
        }
        if (view == null) {
            counterA = (counterB + 13) % 128
        }
        return view?.createWriteHolder()!!.mediaItemView
    }

    override fun providesOptionsMenu(): Boolean {
        counterB = (counterA + 121) % 128
        return true
    }

    class Marker private constructor() {
        constructor(flag: Byte) : this()
    }

    private fun superHashCode(): Int {
        return super.hashCode()
    }

    companion object {
        private var keyCharA: Char = '\u0000'
        private var keyCharB: Char = '\u0000'
        private var keyCharC: Char = '\u0000'
        private var keyCharD: Char = '\u0000'
        private var charBuffer: CharArray? = null

        @JvmField
        val dataTableS: ByteArray = byteArrayOf()
        private var cipherCounterA = 0
        private var cipherCounterB = 0

        @JvmField
        var dataTableJ: ByteArray? = null

        @JvmField
        var dataTableA: ByteArray? = null

        // Counters stirred by the protection code; some branches depend on their parity.
        internal var counterA = 0
        internal var counterB = 0
        private var byteBuffer: ByteArray? = null

        @JvmField
        var seed = 0

        // Rebuilds a string from a slice of the masked char table.
        private fun decodeCharsA(reverse: Boolean, params: IntArray, flags: ByteArray?, result: Array<Any?>) {
            val cursor = IndexCursor()
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var source = charBuffer
            if (source != null) {
                val size = source.size
                val unmasked = CharArray(size)
                for (i in 0 until size) {
                    unmasked[i] = (source[i].code.toLong() xor 0xc11581bd3f980b52uL.toLong()).toInt().toChar()
                }
                source = unmasked
            }
            var chars = CharArray(length)
            System.arraycopy(source, start, chars, 0, length)
            if (flags != null) {
                val expanded = CharArray(length)
                cursor.index = 0
                var previous = '\u0000'
                while (cursor.index < length) {
                    counterA = (counterB + 81) % 128
                    if (flags[cursor.index].toInt() == 1) {
                        expanded[cursor.index] = ((chars[cursor.index].code shl 1) + 1 - previous.code).toChar()
                    } else {
                        expanded[cursor.index] = ((chars[cursor.index].code shl 1) - previous.code).toChar()
                    }
                    previous = expanded[cursor.index]
                    cursor.index++
                }
                counterB = (counterA + 19) % 128
                chars = expanded
            }
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
                counterB = (counterA + 21) % 128
            }
            if (reverse) {
                counterA = (counterB + 111) % 128
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    counterA = (counterB + 29) % 128
                    reversed[cursor.index] = chars[length - cursor.index - 1]
                    cursor.index++
                }
                chars = reversed
            }
            if (shift > 0) {
                cursor.index = 0
                while (cursor.index < length) {
                    counterB = (counterA + 93) % 128
                    chars[cursor.index] = (chars[cursor.index].code - params[2]).toChar()
                    cursor.index++
                }
            }
            result[0] = String(chars)
        }

        // Deciphers char pairs in 16 rounds through reflectively loaded helpers.
        private fun decodeCharsB(length: Int, input: CharArray, result: Array<Any?>) {
            val cursor = PositionCursor()
            val output = CharArray(input.size)
            cursor.position = 0
            val pair = CharArray(2)
            while (cursor.position < input.size) {
                cipherCounterA = (cipherCounterB + 35) % 128
                pair[0] = input[cursor.position]
                pair[1] = input[cursor.position + 1]
                var sum = 58224
                var round = 0
                while (true) {
                    if (round >= 16) {
                        output[cursor.position] = pair[0]
                        output[cursor.position + 1] = pair[1]
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = cursor
                            args[0] = cursor
                            val helperClass = ClassResolver.resolve(
                                (ViewConfiguration.getFadingEdgeLength() shr 16) + 538,
                                (Color.blue(0) + 65114).toChar(),
                                TextUtils.indexOf("", '0', 0, 0) + 4
                            ) as Class<*>
                            val zero: Byte = 0
                            helperClass.getMethod(decodeTextU(zero, zero, zero.toShort()), Any::class.java, Any::class.java)
                                .invoke(null, *args)
                            break
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                    }
                    cipherCounterA = (cipherCounterB + 101) % 128
                    val second = pair[1]
                    val mixedFirst = (pair[0].code + sum) xor
                            ((pair[0].code shl 4) + (keyCharB.code.toLong() xor 0xef7c480dbde031b6uL.toLong()).toInt().toChar().code)
                    val shiftedFirst = pair[0].code ushr 5
                    val keyC = keyCharC
                    val newSecond: Char = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = keyC.code
                        args[2] = shiftedFirst
                        args[1] = mixedFirst
                        args[0] = second.code
                        (ClassResolver.resolve(
                            1008 - TextUtils.indexOf("", '0'),
                            TextUtils.getOffsetBefore("", 0).toChar(),
                            (ViewConfiguration.getLongPressTimeout() shr 16) + 34
                        ) as Class<*>)
                            .getMethod(
                                "",
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            .invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    pair[1] = newSecond
                    val first = pair[0]
                    val mixedSecond = (pair[1].code + sum) xor
                            ((pair[1].code shl 4) + (keyCharD.code.toLong() xor 0xef7c480dbde031b6uL.toLong()).toInt().toChar().code)
                    val shiftedSecond = pair[1].code ushr 5
                    val keyA = keyCharA
                    val newFirst: Char = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = keyA.code
                        args[2] = shiftedSecond
                        args[1] = mixedSecond
                        args[0] = first.code
                        val classIndex = (ViewConfiguration.getFadingEdgeLength() shr 16) + 1009
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        (ClassResolver.resolve(
                            classIndex,
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar(),
                            android.os.Process.getGidForName("") + 35
                        ) as Class<*>)
                            .getMethod(
                                "",
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            .invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    pair[0] = newFirst
                    sum -= 40503
                    round++
                }
            }
            result[0] = String(output, 0, length)
        }

        private fun decodeTextC(lengthBase: Int, indexBase: Short, valueBase: Int): String {
            val data = dataTableA
            var index = 86 - indexBase
            val length = 33 - lengthBase
            var value = valueBase + 65
            val text = ByteArray(length)
            if (data == null) {
                value = index + value + 2
            }
            var position = 0
            while (true) {
                text[position] = value.toByte()
                if (++position == length) {
                    return String(text, Charsets.ISO_8859_1)
                }
                index++
                value = value + data!![index] + 2
            }
        }

        private fun decodeTextL(valueBase: Byte, indexBase: Byte, lengthBase: Int): String {
            val data = dataTableJ
            var index = indexBase + 4
            var value = 99 - valueBase * 17
            val length = lengthBase * 15 + 28
            val text = ByteArray(length)
            if (data == null) {
                value = length + -value + 3
            }
            var position = 0
            while (true) {
                text[position] = value.toByte()
                if (++position == length) {
                    return String(text, Charsets.ISO_8859_1)
                }
                index++
                value = value + -data!![index] + 3
            }
        }

        private fun decodeTextU(valueBase: Byte, indexBase: Byte, lengthBase: Short): String {
            val length = 1 - lengthBase * 3
            val data = dataTableS
            var value = valueBase * 2 + 101
            var index = 3 - indexBase * 4
            val text = ByteArray(length)
            if (data == null) {
                value += length
            }
            var position = 0
            while (true) {
                val next = position + 1
                text[position] = value.toByte()
                if (next == length) {
                    return String(text, Charsets.ISO_8859_1)
                }
                index++
                value = data[index] + value
                position = next
            }
        }

        internal fun initKeyChars() {
            keyCharA = '\u8aa6'
            keyCharC = '\u529c'
            keyCharD = '\uaa11'
            keyCharB = '\u358a'
        }

        private fun decodeBytes(startBase: Int, lengthBase: Byte, valueBase: Short, result: Array<Any?>) {
            val step = counterB + 107
            counterA = step % 128
            val data: ByteArray?
            var index: Int
            var value: Int
            val text: ByteArray
            var position: Int
            val length: Int
            if (step % 2 != 0) {
                data = byteBuffer
                index = startBase + 57
                value = valueBase + 75
                length = 37 shl (lengthBase - 91)
                text = ByteArray(length)
                position = 1
                if (data == null) {
                    value = index - length - 4
                }
            } else {
                data = byteBuffer
                index = 40 - startBase
                value = 106 - valueBase
                length = 23 - lengthBase * 7
                text = ByteArray(length)
                position = 0
                if (data == null) {
                    value = index - length - 4
                }
            }
            while (true) {
                index++
                val next = position + 1
                text[position] = value.toByte()
                if (next == length) {
                    result[0] = String(text, Charsets.ISO_8859_1)
                    return
                }
                val current = data!![index]
                counterA = (counterB + 65) % 128
                position = next
                value = value - current - 4
            }
        }

        internal fun initCharBuffer() {
            counterB = (counterA + 121) % 128
            charBuffer = CharArray(0)
            val step = counterB + 107
            counterA = step % 128
            if (step % 2 != 0) {
                // Reading the size of a null array always throws here.
                (null as Array<Any>?)!!.size
                return
            }
        }
    }
}
