/*
 * Converts a loader's data source into a typed value inside a Flow, but only after an integrity
 * check runs with the flow's collector as caller. The check looks up classes and members whose
 * names are rebuilt at runtime by the three string builders below. It reads a stored timestamp.
 * When that timestamp is unset or more than 2016 behind the current clock value, it recomputes a
 * pair of int arrays from the application context and a token derived from the caller, then stores
 * both the pair and the new time. Otherwise it reads the stored pair. The first elements of the
 * two arrays decide whether execution continues.
 */
package app

import android.content.Context
import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Source table for decryptString; its bytes also supply offsets and seeds at the call sites.
 */
val emptyBytes: ByteArray = ByteArray(0)

/**
 * OR-ed with constants to form decryptString offsets.
 */
val keyCount = 2

/**
 * Source table for decodeSegment, whose callers also take their offsets and seeds from it.
 */
private var encodedBytes: ByteArray = ByteArray(0)

const val magic = 113

/**
 * Masked key words for decodeChunks; each is XOR-ed with a fixed 64-bit mask and truncated to Int
 * before use.
 */
private var keyInts: IntArray? = IntArray(0)

fun <T> loadSource(loader: SourceLoader, reference: TypeReference<T>): Flow<T> = flow {
    // The check runs before conversion, so a failed check stops the flow before anything is
    // emitted.
    checkIntegrity(this)
    // convertValue maps the already-parsed source object to T through the TypeReference without
    // re-reading JSON text.
    emit(ObjectMapperFactory.getObjectMapper().convertValue(loader.dataSource.source, reference))
}

/**
 * Compares two recorded integrity values, refreshing them through reflection when the stored
 * timestamp is missing or outdated. A mismatch ends in a NullPointerException.
 */
