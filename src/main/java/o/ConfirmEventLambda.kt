/*
 * Guards an event lookup with a reflective self-check, then reads an event and a numeric flag from
 * the repository's database and passes both to a callback. ConfirmEventLambda.invoke runs
 * verifyBuildString first. That check either reuses a cached result array or recomputes it from a
 * hash of the lambda and stores it with a fresh timestamp, and checkEventClock decides which path
 * is taken. Names used for reflection come from buildText and fillString, which walk byte tables,
 * and from decodeString, which runs a 16-round block decode over packed ints.
 */
package o

import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.prirero.android.domain.data.model.PrireRoEvent

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope

/**
 * Byte table read by buildText; its entries also supply several call arguments below.
 */
@JvmField
val EMPTY_BYTES: ByteArray = byteArrayOf()

@JvmField
val MAX_ATTEMPTS = 11

/**
 * Byte table read by fillString; its entry at index 5 seeds both name builds in verifyBuildString.
 */
private var CLASS_NAME_BYTES: ByteArray = byteArrayOf()

@JvmField
val CHECK_SEED = 214

/**
 * Masked key words; decodeString unmasks a copy on each call, so this array itself stays masked.
 */
private var NAME_KEY: IntArray = intArrayOf()

/**
 * Callable as a suspend function of a CoroutineScope, so it can be passed wherever such a block is
 * launched; the event and the flag reach callback together.
 */
internal class ConfirmEventLambda(
    private val controller: AccountSyncController,
    private val callback: (PrireRoEvent, Boolean) -> Unit
) : suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs before any database work; if it throws, neither query runs and callback is never
        // called.
        verifyBuildString(this)

        val repository = controller.repository
        // The unchecked casts treat each task as a plain suspend supplier of its result type; the
        // event and the flag are read in two separate runInTransaction calls.
        val event = runInTransaction(repository.database,
            LoadEventTask(repository, null) as suspend () -> PrireRoEvent)

        val flagRepository = controller.repository
        val flag = runInTransaction(flagRepository.database,
            EventFlagTask(flagRepository, null) as suspend () -> Number)

        // Any nonzero flag maps to true, e.g. 0 gives false and 3 gives true.
        callback(event, flag.toInt() != 0)
    }
}

private fun buildText(first: Byte, second: Byte, third: Int): String {
    // Worked: third 0 gives a first char code of 65, third 1 gives 73.
    val seed = third * 8 + 65
    val source = EMPTY_BYTES
    var current = second + 20
    var index = first + 4
    // Output length is second + 20, e.g. second 13 gives 33 bytes.
    val result = ByteArray(current)
    var delta: Int
    var position: Int
    val length: Int
    if (source == null) {
        delta = seed
        position = 0
        length = current
    } else {
        result[0] = seed.toByte()
        position = 1
        if (position == current) {
            return String(result, Charsets.ISO_8859_1)
        }
        // Table reads start at index first + 4 and advance by one per output byte.
        delta = source[index].toInt()
        length = current
        current = seed
    }

    while (true) {
        index++
        current = current - delta + 2
        result[position++] = current.toByte()
        if (position == length) {
            break
        }
        delta = source[index].toInt()
    }

    // ISO-8859-1 maps each byte to the char with the same code, 0 to 255.
    return String(result, Charsets.ISO_8859_1)
}

// Returns true while the stored timestamp is still recent enough to reuse the stored values.
private fun checkEventClock(): Boolean {
    try {
        // Holder class whose static long field stores the time of the last recompute.
        val holder = Decoder.decodeClass(
            TextUtils.getCapsMode("", 0, 0) + 106,
            (48 - AndroidCharacter.getMirror('0').code).toChar(),
            24 - TextUtils.getOffsetAfter("", 0)
        ) as Class<*>
        val nameByte = EMPTY_BYTES[17]
        val stamp = holder.getField(buildText(nameByte, nameByte, (-EMPTY_BYTES[10]).toByte().toInt())).getLong(null)
        // -1 marks that no time has been stored yet, so the cached values are treated as unusable.
        if (stamp == -1L) {
            return false
        }

        val className = arrayOfNulls<Any>(1)
        decodeString(22 - View.resolveSizeAndState(0, 0, 0), intArrayOf(), className)
        val clockClass = Class.forName(className[0] as String)

        val methodName = arrayOfNulls<Any>(1)
        decodeString(14 - TextUtils.indexOf("", '0', 0), intArrayOf(), methodName)

        // Stale once more than 2020 units have passed: stamp 1000 with clock 3021 gives false,
        // while clock 3020 still passes.
        if (stamp + 2020L < clockClass.getDeclaredMethod(methodName[0] as String).invoke(null) as Long) {
            return false
        }
    } catch (e: Exception) {
        // Any reflection failure, including a missing field or method, becomes a RuntimeException
        // with no message, which the caller does not catch.
        throw RuntimeException()
    }

    return true
}

