/*
 * Runs a check before finishing a timing session: it loads a pair of cached integer arrays,
 * rebuilding them through reflection when their stored timestamp is missing or expired, and
 * compares their first elements. A mismatch builds two entries from the arrays and then throws; a
 * match, or a missing application context, leads to clearing the loading and flag states and
 * launching a TimingSessionJob in the given scope. Reflected class, method and field names are
 * built at run time by the companion's decode helpers from byte tables, a key and numeric
 * arguments.
 */
package o

import android.content.Context
import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.sign

/**
 * timing supplies the two states cleared at the end, scope runs the follow-up job, and done and
 * index are handed to that job unchanged.
 */
internal class TimingSessionLauncher(
    private val timing: LoadingState,
    private val scope: CoroutineScope,
    private val done: DispatchFinished,
    private val index: Int,
) : Lambda<Unit>(0), Function0<Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Labelled block, so a missing application context can leave the whole check with
        // return@check and still reach the cleanup and launch below.
        run check@{
            // Yields the cached array pair, either read back from a static field when fresh or
            // rebuilt and stored when stale.
            val cached: Array<Any?> = run load@{
                // The cached arrays are reloaded when no timestamp is stored or it is older than 1998 ms.
                val stale = try {
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val minVolume = AudioTrack.getMinVolume()
                    val holder = ClassResolver.resolve(
                        131 - uptimeMillis.sign,
                        (10747 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                        (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 18,
                    ) as Class<*>
                    // fieldSeed 187 masked with 5 gives seed 1, so this is decodeFieldName(1, -1,
                    // 1); the same arguments recur when the timestamp is written back.
                    val seed = (fieldSeed and 5).toByte()
                    val negatedSeed = (-seed).toByte()
                    val storedAt = holder.getField(
                        decodeFieldName(seed.toInt(), negatedSeed, (-negatedSeed).toByte().toShort())
                    ).getLong(null)
                    // -1 counts as stale without consulting the clock.
                    if (storedAt == -1L) {
                        true
                    } else {
                        val expiresAt = storedAt + 1998L
                        val clockClassOut = arrayOfNulls<Any>(1)
                        val rotation = 1 - KeyEvent.keyCodeFromString("")
                        val maxVolume = AudioTrack.getMaxVolume()
                        // decodeChars writes each decoded name into the first slot of its output
                        // array; the decoded method is then invoked statically with no arguments
                        // and its result cast to Long.
                        decodeChars(
                            rotation,
                            charArrayOf(),
                            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 21,
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 190,
                            false,
                            clockClassOut,
                        )
                        val clockClass = Class.forName(clockClassOut[0] as String)
                        val clockMethodOut = arrayOfNulls<Any>(1)
                        decodeChars(
                            TextUtils.lastIndexOf("", '0', 0) + 7,
                            charArrayOf(),
                            View.getDefaultSize(0, 0) + 15,
                            (Process.myPid() shr 22) + 194,
                            true,
                            clockMethodOut,
                        )
                        // For example storedAt 10000 gives expiresAt 11998, so a reading of 12000
                        // triggers a rebuild while 11998 keeps the cache.
                        expiresAt < clockClass.getDeclaredMethod(clockMethodOut[0] as String).invoke(null) as Long
                    }
                } catch (e: Exception) {
                    // Any failure in the staleness test surfaces as a RuntimeException with no
                    // message or cause, so the underlying reason is lost.
                    throw RuntimeException()
                }
                // Fresh path: the array held in a static field is returned as is.
                if (!stale) {
                    val holder = ClassResolver.resolve(
                        Gravity.getAbsoluteGravity(0, 0) + 130,
                        (10748 - ((Process.getThreadPriority(0) + 20) shr 6)).toChar(),
                        18 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                    ) as Class<*>
                    // Same decodeFieldName arguments as when the rebuilt array is stored, so read
                    // and write use one field name.
                    val seed = fieldData[5]
                    return@load holder.getField(decodeFieldName(0, seed, (seed - 2).toByte().toShort()))
                        .get(null) as Array<Any?>
                }

                // Stale path: an application Context is fetched from a reflectively named static
                // method before anything is rebuilt.
                val contextClassOut = arrayOfNulls<Any>(1)
                decodeChars(
                    26 - (ViewConfiguration.getScrollBarSize() shr 8),
                    charArrayOf(),
                    Process.getGidForName("") + 27,
                    190 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                    false,
                    contextClassOut,
                )
                val contextClass = Class.forName(contextClassOut[0] as String)
                val contextMethodOut = arrayOfNulls<Any>(1)
                decodeChars(
                    (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 2,
                    charArrayOf(),
                    ((Process.getThreadPriority(0) + 20) shr 6) + 18,
                    TextUtils.indexOf("", "", 0, 0) + 197,
                    false,
                    contextMethodOut,
                )
                // A null result leaves the check block at once and goes straight to clearing the
                // states and launching the job.
                val context = (contextClass.getMethod(contextMethodOut[0] as String).invoke(null) as Context?)
                    ?.applicationContext
                    ?: return@check

                // code comes from a static method given this launcher as its only argument and is
                // passed on to the loader below.
                val code: Int = try {
                    val ownerOut = arrayOfNulls<Any>(1)
                    decodeName(nameData[25].toShort(), nameData[7].toShort(), nameData[32].toShort(), ownerOut)
                    val owner = Class.forName(ownerOut[0] as String)
                    val methodOut = arrayOfNulls<Any>(1)
                    decodeName(
                        nameData[31].toShort(),
                        nameData[7].toShort(),
                        (nameSeed and 0x3a).toByte().toShort(),
                        methodOut,
                    )
                    owner.getMethod(methodOut[0] as String, Any::class.java).invoke(null, this) as Int
                } catch (e: Throwable) {
                    // Reflection wraps thrown exceptions in InvocationTargetException; rethrowing
                    // the cause lets callers see the method's own exception.
                    throw e.cause ?: e
                }

                // The loader method takes a first parameter of a decoded class type plus two ints,
                // is called with the application context, code and 4, and its result becomes the
                // new cache.
                val reloaded: Array<Any?> = try {
                    val loader = Class.forName(
                        decodeReflectName(reflectData[10].toInt(), (-reflectData[11]).toByte().toInt(), reflectData[10])
                    )
                    val negatedKey = (-reflectData[17]).toByte()
                    val key = reflectData[17]
                    val methodName = decodeReflectName(negatedKey.toInt(), key.toInt(), (-key).toByte())
                    val firstTypeKey = nameData[25]
                    val firstTypeOut = arrayOfNulls<Any>(1)
                    // position 37 makes the table read start at index 4, and the key sets both the
                    // length and the first byte.
                    decodeName(37, firstTypeKey.toShort(), firstTypeKey.toShort(), firstTypeOut)
                    val parameterTypes = arrayOf<Class<*>>(
                        Class.forName(firstTypeOut[0] as String),
                        Int::class.java,
                        Int::class.java,
                    )
                    loader.getMethod(methodName, *parameterTypes).invoke(null, context, code, 4) as Array<Any?>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                val minVolume = AudioTrack.getMinVolume()
                val tableHolder = ClassResolver.resolve(
                    130 - Color.argb(0, 0, 0, 0),
                    ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 10748).toChar(),
                    17 - TextUtils.lastIndexOf("", '0', 0, 0),
                ) as Class<*>
                val tableSeed = fieldData[5]
                // The array is stored before the timestamp, so if reading the clock throws, the
                // old expired timestamp remains and the next call rebuilds again.
                tableHolder.getField(decodeFieldName(0, tableSeed, (tableSeed - 2).toByte().toShort()))
                    .set(null, reloaded)

                // now comes from a reflectively named static no-argument method and becomes the
                // new timestamp.
                val now: Long = try {
                    val clockClassOut = arrayOfNulls<Any>(1)
                    decodeChars(
                        -TextUtils.indexOf("", '0', 0),
                        charArrayOf(),
                        TextUtils.getTrimmedLength("") + 22,
                        190 - KeyEvent.normalizeMetaState(0),
                        false,
                        clockClassOut,
                    )
                    val clockClass = Class.forName(clockClassOut[0] as String)
                    val clockMethodOut = arrayOfNulls<Any>(1)
                    decodeChars(
                        6 - View.resolveSize(0, 0),
                        charArrayOf(),
                        15 - View.MeasureSpec.getSize(0),
                        194 - (ViewConfiguration.getLongPressTimeout() shr 16),
                        true,
                        clockMethodOut,
                    )
                    clockClass.getDeclaredMethod(clockMethodOut[0] as String).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }

                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                val timeHolder = ClassResolver.resolve(
                    View.getDefaultSize(0, 0) + 130,
                    (10749 - elapsedRealtimeNanos.sign).toChar(),
                    18 - (ViewConfiguration.getPressedStateDuration() shr 16),
                ) as Class<*>
                val timeSeed = (5 and fieldSeed).toByte()
                val negatedTimeSeed = (-timeSeed).toByte()
                // Writes now under the same field name read by the staleness test, starting a new
                // freshness window.
                timeHolder.getField(
                    decodeFieldName(timeSeed.toInt(), negatedTimeSeed, (-negatedTimeSeed).toByte().toShort())
                ).set(null, now)
                reloaded
            }

            // cached must hold IntArray values at indices 0 and 1, or the casts and indexing throw
            // before any cleanup runs.
            val second = (cached[1] as IntArray)[0]
            val first = (cached[0] as IntArray)[0]
            // Equal first elements end the check quietly; only a mismatch enters this path.
            if (first != second) {
                val list = ArrayList<Any?>()
                // Each entry comes from a static method on a class picked by
                // ClassResolver.resolve; spreading arrayOf(cached) passes the whole cached array
                // as one Object[] argument.
                val firstEntry = try {
                    val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                    (ClassResolver.resolve(
                        1155 - packedPosition.sign,
                        (52714 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar(),
                        48 - KeyEvent.getDeadChar(0, 0),
                    ) as Class<*>)
                        .getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java)
                        .invoke(null, *arrayOf<Any?>(cached))
                } catch (e: Throwable) {
                    // As above, the invoked method's own exception is rethrown unwrapped, which
                    // also skips the cleanup at the end.
                    throw e.cause ?: e
                }
                list.add(firstEntry)
                val secondEntry = try {
                    val maxVolume = AudioTrack.getMaxVolume()
                    (ClassResolver.resolve(
                        1156 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                        (Color.argb(0, 0, 0, 0) + 52714).toChar(),
                        Gravity.getAbsoluteGravity(0, 0) + 48,
                    ) as Class<*>)
                        .getMethod("IconCompatParcelizer", Array<Any>::class.java)
                        .invoke(null, *arrayOf<Any?>(cached))
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                list.add(secondEntry)
                // Fails on purpose with a NullPointerException when the two values differ.
                Toast.makeText(null, first + (null as Int?)!!, 1).show()
            }
        }
        // Reached after a match, a skipped check or a fresh cache; any exception above bypasses
        // these writes and the launch.
        timing.loading.write(false)
        timing.flag.write(false)
        // The states are cleared before the job starts; the job receives done and index with a
        // null third argument.
        scope.launch(block = TimingSessionJob(done, index, null) as suspend CoroutineScope.() -> Unit)
    }

    companion object {
        /**
         * reflectData is the byte table read by decodeReflectName.
         */
        @JvmField
        val reflectData = byteArrayOf()

        @JvmField
        val reflectSeed = 8

        /**
         * Byte table for decodeFieldName, also indexed directly to derive its arguments.
         */
        @JvmField
        val fieldData = byteArrayOf()

        /**
         * Masked with 5 to derive the timestamp field name.
         */
        @JvmField
        val fieldSeed = 187

        /**
         * Byte table for decodeName; some entries also serve as decodeName arguments.
         */
        private var nameData = byteArrayOf()

        @JvmField
        val nameSeed = 141

        /**
         * Each decodeChars character is lowered by the low 32 bits of this key xor a fixed
         * constant, then truncated to 16 bits by toChar.
         */
        private var cipherKey = 1547775749

        /**
         * Builds length characters, each a data character raised by offset and lowered by the
         * key-derived amount, then rotates left by rotation when positive, optionally reverses,
         * and puts the string in output[0]. data must hold at least length characters and rotation
         * must not exceed length, or indexing and arraycopy throw.
         */
        private fun decodeChars(
            rotation: Int,
            data: CharArray,
            length: Int,
            offset: Int,
            reversed: Boolean,
            output: Array<Any?>,
        ) {
            val state = DecodeState()
            var buffer = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = data[state.index]
                buffer[state.index] = state.current + offset
                buffer[state.index] =
                    (buffer[state.index].code - (cipherKey.toLong() xor 0x4a169bd5c412f5eL).toInt()).toChar()
                state.index++
            }
            // Left rotation: length 5 with rotation 2 turns abcde into cdeab, and a reversal
            // afterwards gives baedc.
            if (rotation > 0) {
                state.shift = rotation
                val previous = CharArray(length)
                System.arraycopy(buffer, 0, previous, 0, length)
                System.arraycopy(previous, 0, buffer, length - state.shift, state.shift)
                System.arraycopy(previous, state.shift, buffer, 0, length - state.shift)
            }
            if (reversed) {
                val reversedBuffer = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversedBuffer[state.index] = buffer[length - state.index - 1]
                    state.index++
                }
                buffer = reversedBuffer
            }
            output[0] = String(buffer)
        }

        /**
         * Produces 5 - start bytes: the first is 119 - 5 * initial, and each next subtracts the
         * table byte at position + 5, + 6 and so on, then 2. For example start 0 and initial 2
         * give five bytes starting at 109, and a table byte of 3 makes the next 104. Bytes become
         * characters through ISO-8859-1, keeping each value's low 8 bits.
         */
        private fun decodeFieldName(start: Int, position: Byte, initial: Short): String {
            var index = position + 4
            var value = 119 - initial * 5
            val data: ByteArray? = fieldData
            val length = 5 - start
            val result = ByteArray(length)
            val last = length - 1
            var pos: Int
            if (data == null) {
                value = index + -value - 2
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                result[pos] = value.toByte()
                if (pos == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                index++
                pos++
                value = value + -data!![index] - 2
            }
        }

        /**
         * Produces 48 - 28 * size bytes, so size 1 gives 20; the first is 99 - 26 * initial, and
         * each next adds the table byte at position + 5, + 6 and so on, plus 3.
         */
        private fun decodeReflectName(size: Int, position: Int, initial: Byte): String {
            var value = 99 - initial * 26
            val data: ByteArray? = reflectData
            var index = position + 4
            val length = 48 - size * 28
            val result = ByteArray(length)
            var pos: Int
            if (data == null) {
                pos = 0
                value = value + length + 3
            } else {
                pos = 0
            }
            while (true) {
                val next = pos + 1
                index++
                result[pos] = value.toByte()
                if (next == length) {
                    return String(result, Charsets.ISO_8859_1)
                }
                val current = data!![index]
                pos = next
                value = value + current + 3
            }
        }

        /**
         * Produces 23 - 7 * size bytes, so size 2 gives 9; the first is initial + 97, and each
         * next adds the table byte read from index 41 - position upward, minus 4, with the string
         * placed in output[0].
         */
        private fun decodeName(position: Short, size: Short, initial: Short, output: Array<Any?>) {
            var index = 41 - position
            val length = 23 - size * 7
            var value = initial + 97
            val data: ByteArray? = nameData
            val result = ByteArray(length)
            val last = length - 1
            var pos: Int
            if (data == null) {
                index++
                pos = 0
                value = value + last - 4
            } else {
                pos = 0
            }
            while (true) {
                result[pos] = value.toByte()
                if (pos == last) {
                    output[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                pos++
                val current = data!![index]
                index++
                value = value + current - 4
            }
        }
    }
}
