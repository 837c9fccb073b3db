package kotlin.jvm.internal

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast
import java.util.NoSuchElementException
import guard.ClassLookup
import guard.CounterMismatch
import guard.DecodeState

internal class ArrayShortIterator(private val array: ShortArray) : ShortIterator() {
    private var index = 0

    override fun hasNext(): Boolean {
        var valid = false
        // Reads the stored timestamp; a refresh is needed when none is stored or it has expired.
        val refresh: Boolean = try {
            val holder = ClassLookup.load(
                68 - KeyEvent.keyCodeFromString(""),
                (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 3
            ) as Class<*>
            val b = NAME_TABLE[30]
            val b1 = NAME_TABLE[17]
            val stamp = holder.getField(tableString(b, b1.toShort(), (b1.toInt() or 0x1b).toByte().toInt())).getLong(null)
            valid = true
            if (stamp == -1L) {
                true
            } else {
                val deadline = stamp + 1977L
                val indexOf = TextUtils.indexOf("", "", 0, 0)
                val mask = (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar()
                val className = arrayOfNulls<Any>(1)
                decode(indexOf, charArrayOf(), mask, charArrayOf(), charArrayOf(), className)
                val clock = Class.forName(className[0] as String)
                val seed = (ViewConfiguration.getMaximumFlingVelocity() shr 16) - 1316075894
                val methodMask = (54105 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar()
                val methodName = arrayOfNulls<Any>(1)
                decode(seed, charArrayOf(), methodMask, charArrayOf(), charArrayOf(), methodName)
                deadline < (clock.getDeclaredMethod(methodName[0] as String).invoke(null) as Long)
            }
        } catch (e: Exception) {
            throw RuntimeException()
        }

        val state: Array<*>
        if (!refresh) {
            val holder = ClassLookup.load(
                68 - TextUtils.getOffsetAfter("", 0),
                (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                3 - ExpandableListView.getPackedPositionType(0L)
            ) as Class<*>
            val table = NAME_TABLE
            state = holder.getField(tableString((-table[21]).toByte(), table[14].toShort(), table[30].toInt())).get(null) as Array<*>
        } else {
            val instance: Any? = try {
                val lookupIndex = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 148
                val elapsedCpuTime = Process.getElapsedCpuTime()
                (ClassLookup.load(
                    lookupIndex,
                    (1 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toChar(),
                    19 - Color.alpha(0)
                ) as Class<*>).getDeclaredConstructor().newInstance()
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val count: Int = try {
                val args = arrayOf<Any?>(instance)
                val holder = ClassLookup.load(
                    68 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                    (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                    (ViewConfiguration.getEdgeSlop() shr 16) + 3
                ) as Class<*>
                val b = NAME_TABLE[17]
                holder.getMethod(
                    tableString(b, (b.toInt() or 0x1a).toByte().toShort(), NAME_TABLE[17].toInt()),
                    ClassLookup.load(
                        70 - TextUtils.indexOf("", '0', 0),
                        ((ViewConfiguration.getEdgeSlop() shr 16) + 1383).toChar(),
                        35 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                    ) as Class<*>
                ).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val counters = arrayOf<Any?>(IntArray(1), IntArray(1))
            (counters[0] as IntArray)[0] = 0
            (counters[1] as IntArray)[0] = count
            state = counters
            val holder = ClassLookup.load(
                Process.getGidForName("") + 69,
                (TextUtils.lastIndexOf("", '0', 0) + 1).toChar(),
                TextUtils.indexOf("", "", 0) + 3
            ) as Class<*>
            val table = NAME_TABLE
            holder.getField(tableString((-table[21]).toByte(), table[14].toShort(), table[30].toInt())).set(null, counters)
            val now: Long = try {
                val seed = ExpandableListView.getPackedPositionChild(0L) + 1
                val mask = (-1 - TextUtils.lastIndexOf("", '0')).toChar()
                val className = arrayOfNulls<Any>(1)
                decode(seed, charArrayOf(), mask, charArrayOf(), charArrayOf(), className)
                val clock = Class.forName(className[0] as String)
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val methodSeed = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) - 1316075894
                val methodMask = (ExpandableListView.getPackedPositionType(0L) + 54105).toChar()
                val methodName = arrayOfNulls<Any>(1)
                decode(methodSeed, charArrayOf(), methodMask, charArrayOf(), charArrayOf(), methodName)
                clock.getDeclaredMethod(methodName[0] as String).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val lookupIndex = 68 - KeyEvent.keyCodeFromString("")
            val maxVolume = AudioTrack.getMaxVolume()
            val stampHolder = ClassLookup.load(
                lookupIndex,
                ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar(),
                Color.alpha(0) + 3
            ) as Class<*>
            val stampTable = NAME_TABLE
            val b = stampTable[30]
            val b1 = stampTable[17]
            stampHolder.getField(tableString(b, b1.toShort(), (b1.toInt() or 0x1b).toByte().toInt())).set(null, now)
        }

        val expected = (state[1] as IntArray)[0]
        val actual = (state[0] as IntArray)[0]
        if (actual != expected) {
            CounterMismatch(actual, expected, 4096)
            val slots = IntArray(actual)
            val last = actual - 1
            slots[last] = 1
            Toast.makeText(null, slots[actual * last % 2 - 1], 1).show()
        }
        return if (index >= array.size) false else valid
    }

    override fun nextShort(): Short {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }

    companion object {
        @JvmField
        val NAME_TABLE = byteArrayOf()

        @JvmField
        val SEED = 44

        private var charKey = '\uf11c'
        private var longKey = 862177033159387677L
        private var intKey = 311161116

        // Decodes an encoded char sequence into out[0].
        private fun decode(seed: Int, input: CharArray, mask: Char, keyA: CharArray, keyB: CharArray, out: Array<Any?>) {
            val state = DecodeState()
            val a = keyA.clone()
            val b = keyB.clone()
            a[0] = (mask.code xor a[0].code).toChar()
            b[2] = b[2] + seed.toChar().code
            val length = input.size
            val result = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val i1 = (state.index + 2) % 4
                val i2 = (state.index + 3) % 4
                state.value = ((a[state.index % 4].code * 32718 + b[i1].code) % 65535).toChar()
                b[i2] = ((a[i2].code * 32718 + b[i1].code) / 65535).toChar()
                a[i2] = state.value
                val pos = state.index
                val c1 = input[state.index]
                result[pos] = (a[i2].code.toLong() xor c1.code.toLong() xor (longKey xor 0x7cacac06128bf11cL)
                        xor (intKey.toLong() xor 0x7cacac06128bf11cL).toInt().toLong()
                        xor (charKey.code.toLong() xor 0x7cacac06128bf11cL).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            out[0] = String(result)
        }

        // Builds a string from a running sum over NAME_TABLE.
        private fun tableString(b: Byte, s: Short, i: Int): String {
            val table = NAME_TABLE
            var value = i * 2 + 65
            val size = s + 5
            var pos = 26 - b
            val bytes = ByteArray(size)
            val last = size - 1
            var k: Int
            if (table == null) {
                k = 0
                value = last + value + 2
            } else {
                k = 0
            }
            while (true) {
                pos++
                bytes[k] = value.toByte()
                if (k == last) {
                    return java.lang.String(bytes, 0).toString()
                }
                k++
                value = value + table[pos] + 2
            }
        }
    }
}
