/*
 * Runs a check and caches its result as a pair in static fields reached through reflection. invoke
 * first uses fastPath, which returns the pair only while its stamp is set and recent. Otherwise
 * slowPath recomputes the pair, stores it, and then stores a new stamp. Class and member names are
 * built at runtime by the three decode methods from numeric arguments, the seed and the byte
 * tables, and are resolved through ControlInputEvent.loadClass, Class.forName and reflection.
 */
package o

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast

object ReflectiveSetupAction : Function0<Any?> {
    /**
     * Masked with constants to make decode keys: 175 and 0x75 is 37, 175 and 0x70 is 32, and 175
     * and 0x1a is 10.
     */
    @JvmField
    val keyMask = 175

    /**
     * Byte table that decodeName walks; its entries at 17 and 35 are also passed as key arguments.
     */
    @JvmField
    val encodedBytes = byteArrayOf()

    /**
     * Byte table that decodeBytesInto walks; entry 5 also supplies the keys that slowPath passes
     * to it.
     */
    private var keyBytes = byteArrayOf()

    @JvmField
    val seedOffset = 55

    /**
     * Mixed into every char that decodeCharsInto produces; init sets it through resetSeed before
     * any decode can run.
     */
    private var seed = 0L

    // Key handed to decodeName for the name of the cached stamp field.
    private const val STAMP_KEY: Byte = 23

    init {
        resetSeed()
    }

    // Reads a cached pair of values (refreshed through reflection when its stamp is unset or stale)
    // and ends in a NullPointerException when the two values differ.
    override operator fun invoke(): Any? {
        // slowPath runs only when fastPath gives null; if slowPath also gives null (no Context),
        // the comparison is skipped.
        val fast = fastPath()
        val computed = fast ?: slowPath()
        if (computed == null) {
            return DependencyFactory.createActionIdState()
        }
        // Each slot of the pair holds an IntArray, and only its first element is compared.
        val computedValue = (computed[1] as IntArray)[0]
        val currentValue = (computed[0] as IntArray)[0]
        if (computedValue != currentValue) {
            MismatchNotice(currentValue, computedValue, 4)
            Toast.makeText(null, currentValue + (null as Int?)!!, 1).show()
        }
        return DependencyFactory.createActionIdState()
    }