private fun checkIntegrity(caller: Any) {
    // Selects the branch that recomputes and saves the values instead of reading the saved ones.
    var refresh = false
    try {
        val timeHolder = ClassResolver.resolve(
            106 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
            View.MeasureSpec.getMode(0).toChar(),
            23 - ExpandableListView.getPackedPositionChild(0L)
        ) as Class<*>
        val b = emptyBytes[6]
        // The timestamp is a static long field, read with a null receiver.
        val timestamp = timeHolder.getField(
            decryptString(b.toShort(), (b.toInt() or 8).toByte().toShort(), emptyBytes[6])
        ).getLong(null)
        // -1 marks a timestamp that was never stored, which forces a refresh.
        if (timestamp == -1L) {
            refresh = true
        } else {
            val className = arrayOfNulls<Any>(1)
            decodeChunks(21 - ExpandableListView.getPackedPositionChild(0L), intArrayOf(), className)
            val clock = Class.forName(className[0] as String)
            val methodName = arrayOfNulls<Any>(1)
            decodeChunks((ViewConfiguration.getKeyRepeatDelay() shr 16) + 15, intArrayOf(), methodName)
            // A refresh is also forced once the clock value exceeds the stored timestamp by more
            // than 2016; stored 1000 with clock 3017 refreshes, clock 3016 does not.
            if (timestamp + 2016L < clock.getDeclaredMethod(methodName[0] as String).invoke(null) as Long) {
                refresh = true
            }
        }
    } catch (e: Exception) {
        // Any lookup or reflection failure becomes a bare RuntimeException, so the original cause
        // is dropped.
        throw RuntimeException()
    }

    val values: Array<*>
    if (!refresh) {
        val maxVolume = AudioTrack.getMaxVolume()
        val cacheHolder = ClassResolver.resolve(
            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 105,
            Color.alpha(0).toChar(),
            23 - TextUtils.indexOf("", '0', 0)
        ) as Class<*>
        val b = (keyCount or 0x2c).toByte()
        values = cacheHolder.getField(
            decryptString(b.toShort(), emptyBytes[30].toShort(), emptyBytes[4])
        ).get(null) as Array<*>
    } else {
        val className = arrayOfNulls<Any>(1)
        decodeChunks(TextUtils.lastIndexOf("", '0', 0) + 27, intArrayOf(), className)
        val appHolder = Class.forName(className[0] as String)
        val methodName = arrayOfNulls<Any>(1)
        decodeChunks((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 18, intArrayOf(), methodName)
        // The context comes from a static no-argument method; its application context is preferred
        // when present.
        var context = appHolder.getMethod(methodName[0] as String).invoke(null) as Context?
        if (context != null) {
            context = context.applicationContext
        }
        // Without a context nothing can be recomputed, so the check returns without comparing and
        // the flow goes on to emit.
        if (context == null) {
            return
        }

        val token = try {
            val b = (encodedBytes[8] + 1).toByte()
            val b1 = encodedBytes[5]
            val hasherName = arrayOfNulls<Any>(1)
            decodeSegment(b, b1, (b1 - 1).toByte(), hasherName)
            val hasher = Class.forName(hasherName[0] as String)
            val b2 = (-encodedBytes[5]).toByte()
            val b3 = (b2 + 1).toByte()
            val hashMethodName = arrayOfNulls<Any>(1)
            decodeSegment(b2, b3, b3, hashMethodName)
            // The token is the Int returned by a static one-argument method applied to caller, so
            // it depends on the object passed in.
            hasher.getMethod(hashMethodName[0] as String, Any::class.java).invoke(null, caller) as Int
        } catch (e: Throwable) {
            // Reflection wraps thrown errors in InvocationTargetException; rethrowing the cause
            // surfaces the underlying one.
            throw e.cause ?: e
        }

        values = try {
            // Arguments are ordered to match the (Context, int) signature of the method that
            // computes the fresh values.
            val args = arrayOfNulls<Any>(2)
            args[1] = token
            args[0] = context
            val index = TextUtils.indexOf("", "", 0) + 106
            val key = (Process.myPid() shr 22).toChar()
            val cpuTime = Process.getElapsedCpuTime()
            (ClassResolver.resolve(index, key, 25 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1)) as Class<*>)
                .getMethod(
                    decryptString((keyCount or 0x19).toByte().toShort(), emptyBytes[6].toShort(), (-emptyBytes[59]).toByte()),
                    Context::class.java,
                    Int::class.javaPrimitiveType
                )
                .invoke(null, *args) as Array<*>
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
        val cacheHolder = ClassResolver.resolve(
            (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1) + 105,
            (-1 - TextUtils.indexOf("", '0')).toChar(),
            (ViewConfiguration.getLongPressTimeout() shr 16) + 24
        ) as Class<*>
        val b = (keyCount or 0x2c).toByte()
        // Writes to the same static field the non-refresh branch reads, so later checks within the
        // time window skip recomputation.
        cacheHolder.getField(
            decryptString(b.toShort(), emptyBytes[30].toShort(), emptyBytes[4])
        ).set(null, values)

        // The new time is stored only after the values are saved, so a failure before this point
        // leaves the old timestamp and forces another refresh next time.
        val now = try {
            val clockName = arrayOfNulls<Any>(1)
            decodeChunks((ViewConfiguration.getKeyRepeatDelay() shr 16) + 22, intArrayOf(), clockName)
            val clock = Class.forName(clockName[0] as String)
            val clockMethodName = arrayOfNulls<Any>(1)
            decodeChunks((ViewConfiguration.getEdgeSlop() shr 16) + 15, intArrayOf(), clockMethodName)
            clock.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long
        } catch (e: Exception) {
            throw RuntimeException()
        }
        val index = 106 - View.MeasureSpec.makeMeasureSpec(0, 0)
        val cpuTime = Process.getElapsedCpuTime()
        val timeHolder = ClassResolver.resolve(
            index,
            ((if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1) - 1).toChar(),
            TextUtils.lastIndexOf("", '0', 0) + 25
        ) as Class<*>
        val b1 = emptyBytes[6]
        timeHolder.getField(
            decryptString(b1.toShort(), (b1.toInt() or 8).toByte().toShort(), emptyBytes[6])
        ).set(null, now)
    }

    // Both entries must be IntArray with at least one element; only the first elements are
    // compared.
    val expected = (values[1] as IntArray)[0]
    val actual = (values[0] as IntArray)[0]
    if (actual != expected) {
        NetworkType(actual, expected, 512)
        // Unboxing the null Int throws inside the argument expression, so the Toast is never
        // shown.
        Toast.makeText(null, actual + (null as Int?)!!, 1).show()
    }
}

/** Builds a string from running sums over [emptyBytes]. */
private fun decryptString(offset: Short, length: Short, seed: Byte): String {
    // Output has length + 20 bytes, reading starts at offset + 4, and the first byte is 82 - seed;
    // with seed 0 and source bytes 10, 20 the bytes begin 82, 94, 116.
    val size = length + 20
    val source = emptyBytes
    var value = 82 - seed
    var index = offset + 4
    val result = ByteArray(size)
    var position: Int
    if (source == null) {
        var next = index
        next++
        position = 0
        value = value + index + 2
        index = next
    } else {
        position = 0
    }
    while (true) {
        result[position] = value.toByte()
        if (++position == size) {
            // ISO-8859-1 maps each byte to exactly one char, so the string length equals size.
            return String(result, Charsets.ISO_8859_1)
        }
        val b = source[index]
        index++
        value = value + b + 2
    }
}

/** Builds a string from running differences over [encodedBytes] and stores it in [out]. */
private fun decodeSegment(offset: Byte, seed: Byte, lengthKey: Byte, out: Array<Any?>) {
    // Starts at seed + 105; size is 16 - 4 * lengthKey, so lengthKey 2 yields 8 chars and
    // lengthKey must stay below 4 for a nonempty array.
    var value = seed + 105
    val source = encodedBytes
    var index = offset + 4
    val size = 16 - lengthKey * 4
    val result = ByteArray(size)
    val last = size - 1
    var position: Int
    if (source == null) {
        position = 0
        value = value - index + 2
    } else {
        position = 0
    }
    while (true) {
        result[position] = value.toByte()
        // index advances before the read, so source[offset + 5] is the first byte subtracted.
        index++
        if (position == last) {
            out[0] = String(result, Charsets.ISO_8859_1)
            return
        }
        position++
        value = value - source[index] + 2
    }
}

/** Deciphers pairs of ints with a 16-round Feistel network keyed by [keyInts] and stores the text in [out]. */
private fun decodeChunks(length: Int, chunks: IntArray, out: Array<Any?>) {
    // Each pair of ints forms one 64-bit block; only the first length chars are kept, so length
    // cannot exceed twice chunks.size.
    val state = CipherState()
    val block = CharArray(4)
    val chars = CharArray(chunks.size shl 1)
    var keys: IntArray? = keyInts
    if (keys != null) {
        val size = keys.size
        val unmasked = IntArray(size)
        for (index in 0 until size) {
            unmasked[index] = (keys[index].toLong() xor 0x37b0d591347c54c2L).toInt()
        }
        keys = unmasked
    }
    // permuteKeys works on this copy; rounds and whitening read words 0 to 17, so at least 18 are
    // needed.
    val roundKeys = keys!!.clone()
    state.index = 0
    // chunks.size must be even, since each step reads index and index + 1.
    while (state.index < chunks.size) {
        block[0] = (chunks[state.index] shr 16).toChar()
        block[1] = chunks[state.index].toChar()
        block[2] = (chunks[state.index + 1] shr 16).toChar()
        block[3] = chunks[state.index + 1].toChar()
        state.left = (block[0].code shl 16) + block[1].code
        state.right = (block[2].code shl 16) + block[3].code
        // Keys are permuted before and after every block, so successive blocks see different
        // schedules.
        CipherState.permuteKeys(roundKeys)
        for (index in 0 until 16) {
            state.left = state.left xor roundKeys[index]
            state.right = CipherState.roundFunction(state.left) xor state.right
            val swap = state.left
            state.left = state.right
            state.right = swap
        }
        // The final swap undoes the last round's swap, then words 16 and 17 are XOR-ed into the
        // halves.
        val swap = state.left
        state.left = state.right
        state.right = swap
        state.right = state.right xor roundKeys[16]
        state.left = state.left xor roundKeys[17]
        val finalLeft = state.left
        val finalRight = state.right
        block[0] = (state.left ushr 16).toChar()
        block[1] = state.left.toChar()
        block[2] = (state.right ushr 16).toChar()
        block[3] = state.right.toChar()
        CipherState.permuteKeys(roundKeys)
        // Block i fills chars 2i to 2i + 3, because each int yields two 16-bit chars.
        chars[state.index shl 1] = block[0]
        chars[(state.index shl 1) + 1] = block[1]
        chars[(state.index shl 1) + 2] = block[2]
        chars[(state.index shl 1) + 3] = block[3]
        state.index = state.index + 2
    }
    out[0] = String(chars, 0, length)
}