private fun fillString(first: Short, second: Byte, third: Short, out: Array<Any?>) {
    // The first output byte is first + 105; table reads start at index 19 - second * 15.
    var current = first + 105
    var index = 19 - second * 15
    val source = CLASS_NAME_BYTES
    // Output length is third * 4 + 16; the loop writes position last before checking it, so all
    // size bytes are filled.
    val size = third * 4 + 16
    val result = ByteArray(size)
    val last = size - 1
    var position = 0
    if (source == null) {
        current = index - current + 2
        index++
    }

    while (true) {
        result[position] = current.toByte()
        if (position == last) {
            out[0] = String(result, Charsets.ISO_8859_1)
            return
        }
        val delta = source[index]
        position++
        current = current - delta + 2
        index++
    }
}

// Feistel-style decode of packed character data into out[0].
private fun decodeString(length: Int, data: IntArray, out: Array<Any?>) {
    val state = BlockCipherState()
    val block = CharArray(4)
    val chars = CharArray(data.size shl 1)
    var key = NAME_KEY
    // The xor is done on the Long widening and cut back to Int, so only the constant's low 32 bits
    // affect each key word.
    if (key != null) {
        val size = key.size
        val unmasked = IntArray(size)
        for (i in 0 until size) {
            unmasked[i] = (key[i].toLong() xor 0x37b0d591347c54c2L).toInt()
        }
        key = unmasked
    }
    // Cloned because rotateKeys is handed this array before and after every block, so its state
    // carries from one block to the next.
    val keys = key.clone()
    state.index = 0
    // Each iteration consumes two ints (four 16-bit chars), so data needs an even size, and length
    // must not exceed twice data.size.
    while (state.index < data.size) {
        block[0] = (data[state.index] shr 16).toChar()
        block[1] = data[state.index].toChar()
        block[2] = (data[state.index + 1] shr 16).toChar()
        block[3] = data[state.index + 1].toChar()
        state.left = (block[0].code shl 16) + block[1].code
        state.right = (block[2].code shl 16) + block[3].code
        BlockCipherState.rotateKeys(keys)
        // Each round xors the left half with one key word, mixes it into the right half, then
        // swaps; keys needs at least 18 entries because words 16 and 17 are used after the rounds.
        for (round in 0 until 16) {
            state.left = state.left xor keys[round]
            state.right = BlockCipherState.mix(state.left) xor state.right
            val swap = state.left
            state.left = state.right
            state.right = swap
        }
        // Undoes the last round's swap before the final xors with keys[16] and keys[17].
        val swap = state.left
        state.left = state.right
        state.right = swap
        state.right = state.right xor keys[16]
        state.left = state.left xor keys[17]
        block[0] = (state.left ushr 16).toChar()
        block[1] = state.left.toChar()
        block[2] = (state.right ushr 16).toChar()
        block[3] = state.right.toChar()
        BlockCipherState.rotateKeys(keys)
        chars[state.index shl 1] = block[0]
        chars[(state.index shl 1) + 1] = block[1]
        chars[(state.index shl 1) + 2] = block[2]
        chars[(state.index shl 1) + 3] = block[3]
        state.index += 2
    }
    out[0] = String(chars, 0, length)
}