    // Returns the cached pair, or null when it has to be refreshed.
    private fun fastPath(): Array<Any?>? {
        try {
            // On a device where those timeout and spec calls return small values, the arguments
            // are 106, char 0 and 24; for example, any jump tap timeout below 65536 shifted right
            // by 16 gives 0.
            val stampHolder = ControlInputEvent.loadClass(
                106 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                TextUtils.indexOf("", "") + 24
            ) as Class<*>
            val stamp = stampHolder.getField(
                decodeName(STAMP_KEY.toInt(), (keyMask and 0x75).toByte(), (encodedBytes[17] - 1).toByte())
            ).getLong(null)
            // A stamp of -1 means the stamp has never been written, so a refresh is forced.
            if (stamp == -1L) {
                return null
            }
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            // The sign of the zoom controls timeout plus 17052 gives 17053 for a positive timeout,
            // the same base that slowPath uses for the counter class.
            val counterBase = (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 17052
            val counterClassName = arrayOfNulls<Any>(1)
            decodeCharsInto(counterBase, charArrayOf(), counterClassName)
            val counterClass = Class.forName(counterClassName[0] as String)
            // lastIndexOf on an empty string gives -1, so the base is 7411, which matches
            // slowPath's 7411 - getDefaultSize(0, 0).
            val counterMethodBase = 7410 - TextUtils.lastIndexOf("", '0', 0)
            val counterMethodName = arrayOfNulls<Any>(1)
            decodeCharsInto(counterMethodBase, charArrayOf(), counterMethodName)
            // The cache is stale once the counter passes the stamp by more than 2001. For example,
            // stamp 10000 with counter 12002 returns null, while counter 12001 keeps the cache.
            if (stamp + 2001L < (counterClass.getDeclaredMethod(counterMethodName[0] as String).invoke(null) as Long)) {
                return null
            }
        } catch (ex: Exception) {
            // Any reflection failure here becomes a RuntimeException with no cause attached.
            throw RuntimeException()
        }
        val cacheHolder = ControlInputEvent.loadClass(
            ExpandableListView.getPackedPositionChild(0L) + 107,
            (ViewConfiguration.getTouchSlop() shr 8).toChar(),
            24 - (ViewConfiguration.getTapTimeout() shr 16)
        ) as Class<*>
        val mask = keyMask
        // Uses decodeName with offset 24 and keys 32 and 10, the same call that slowPath uses to
        // store the pair, so both read and write one field.
        return cacheHolder.getField(
            decodeName(24, (mask and 0x70).toByte(), (mask and 0x1a).toByte())
        ).get(null) as Array<Any?>
    }

    // Recomputes the pair, stores it with a new stamp, or returns null when no context is available.
    private fun slowPath(): Array<Any?>? {
        // Resolves a host class and a static no-argument method on it that returns a Context, then
        // narrows the result to the application context.
        val hostClassName = arrayOfNulls<Any>(1)
        decodeCharsInto(37122 - TextUtils.lastIndexOf("", '0', 0, 0), charArrayOf(), hostClassName)
        val hostClass = Class.forName(hostClassName[0] as String)
        val contextMethodName = arrayOfNulls<Any>(1)
        decodeCharsInto(34141 - View.MeasureSpec.getSize(0), charArrayOf(), contextMethodName)
        var context = hostClass.getMethod(contextMethodName[0] as String).invoke(null) as Context?
        if (context != null) {
            context = context.applicationContext
        }
        // With no Context, nothing is computed or stored, and invoke returns without comparing.
        if (context == null) {
            return null
        }
        // Calls a static one-argument method with this object; its Int result becomes the second
        // argument to the pair factory below.
        val checkValue = try {
            val checkArgs = arrayOf<Any?>(this)
            val first = (keyBytes[5] + 1).toByte()
            val second = first
            val checkClassName = arrayOfNulls<Any>(1)
            decodeBytesInto(first, second, second.toShort(), checkClassName)
            val checkClass = Class.forName(checkClassName[0] as String)
            val third = (-keyBytes[5]).toByte()
            val fourth = third
            val checkMethodName = arrayOfNulls<Any>(1)
            decodeBytesInto(third, fourth, (fourth - 1).toByte().toShort(), checkMethodName)
            checkClass.getMethod(checkMethodName[0] as String, Any::class.java).invoke(null, *checkArgs) as Int
        } catch (e: Throwable) {
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
        // A static method that takes (Context, int) builds the pair that is cached and returned.
        val refreshed = try {
            val pairArgs = arrayOfNulls<Any>(2)
            pairArgs[1] = checkValue
            pairArgs[0] = context
            val pairClass = ControlInputEvent.loadClass(
                ExpandableListView.getPackedPositionType(0L) + 106,
                (Color.rgb(0, 0, 0) + 16777216).toChar(),
                View.MeasureSpec.getSize(0) + 24
            ) as Class<*>
            val nameKey = (encodedBytes[17] - 1).toByte()
            pairClass.getMethod(decodeName(nameKey.toInt(), nameKey, encodedBytes[35]), Context::class.java, Integer.TYPE)
                .invoke(null, *pairArgs) as Array<Any?>?
        } catch (e: Throwable) {
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
        // Resolves the same holder and field as fastPath, so the next invoke finds the refreshed
        // pair there.
        val lookupBase = (ViewConfiguration.getTapTimeout() shr 16) + 106
        val lookupChar = (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
        val length = PointF.length(0.0f, 0.0f)
        val cacheHolder = ControlInputEvent.loadClass(
            lookupBase,
            lookupChar,
            (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 24
        ) as Class<*>
        val mask = keyMask
        cacheHolder.getField(
            decodeName(24, (mask and 0x70).toByte(), (mask and 0x1a).toByte())
        ).set(null, refreshed)
        // The counter is read after the pair is stored and becomes the new stamp, which fastPath
        // later compares against.
        val counter = try {
            val counterClassName = arrayOfNulls<Any>(1)
            decodeCharsInto(17053 - (ViewConfiguration.getKeyRepeatTimeout() shr 16), charArrayOf(), counterClassName)
            val counterClass = Class.forName(counterClassName[0] as String)
            val counterMethodName = arrayOfNulls<Any>(1)
            decodeCharsInto(7411 - View.getDefaultSize(0, 0), charArrayOf(), counterMethodName)
            counterClass.getDeclaredMethod(counterMethodName[0] as String).invoke(null) as Long
        } catch (ex: Exception) {
            throw RuntimeException()
        }
        (ControlInputEvent.loadClass(
            TextUtils.indexOf("", '0', 0, 0) + 107,
            (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
            View.MeasureSpec.getSize(0) + 24
        ) as Class<*>).getField(
            decodeName(STAMP_KEY.toInt(), (keyMask and 0x75).toByte(), (encodedBytes[17] - 1).toByte())
        ).set(null, counter)
        // If the factory returned null, this throws after the cache field and the stamp have
        // already been written.
        return refreshed!!
    }

    /**
     * Each output char is the input char XOR (position times base) XOR (seed XOR a constant),
     * truncated to 16 bits; the resulting string has one char per input char and is placed in
     * output[0].
     */
    private fun decodeCharsInto(base: Int, chars: CharArray, output: Array<Any?>) {
        val cursor = DecodeCursor()
        cursor.multiplier = base
        val length = chars.size
        val longArr = LongArray(length)
        cursor.position = 0
        while (cursor.position < chars.size) {
            longArr[cursor.position] = chars[cursor.position].code.toLong() xor
                (cursor.position.toLong() * cursor.multiplier) xor
                (seed xor 0x3c25a388b35eb7d3L)
            cursor.position++
        }
        val cArr = CharArray(length)
        cursor.position = 0
        while (cursor.position < chars.size) {
            cArr[cursor.position] = longArr[cursor.position].toInt().toChar()
            cursor.position++
        }
        output[0] = String(cArr)
    }

    /**
     * Builds a string of 28 - offset ISO-8859-1 bytes: the first byte is key + 82, and each later
     * byte subtracts the next table entry, reading upward from index 34 - 3 * mod; for example,
     * offset 24 gives 4 bytes.
     */
    private fun decodeName(offset: Int, key: Byte, mod: Byte): String {
        var res = key + 82
        var idx = 34 - mod * 3
        val len = 28 - offset
        val data = encodedBytes
        val bytes = ByteArray(len)
        val last = len - 1
        var pos: Int
        if (data == null) {
            pos = 0
            idx++
            res = last + -res
        } else {
            pos = 0
        }
        while (true) {
            bytes[pos] = res.toByte()
            if (pos == last) {
                return String(bytes, Charsets.ISO_8859_1)
            }
            pos++
            val next = data[idx]
            idx++
            res += -next
        }
    }

    /**
     * Builds 16 - 4 * offset bytes: the first byte is 106 - key, and each later byte adds the next
     * keyBytes entry plus 2, reading upward from index 19 - 15 * mod; the string goes into
     * output[0].
     */
    private fun decodeBytesInto(key: Byte, mod: Byte, offset: Short, output: Array<Any?>) {
        var current = 106 - key
        val data = keyBytes
        val base = 16 - offset * 4
        var idx = 19 - mod * 15
        val result = ByteArray(base)
        var pos: Int
        if (data == null) {
            val sum = current + idx
            idx++
            current = sum + 2
            pos = 0
        } else {
            pos = 0
        }
        while (true) {
            val nextPos = pos + 1
            result[pos] = current.toByte()
            if (nextPos == base) {
                output[0] = String(result, Charsets.ISO_8859_1)
                return
            }
            val next = data[idx]
            idx++
            current = current + next + 2
            pos = nextPos
        }
    }

    /**
     * Sets the fixed seed used by decodeCharsInto; init calls it, and because it is public and
     * static it can also be called from outside.
     */
    @JvmStatic
    fun resetSeed() {
        seed = -3044766863621757920L
    }
}
