/*
 * A singleton that wraps Timber: each log method sets a tag and forwards the message while holding
 * the class lock. One DebugTree is planted or uprooted to match a logging flag, which starts
 * false. checkDefaultPreference reads a boolean from the default shared preferences and applies
 * it. Its key string is built by decodeChars, which calls methods found by reflection on classes
 * from ClassResolver, using method names from buildString.
 */
package o

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import timber.log.Timber

object VitalLogger {

    private var counter = 0
    private var counterNext = 1
    val tableBase = 114
    private var loggingEnabled = false
    /**
     * The single tree that updateTracking plants and uproots; the forest is checked for this exact
     * instance.
     */
    private var targetLogger: Timber.DebugTree
    /**
     * The bytes that buildString adds to its running key.
     */
    val stringTableA: ByteArray = byteArrayOf()
    private var flagA = 0
    private var flagB = 1
    private var lookupChars: CharArray = charArrayOf()
    /**
     * Passed to every per-char transform in decodeChars; set by initTables.
     */
    private var keySeed: Long = 0

    /**
     * initTables runs first so the tables and seed are set before use. With loggingEnabled false
     * and no tree planted, updateTracking does nothing here.
     */
    init {
        initTables()
        targetLogger = Timber.DebugTree()
        updateTracking(loggingEnabled)
        val i = flagA + 79
        flagB = i % 128
        if (i % 2 == 0) {
            val id = 90 / 0
        }
    }

    /**
     * Needs AppContextHolder.context to be set. It builds a preference key with decodeChars and
     * turns logging on or off to match the stored boolean.
     */
    @JvmStatic

    fun checkDefaultPreference() {
        val i = flagB + 75
        flagA = i % 128
        val preferenceManager =
            PreferenceManager.getDefaultSharedPreferences(
                AppContextHolder.context.applicationContext
            )

        val viewConfigSlop = ViewConfiguration.getEdgeSlop().shr(16)
        val length = 7 - Process.myPid().shr(22)
        val key = (33346 - Color.green(0)).toChar()
        val decoded = arrayOfNulls<Any>(1)
        // decodeChars writes its string into decoded[0]; the offset, length and key come from
        // platform values.
        decodeChars(viewConfigSlop, length, key, decoded)

        // A missing preference reads as false, so logging is turned off.
        val isPreferenceEnabled = preferenceManager.getBoolean((decoded[0] as String).intern(), false)

        updateTracking(isPreferenceEnabled)

        val next = flagA + 121
        flagB = next % 128
        if (next % 2 == 0) {
            val id = 78 / 0
        }
    }

    // Plants the logging tree when enabled and uproots it when disabled.
    private fun updateTracking(value: Boolean) {
        loggingEnabled = value
        // Checking first keeps the tree planted at most once; a false value when nothing is
        // planted does nothing.
        val isPlanted = Timber.forest().contains(targetLogger)
        if (value) {
            if (!isPlanted) {
                val i = flagB + 49
                flagA = i % 128
                if (i % 2 == 0) {
                    Timber.plant(targetLogger)
                } else {
                    Timber.plant(targetLogger)
                    val a = 80 / 0
                }
            }
        } else {
            if (isPlanted) {
                val i = flagA + 81
                flagB = i % 128
                Timber.uproot(targetLogger)
            }
        }
    }

    /**
     * Timber.tag sets a tag for the next log call only, so holding the class lock keeps each tag
     * and its message together across threads. A null tag becomes an empty string.
     */
    @JvmStatic

    fun verbose(tag: String?, message: String?) {
        synchronized(VitalLogger::class.java) {
            Timber.tag(tag.orEmpty()).v(message)
        }
    }

    @JvmStatic

    fun debug(tag: String?, message: String?) {
        synchronized(VitalLogger::class.java) {
            Timber.tag(tag.orEmpty()).d(message)
        }
    }

    @JvmStatic

    fun debug(tag: String?, message: String?, ex: Exception?) {
        synchronized(VitalLogger::class.java) {
            Timber.tag(tag.orEmpty()).d(ex, message)
        }
    }

    @JvmStatic

    fun warn(tag: String?, message: String?) {
        synchronized(VitalLogger::class.java) {
            Timber.tag(tag.orEmpty()).w(message)
        }
    }

    @JvmStatic

    fun warn(tag: String?, message: String?, ex: Exception?) {
        synchronized(VitalLogger::class.java) {
            Timber.tag(tag.orEmpty()).w(ex, message)
        }
    }

    @JvmStatic

    fun warn(tag: String?, message: String?, ex: Throwable?) {
        synchronized(VitalLogger::class.java) {
            Timber.tag(tag.orEmpty()).w(ex, message)
        }
    }

    @JvmStatic

    fun error(tag: String?, message: String?) {
        synchronized(VitalLogger::class.java) {
            Timber.tag(tag.orEmpty()).e(message)
        }
    }

    @JvmStatic

    fun error(tag: String?, message: String?, ex: Exception?) {
        synchronized(VitalLogger::class.java) {
            Timber.tag(tag.orEmpty()).e(ex, message)
        }
    }

    @JvmStatic

    fun error(tag: String?, message: String?, ex: Throwable?) {
        synchronized(VitalLogger::class.java) {
            Timber.tag(tag.orEmpty()).e(ex, message)
        }
    }

