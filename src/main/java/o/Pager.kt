/*
 * Turns a paging source factory and a PagingConfig into one flow of paged data. The initializer
 * hands the factory, initial key, config and optional remote mediator to PageFetcher, and the
 * pages getter exposes the result. Before that, each construction path builds a string with
 * decodeString and passes it to Intrinsics.checkNotNullParameter as the parameter name for the
 * config. decodeString reads companion tables and keys and calls static methods it looks up by
 * reflection. The companion counters are updated modulo 128 by the getter, initializer and
 * decoder, and every instance shares them.
 */
package o

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.paging.RemoteMediator
import kotlin.jvm.internal.Intrinsics
import kotlin.math.sign
import kotlinx.coroutines.flow.Flow

/**
 * Builds a flow of paged data from a paging source factory.
 *
 * @param dispatcher Configuration handed to the page fetcher
 * @param initialKey Key of the first page to load
 * @param remoteMediator Mediator for loading data from a remote source
 * @param pagingSourceFactory Creates the paging source
 */

class Pager<Key : Any, Value : Any> private constructor(
    dispatcher: PagingConfig,
    initialKey: Key?,
    remoteMediator: RemoteMediator<Key, Value>?,
    pagingSourceFactory: () -> PagingSource<Key, Value>
) {

    /**
     * Assigned once, at the end of init, so it is set before any secondary constructor body or the
     * pages getter can run.
     */
    private val pagesFlow: Flow<PagingData<Value>>

    companion object {
        // Character table that decodeString reads in place of encodedBytes when that field is
        // null.
        private var encodedChars: ShortArray? = null
        @JvmField
        val NAME_DATA: ByteArray = byteArrayOf()
        @JvmField
        val NAME_CODE: Int = 73
        // Wrap-around counters kept in 0..127 by the % 128 on every update; they feed each other
        // and the parity checks in decodeString and pages.
        private var readCounterA: Int = 0
        private var readCounterB: Int = 1
        private var counterLow: Int = 0
        private var counterHigh: Int = 1
        // Keys passed to the reflective calls in decodeString and, after XOR with XOR_KEY, added
        // to the table offset and the decoded length.
        private var offsetKey: Int = -568882623
        private var charKey: Int = 253537742
        private var encodedBytes: ByteArray? = byteArrayOf()
        private var lengthKey: Int = -971641398
        // XOR mask for keys and table entries; toInt keeps only its low 32 bits, and entries are
        // then cut further to 8 or 16 bits.
        private val XOR_KEY: Long = 0xb851419bc615ed8auL.toLong()

        /**
         * Decodes an obfuscated string and stores it in result[0].
         */
        private fun decodeString(lengthArg: Int, offsetArg: Int, charArg: Int, xorMask: Byte, addend: Short, result: Array<Any?>) {
            // Carries index, current and previous characters and position, and is handed to the
            // reflective first-character call as the same object.
            val state = DecodeState()
            val builder = StringBuilder()
            // Snapshot of lengthKey for the length lookup; the later XOR reads the live field
            // instead.
            val lengthKeyValue = lengthKey
            // All three selectors derive from 0, so every decodeName call here asks for a
            // one-character name.
            val lengthSel: Byte = 0
            val startSel: Byte = lengthSel
            val valueSel: Byte = (startSel + 1).toByte()
            var length: Int
            try {
                val args = arrayOfNulls<Any>(2)
                args[1] = lengthKeyValue
                args[0] = lengthArg
                // Resolves a class from three computed arguments and calls its static two-int
                // method with lengthArg and the key; the returned int is the string length, and -1
                // means the length must be read from the tables.
                val resolved = ClassResolver.resolve(
                    View.MeasureSpec.makeMeasureSpec(0, 0) + 130,
                    (10748 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar(),
                    18 - View.resolveSize(0, 0)
                ) as Class<*>
                length = resolved.getMethod(
                    decodeName(lengthSel.toInt(), startSel.toShort(), valueSel.toInt()),
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                ).invoke(null, *args) as Int
            } catch (e: Throwable) {
                // Reflection wraps the callee's exception, so its cause is rethrown when present
                // and the wrapper only when it has none; the same pattern follows each reflective
                // call.
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            val fromTable: Int
            // A length of -1 selects the table path; fromTable also adds 1 to the start index
            // further down.
            if (length == -1) {
                val next = readCounterA + 41
                readCounterB = next % 128
                fromTable = 1
            } else {
                fromTable = 0
            }
            if (fromTable != 0) {
                // Each byte of encodedBytes is passed through another static single-int method
                // into a new array; the field itself is left unchanged.
                var bytes = encodedBytes
                if (bytes != null) {
                    val size = bytes.size
                    val decodedBytes = ByteArray(size)
                    for (index in 0 until size) {
                        val value = bytes[index]
                        val byteValue: Byte
                        try {
                            val args = arrayOf<Any?>(value.toInt())
                            val classId = (ViewConfiguration.getPressedStateDuration() shr 16) + 581
                            val classKey = (63609 - TextUtils.getTrimmedLength("")).toChar()
                            val uptimeMillis = SystemClock.uptimeMillis()
                            byteValue = (ClassResolver.resolve(classId, classKey, 26 - uptimeMillis.sign) as Class<*>)
                                .getMethod(
                                    decodeName(lengthSel.toInt(), startSel.toShort(), (startSel + 3).toByte().toInt()),
                                    Int::class.javaPrimitiveType
                                ).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        decodedBytes[index] = byteValue
                    }
                    bytes = decodedBytes
                }
                // With a byte table the length comes from encodedBytes at an index returned by a
                // reflective call; otherwise it comes from encodedChars at offsetArg plus the
                // unmasked offsetKey.
                if (bytes != null) {
                    val storedBytes = encodedBytes
                    val offsetKeyValue = offsetKey
                    val tableIndex: Int
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = offsetKeyValue
                        args[0] = offsetArg
                        val classId = KeyEvent.getModifierMetaStateMask().toByte() + 131
                        val classKey = (10748 - (Process.myPid() shr 22)).toChar()
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        tableIndex = (ClassResolver.resolve(classId, classKey, 19 - globalActionKeyTimeout.sign) as Class<*>)
                            .getMethod(
                                decodeName(lengthSel.toInt(), startSel.toShort(), valueSel.toInt()),
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            ).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // The entry and lengthKey are each unmasked with XOR_KEY, added, and wrapped
                    // to a signed byte, so the length falls in -128..127.
                    length = ((storedBytes!![tableIndex].toLong() xor XOR_KEY).toInt().toByte()
                            + (lengthKey.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                } else {
                    length = ((encodedChars!![offsetArg + (offsetKey.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY).toInt().toShort()
                            + (lengthKey.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less skips decoding and stores an empty string in result[0].
            if (length > 0) {
                // The walk starts at the last position and moves backward: for example offsetArg
                // 10, length 4, unmasked offsetKey k and fromTable set give 10 + 4 - 2 + k + 1 =
                // 13 + k.
                state.index = offsetArg + length - 2 + (offsetKey.toLong() xor XOR_KEY).toInt() + (if (fromTable != 0) 1 else 0)
                val charKeyValue = charKey
                val first: Any?
                try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = builder
                    args[2] = charKeyValue
                    args[1] = charArg
                    args[0] = state
                    // This four-argument static call receives state, charArg, the key and the
                    // builder and returns the builder; whatever it leaves in state.current is
                    // appended as the first character.
                    first = (ClassResolver.resolve(
                        KeyEvent.normalizeMetaState(0) + 541,
                        (13159 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar(),
                        19 - Color.green(0)
                    ) as Class<*>)
                        .getMethod(
                            decodeName(lengthSel.toInt(), startSel.toShort(), startSel.toInt()),
                            Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java
                        ).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                (first as StringBuilder).append(state.current)
                state.previous = state.current
                var bytes = encodedBytes
                if (bytes != null) {
                    val next = readCounterB + 7
                    readCounterA = next % 128
                    val size = bytes.size
                    val decodedBytes = ByteArray(size)
                    for (index in 0 until size) {
                        decodedBytes[index] = (bytes[index].toLong() xor XOR_KEY).toInt().toByte()
                    }
                    bytes = decodedBytes
                }
                val useBytes: Int
                if (bytes != null) {
                    val next = readCounterB + 71
                    readCounterA = next % 128
                    // Bytes are read only when the counter sum is even; otherwise, or when there
                    // is no byte table, encodedChars is used.
                    useBytes = if (next % 2 == 0) 1 else 0
                } else {
                    useBytes = 0
                }
                // Position starts at 1 because the first character is already appended; each later
                // character is the previous code plus ((entry + addend), narrowed) XOR xorMask, so
                // previous 100, narrowed sum 5 and mask 0 give 105.
                state.position = 1
                while (state.position < length) {
                    if (useBytes != 0) {
                        val value = (encodedBytes!![state.index--].toLong() xor XOR_KEY).toInt().toByte()
                        state.current = (state.previous.code + ((value + addend).toByte().toInt() xor xorMask.toInt())).toChar()
                    } else {
                        val value = (encodedChars!![state.index--].toLong() xor XOR_KEY).toInt().toShort()
                        state.current = (state.previous.code + ((value + addend).toShort().toInt() xor xorMask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.position++
                }
                // The caller reads the decoded text from result[0], since the method itself
                // returns nothing.
                result[0] = builder.toString()
                return
            }
            result[0] = builder.toString()
        }

        /**
         * Builds a reflective method name from NAME_DATA.
         */
        private fun decodeName(lengthArg: Int, startArg: Short, valueArg: Int): String {
            // The name length is 1 - 2 * lengthArg, so lengthArg 0 yields one byte, 110 -
            // valueArg, returned before data is read; longer names subtract successive NAME_DATA
            // bytes starting at 4 - 4 * startArg.
            var value = 110 - valueArg
            val length = 1 - lengthArg * 2
            val data: ByteArray? = NAME_DATA
            var index = 4 - startArg * 4
            val out = ByteArray(length)
            var position = -1
            val last = length - 1
            if (data == null) {
                var nextIndex = index
                nextIndex++
                value = index + -value
                index = nextIndex
            }
            while (true) {
                position++
                out[position] = value.toByte()
                if (position == last) {
                    // ISO_8859_1 maps each byte to exactly one character, so the name has as many
                    // characters as bytes written.
                    return String(out, Charsets.ISO_8859_1)
                }
                val b = data!![index]
                index++
                value += -b
            }
        }
    }

    /**
     * Creates a pager without an initial key or remote mediator.
     * @param dispatcher Configuration handed to the page fetcher
     * @param pagingSourceFactory Creates the paging source
     */
    constructor(dispatcher: PagingConfig, pagingSourceFactory: () -> PagingSource<Key, Value>) : this(dispatcher, null, pagingSourceFactory)

    /**
     * This body runs after the primary constructor and init, so pagesFlow already exists when the
     * second not-null check on dispatcher runs; the public constructor reaches it with a null
     * initial key.
     */
    private constructor(dispatcher: PagingConfig, initialKey: Key?, pagingSourceFactory: () -> PagingSource<Key, Value>) : this(dispatcher = dispatcher, initialKey = initialKey, remoteMediator = null, pagingSourceFactory = pagingSourceFactory) {
        val decoded = arrayOfNulls<Any>(1)
        decodeString(
            SystemClock.elapsedRealtimeNanos().sign - 66,
            -402810827 - Color.blue(0),
            905363487 - Color.rgb(0, 0, 0),
            (TextUtils.lastIndexOf("", '0', 0) - 92).toByte(),
            (KeyEvent.getDeadChar(0, 0) - 92).toShort(),
            decoded
        )
        // Throws with the decoded text as the parameter name if dispatcher is null; intern()
        // returns the pooled instance of that string.
        Intrinsics.checkNotNullParameter(dispatcher, (decoded[0] as String).intern())
    }

    val pages: Flow<PagingData<Value>>
        get() {
            // Each access advances both shared counters before returning the same pagesFlow
            // instance.
            val i = counterHigh + 111
            counterLow = i % 128
            val i2 = counterLow + 123
            counterHigh = i2 % 128
            if (i2 % 2 != 0) {
                return pagesFlow
            }
            val obj: Array<Any>? = null
            obj!!.size

            return pagesFlow
        }

    /**
     * Runs as part of the primary constructor, before any secondary constructor body.
     */
    init {
        val decoded = arrayOfNulls<Any>(1)
        decodeString(
            Color.argb(0, 0, 0, 0) - 65,
            -402810826 + TextUtils.indexOf("", '0', 0, 0),
            922140702 - MotionEvent.axisFromString(""),
            (-93 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toByte(),
            (-93 - TextUtils.indexOf("", '0', 0)).toShort(),
            decoded
        )
        // The config is checked for null before the fetcher is built from it.
        Intrinsics.checkNotNullParameter(dispatcher, (decoded[0] as String).intern())
        val pagingSourceFactory1: suspend () -> PagingSource<Key, Value>
        // A SuspendingPagingSourceFactory is used through its create method directly, and any
        // other factory is wrapped.
        if (pagingSourceFactory is SuspendingPagingSourceFactory<Key, Value>) {
            pagingSourceFactory1 = pagingSourceFactory::create
            val i3 = counterHigh + 73
            counterLow = i3 % 128
        } else {
            // A plain factory is called from inside a suspend lambda
            pagingSourceFactory1 = { pagingSourceFactory() }
            val i3 = counterLow + 101
            counterHigh = i3 % 128
        }
        // The flow is built once here, and every later collection goes through this PageFetcher.
        pagesFlow = PageFetcher(pagingSourceFactory1, initialKey, dispatcher, remoteMediator).flow
    }
}