// Reflective consistency check; reuses stored values while fresh, otherwise recomputes and stores them.
@Suppress("UNCHECKED_CAST")
private fun verifyBuildString(owner: Any) {
    val values: Array<Any?>
    // A fresh stored time means the array kept in the static field is reused instead of hashing
    // again.
    if (checkEventClock()) {
        val holder = Decoder.decodeClass(
            TextUtils.indexOf("", "", 0, 0) + 106,
            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
            24 - View.MeasureSpec.getSize(0)
        ) as Class<*>
        values = holder.getField(buildText(EMPTY_BYTES[24], (MAX_ATTEMPTS + 2).toByte(), EMPTY_BYTES[17].toInt()))
            .get(null) as Array<Any?>
    } else {
        // Hash of owner from a reflectively loaded static method taking one Object argument.
        val hash: Int = try {
            val nameByte = CLASS_NAME_BYTES[5]
            val lengthByte = (nameByte - 1).toByte()
            val className = arrayOfNulls<Any>(1)
            fillString(nameByte.toShort(), lengthByte, lengthByte.toShort(), className)
            val hashClass = Class.forName(className[0] as String)

            val methodFirst = (CLASS_NAME_BYTES[5] - 1).toByte()
            val methodSecond = CLASS_NAME_BYTES[5]
            val methodName = arrayOfNulls<Any>(1)
            fillString(methodFirst.toShort(), methodSecond, (methodSecond - 1).toByte().toShort(), methodName)

            hashClass.getMethod(methodName[0] as String, Any::class.java).invoke(null, owner) as Int
        } catch (e: Throwable) {
            // Method.invoke wraps thrown exceptions in InvocationTargetException; rethrowing the
            // cause surfaces the hashing method's own exception.
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }

        values = try {
            val classIndex = View.MeasureSpec.getSize(0) + 106
            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
            val tableClass = Decoder.decodeClass(
                classIndex,
                (-1 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)).toChar(),
                24 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
            ) as Class<*>
            // The result array is looked up by hash through a static method taking one int.
            tableClass.getMethod(
                buildText((EMPTY_BYTES[69] + 1).toByte(), MAX_ATTEMPTS.toByte(), EMPTY_BYTES[17].toInt()),
                Int::class.javaPrimitiveType
            ).invoke(null, hash) as Array<Any?>
        } catch (e: Throwable) {
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }

        val storeIndex = 105 - ExpandableListView.getPackedPositionChild(0L)
        val elapsedCpuTime = Process.getElapsedCpuTime()
        val storeClass = Decoder.decodeClass(
            storeIndex,
            (1 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toChar(),
            24 - (ViewConfiguration.getScrollBarSize() shr 8)
        ) as Class<*>
        // Stores the new array in the same static field the fresh path reads; the current clock
        // value is then stored as the timestamp that checkEventClock tests.
        storeClass.getField(buildText(EMPTY_BYTES[24], (MAX_ATTEMPTS + 2).toByte(), EMPTY_BYTES[17].toInt()))
            .set(null, values)

        val now: Long = try {
            val className = arrayOfNulls<Any>(1)
            decodeString(22 - TextUtils.getTrimmedLength(""), intArrayOf(), className)
            val clockClass = Class.forName(className[0] as String)

            val threadTime = SystemClock.currentThreadTimeMillis()
            val methodName = arrayOfNulls<Any>(1)
            decodeString(16 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1), intArrayOf(), methodName)

            clockClass.getDeclaredMethod(methodName[0] as String).invoke(null) as Long
        } catch (e: Exception) {
            throw RuntimeException()
        }

        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val stampClass = Decoder.decodeClass(
            106 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
            TextUtils.indexOf("", "", 0).toChar(),
            23 - TextUtils.lastIndexOf("", '0', 0, 0)
        ) as Class<*>
        val nameByte = EMPTY_BYTES[17]
        // Written after the array, so if anything fails before this point the old stale or -1
        // stamp stays and the next call recomputes again.
        stampClass.getField(buildText(nameByte, nameByte, (-EMPTY_BYTES[10]).toByte().toInt())).set(null, now)
    }

    // values must hold IntArrays at indexes 0 and 1 and a String at index 2; only the first
    // elements of the two arrays are compared.
    val expected = (values[1] as IntArray)[0]
    val actual = (values[0] as IntArray)[0]
    if (actual != expected) {
        ArrayList<String>().add(values[2] as String)
        // A mismatch aborts with the actual value as the message, and this propagates out of
        // invoke.
        throw RuntimeException(actual.toString())
    }
}