    // Decodes a string from lookupChars; the per-char transform and the index
    // advance are done by classes resolved at runtime.
    private fun decodeChars(o: Int, j: Int, k: Char, cs: Array<Any?>) {
        // Reads j chars from lookupChars starting at offset o, passes k to each transform and
        // stores the string in cs[0]. Neither loop increments state.index; only the reflected call
        // given state does.
        val state = DecodeState()

        // One transformed Long per output char.
        val values = LongArray(j)
        state.index = 0

        while (state.index < j) {
            val position = state.index
            val mat = lookupChars[o + state.index]

            val charValue: Long = try {
                val args = arrayOf<Any?>(mat.code)
                val resolved = TypedValue.complexToFloat(0)
                val l =
                    (if (resolved > 0.0f) 1 else if (resolved == 0.0f) 0 else -1) + 824
                val charga = 42042 - (Color.red(0))
                val yid = (ViewConfiguration.getEdgeSlop().shr(16)) + 3
                val rx = ClassResolver.resolve(l, charga.toChar(), yid) as Class<*>

                val methodName = buildString(0, 0x0, 0x0)

                val method = rx.getMethod(methodName, Int::class.javaPrimitiveType)

                method.invoke(null, *args) as Long
            } catch (exception: Throwable) {
                val cause = exception.cause

                if (cause != null) {
                    throw cause
                } else {
                    throw exception
                }
            }

            val m: Long = state.index.toLong()
            val key: Long = keySeed

            val mat3: Long = try {
                val args = arrayOfNulls<Any>(4)
                // The order matches the (long, long, long, int) signature: transformed char,
                // index, keySeed and k.
                args[3] = k.code
                args[2] = key
                args[1] = m
                args[0] = charValue
                val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                val i = 559 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1)
                val lnx = (ViewConfiguration.getWindowTouchSlop() shr 8) + 17640
                val j2 = 21 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                val rx2 = ClassResolver.resolve(
                    i,
                    lnx.toChar(),
                    j2
                ) as Class<*>

                val methodName = buildString(0, 0x2, 0x0)

                val method2 = rx2.getMethod(methodName,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )

                method2.invoke(null, *args) as Long
            } catch (exception: Throwable) {
                val cause = exception.cause

                if (cause != null) {
                    throw cause
                } else {
                    throw exception
                }
            }

            // Written at the position saved before the advance call, because that call changes
            // state.index.
            values[position] = mat3

            try {
                val args = arrayOfNulls<Any>(2)
                args[1] = state
                args[0] = state

                val rx3 = ClassResolver.resolve(
                    398 + (
                        Process.myPid().shr(22)
                        ),
                    ViewConfiguration.getMinimumFlingVelocity().shr(16).toChar(),
                    ExpandableListView.getPackedPositionType(0L) + 26
                ) as Class<*>

                val methodName = buildString(0, 0x3, 0x0)

                rx3.getMethod(methodName,
                    Any::class.java,
                    Any::class.java
                ).invoke(null, *args)
            } catch (exception: Throwable) {
                val cause = exception.cause
                if (cause != null) {
                    throw cause
                } else {
                    throw exception
                }
            }

            val next = counter + 119
            counterNext = next % 128
        }

        // The second pass truncates each Long to a char through toInt().toChar().
        val ks = CharArray(j)
        state.index = 0

        while (true) {
            if (state.index < j) {
                val next = counter + 81
                counterNext = next % 128

                ks[state.index] = values[state.index].toInt().toChar()

                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state

                    val mBits = ImageFormat.getBitsPerPixel(0)
                    val mTime = Process.getElapsedCpuTime()
                    val l = mBits + 399
                    val n = 1 - (
                        if (mTime < 0L) {
                            -1
                        } else {
                            if (mTime == 0L) 0 else 1
                        }
                        )
                    val rx = ClassResolver.resolve(
                        l,
                        n.toChar(),
                        TextUtils.lastIndexOf("", '0') + 27
                    ) as Class<*>

                    val methodName = buildString(0, 0x3, 0x0)
                    val method3 = rx.getMethod(methodName,
                        Any::class.java,
                        Any::class.java
                    )

                    method3.invoke(null, *args)
                } catch (exception: Throwable) {
                    val cause = exception.cause

                    if (cause != null) {
                        throw cause
                    } else {
                        throw exception
                    }
                }
            } else {
                // Once the index reaches j, every char is filled and the string is stored for the
                // caller.
                val tag = String(ks)
                cs[0] = tag
                return
            }
        }
    }

    /**
     * Builds a string of a * 4 + 1 bytes, starting from key 68 - b. With a = 0, as in each call
     * here, the length is 1 and last is 0, so the loop writes the first key byte and returns
     * without reading stringTableA.
     */
    private fun buildString(a: Byte, b: Short, c: Short): String {
        val stringLength = a * 4 + 1
        var idx = 3 - c * 2
        var key = 68 - b
        var outIdx = 0

        val buf = ByteArray(stringLength)
        val last = stringLength - 1
        when {
            `stringTableA` == null -> {
                key = last + idx
                outIdx = 0
            }
            else -> Unit
        }

        while (true) {
            ++idx
            buf[outIdx] = key.toByte()
            if (outIdx == last) {
                // Each byte becomes a char with a zero high byte.
                return java.lang.String(buf, 0).toString()
            } else {
                // Each later byte is the previous key plus the next table entry.
                key += stringTableA[idx].toInt()
                ++outIdx
            }
        }
    }

    /**
     * Called from init before any table is read.
     */
    private fun initTables() {
        keySeed = 7702582899281056950L
        lookupChars = charArrayOf()
    }

}
