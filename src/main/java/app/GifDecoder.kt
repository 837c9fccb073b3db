/*
 * Decodes GIF data into an animated drawable for an image-loading pipeline, after first running an
 * integrity check backed by the companion object's helpers. decode() reads check state from
 * reflectively resolved classes and refreshes it when the stored stamp is -1 or stale. It then
 * compares two stored values and ends in an exception on a mismatch. Next, inside an interruptible
 * block, it reads the stream into a Movie, picks a bitmap config and builds a MovieDrawable with
 * repeat count, callbacks and an optional recorded transformation. Factory creates a decoder only
 * when GifHeaders.isGif accepts the source, and MutableRect is a separate float rectangle with
 * intersection.
 */
package app

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Movie
import android.graphics.Picture
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast

import coil.transform.PixelOpacity

import kotlinx.coroutines.runInterruptible

/**
 * Holds one source and its options for a single decode; enforceMinimumFrameDelay decides whether
 * the stream is wrapped in FrameDelayRewritingSource before Movie reads it.
 */
class GifDecoder(
    private val source: ImageSource,
    private val options: DecodeOptions,
    private val enforceMinimumFrameDelay: Boolean
) : Decoder {

    /**
     * The check runs first, inside a run block labelled check, so return@check can skip the rest
     * of it when no application context exists. The decode itself runs in runInterruptible, so
     * blocking stream reads can be cancelled through thread interruption.
     */
    override suspend fun decode(): DecodeResult {
        // Integrity check: the cached check values are refreshed through reflection when the
        // stored timestamp is missing or outdated, and a mismatch ends in a deliberate crash.
        run check@{
            // These three bytes work out to 0, 1 and 1 and select the stamp field through
            // fieldName. The same triple is reused when the new stamp is written, so the read and
            // the write hit one field.
            val stampByte: Byte = 0
            val stampByte1 = (stampByte + 1).toByte()
            val stampByte2 = stampByte1
            // refresh becomes true when the stored stamp is -1 or is too old. Any failure while
            // looking it up is turned into a bare RuntimeException, and the original cause is
            // dropped.
            val refresh: Boolean = try {
                val threadTime = SystemClock.currentThreadTimeMillis()
                // The resolve arguments come from platform calls whose results are fixed at
                // runtime. For example, currentThreadTimeMillis is never negative, so
                // compareTo(-1L) gives 1 and the char argument is 10748.
                val holder = ClassResolver.resolve(
                    Color.red(0) + 130,
                    (10749 - threadTime.compareTo(-1L)).toChar(),
                    (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 18
                ) as Class<*>
                val stamp = holder.getField(fieldName(stampByte, stampByte1.toInt(), stampByte2.toInt())).getLong(null)
                // A stamp of -1 counts as "nothing stored yet" and forces the refresh path without
                // reading the clock.
                if (stamp == -1L) {
                    true
                } else {
                    val clockNameOut = arrayOfNulls<Any>(1)
                    val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                    // decodeChars writes its result into out[0], so each name is read back from a
                    // one-slot array before Class.forName uses it.
                    decodeChars(
                        (MotionEvent.axisFromString("") + 74).toByte(),
                        charArrayOf(),
                        23 - zoomTimeout.compareTo(0L),
                        clockNameOut
                    )
                    val clockClass = Class.forName(clockNameOut[0] as String)
                    val methodNameOut = arrayOfNulls<Any>(1)
                    decodeChars(
                        (14 - Drawable.resolveOpacity(0, 0)).toByte(),
                        charArrayOf(),
                        TextUtils.getCapsMode("", 0, 0) + 15,
                        methodNameOut
                    )
                    // Refreshes once the invoked method returns more than stamp + 1976. For
                    // example, with a stamp of 1000, a reading of 3000 gives 2976 < 3000, so
                    // refresh is true; a reading of 2500 keeps the cached arrays.
                    stamp + 1976L < (clockClass.getDeclaredMethod(methodNameOut[0] as String).invoke(null) as Long)
                }
            } catch (e: Exception) {
                throw RuntimeException()
            }

            // Filled either from the cached static field, when the stamp is fresh, or by
            // recomputing and then storing the result back into that same field.
            val stateArrays: Array<*>
            if (!refresh) {
                val holder = ClassResolver.resolve(
                    ExpandableListView.getPackedPositionChild(0L) + 131,
                    (KeyEvent.normalizeMetaState(0) + 10748).toChar(),
                    Color.red(0) + 18
                ) as Class<*>
                // fieldNameSeed is 51, and 51 and 5 is 1, so seedByte is 1 and seedByte1 is 0.
                // fieldName(1, 0, 0) then builds a 5-byte name; the refresh branch below uses the
                // same call to write the field.
                val seedByte = (fieldNameSeed and 5).toByte()
                val seedByte1 = (seedByte - 1).toByte()
                stateArrays = holder.getField(fieldName(seedByte, seedByte1.toInt(), seedByte1.toInt())).get(null) as Array<*>
            } else {
                val contextClassOut = arrayOfNulls<Any>(1)
                decodeChars(
                    ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 60).toByte(),
                    charArrayOf(),
                    26 - Gravity.getAbsoluteGravity(0, 0),
                    contextClassOut
                )
                val contextClass = Class.forName(contextClassOut[0] as String)
                val contextMethodOut = arrayOfNulls<Any>(1)
                decodeChars(
                    (45 - TextUtils.lastIndexOf("", '0')).toByte(),
                    charArrayOf(),
                    (ViewConfiguration.getScrollBarSize() shr 8) + 18,
                    contextMethodOut
                )
                // Without a Context, or without an application context, the check is abandoned
                // through return@check and decoding goes ahead.
                val context = (contextClass.getMethod(contextMethodOut[0] as String).invoke(null) as Context?)
                    ?.applicationContext ?: return@check

                // The checksum comes from a static helper method invoked with this decoder as its
                // only argument. Reflection wraps thrown exceptions, so e.cause is rethrown to
                // surface the original one.
                val checksum: Int = try {
                    val classLengthByte = nameBytes[25]
                    val classValueByte = (-nameBytes[32]).toByte()
                    val helperClassOut = arrayOfNulls<Any>(1)
                    decodeBytes(classLengthByte.toInt(), classValueByte.toInt(), 37, helperClassOut)
                    val helperClass = Class.forName(helperClassOut[0] as String)
                    val methodLengthByte = nameBytes[25]
                    val methodStartByte = (-nameBytes[35]).toByte()
                    val helperMethodOut = arrayOfNulls<Any>(1)
                    decodeBytes(
                        methodLengthByte.toInt(),
                        (methodLengthByte.toInt() or 8).toByte().toInt(),
                        methodStartByte.toInt(),
                        helperMethodOut
                    )
                    helperClass.getMethod(helperMethodOut[0] as String, Any::class.java).invoke(null, this) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // The loader method is looked up with a signature of (context type, int, int) and
                // called with the application context, the checksum and 4; its result must be an
                // array.
                stateArrays = try {
                    val loaderSeed = (-classNameBytes[17]).toByte()
                    val loaderLength = classNameBytes[10]
                    val loaderClass = Class.forName(className(loaderSeed, loaderLength, loaderLength))
                    val methodSeed = classNameBytes[10]
                    val methodLength = (-classNameBytes[17]).toByte()
                    val methodName = className(methodSeed, methodLength, methodLength)
                    val contextTypeLength = nameBytes[9]
                    val contextTypeValue = nameBytes[25]
                    val contextTypeOut = arrayOfNulls<Any>(1)
                    decodeBytes(contextTypeLength.toInt(), contextTypeValue.toInt(), contextTypeValue.toInt(), contextTypeOut)
                    val contextType = Class.forName(contextTypeOut[0] as String)
                    loaderClass.getMethod(
                        methodName,
                        contextType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    ).invoke(null, context, checksum, 4) as Array<*>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                val minVolume = AudioTrack.getMinVolume()
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                // These arguments also collapse to fixed values. AudioTrack.getMinVolume is 0.0,
                // which keeps the first argument at 130, and a positive scroll friction gives the
                // char 10748.
                val holder = ClassResolver.resolve(
                    130 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                    (10749 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar(),
                    (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 18
                ) as Class<*>
                val seedByte = (fieldNameSeed and 5).toByte()
                val seedByte1 = (seedByte - 1).toByte()
                // Stores the fresh arrays in the same field that the non-refresh branch reads, so
                // later decodes within the window reuse them.
                holder.getField(fieldName(seedByte, seedByte1.toInt(), seedByte1.toInt())).set(null, stateArrays)

                // The current reading becomes the new stamp, which restarts the 1976-unit window
                // that the freshness test above measures against.
                val now: Long = try {
                    val clockClassOut = arrayOfNulls<Any>(1)
                    decodeChars(
                        (73 - TextUtils.getOffsetAfter("", 0)).toByte(),
                        charArrayOf(),
                        -16777194 - Color.rgb(0, 0, 0),
                        clockClassOut
                    )
                    val clockClass = Class.forName(clockClassOut[0] as String)
                    val clockMethodOut = arrayOfNulls<Any>(1)
                    val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                    decodeChars(
                        (14 - TextUtils.indexOf("", "", 0)).toByte(),
                        charArrayOf(),
                        16 - zoomTimeout.compareTo(0L),
                        clockMethodOut
                    )
                    clockClass.getDeclaredMethod(clockMethodOut[0] as String).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                (ClassResolver.resolve(
                    (ViewConfiguration.getTapTimeout() shr 16) + 130,
                    (10747 - Process.getGidForName("")).toChar(),
                    18 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                ) as Class<*>).getField(fieldName(stampByte, stampByte1.toInt(), stampByte2.toInt())).set(null, now)
            }

            // Each of the first two entries must be an IntArray. Only element 0 of each is
            // compared, and equality lets decoding continue.
            val expected = (stateArrays[1] as IntArray)[0]
            val actual = (stateArrays[0] as IntArray)[0]
            if (actual != expected) {
                // On a mismatch, two static methods are invoked with the state arrays and their
                // results collected; reflective exceptions are unwrapped as above.
                val results = ArrayList<Any?>()
                val first = try {
                    (ClassResolver.resolve(
                        (KeyEvent.getMaxKeyCode() shr 16) + 1155,
                        (KeyEvent.getModifierMetaStateMask().toByte() + 52715).toChar(),
                        47 - MotionEvent.axisFromString("")
                    ) as Class<*>).getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java)
                        .invoke(null, stateArrays)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                results.add(first)
                val second = try {
                    (ClassResolver.resolve(
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1155,
                        (52714 - View.combineMeasuredStates(0, 0)).toChar(),
                        TextUtils.lastIndexOf("", '0', 0, 0) + 49
                    ) as Class<*>).getMethod("IconCompatParcelizer", Array<Any>::class.java)
                        .invoke(null, stateArrays)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                results.add(second)
                // The !! on a null Int throws NullPointerException while the arguments are being
                // evaluated, so makeText is never reached and decode ends with that exception.
                Toast.makeText(null, actual + (null as Int?)!!, 1).show()
            }
        }

        return runInterruptible {
            // FrameDelayRewritingSource is wrapped in RealBufferedSource so that both branches
            // produce a BufferedSource.
            val bufferedSource: BufferedSource = if (enforceMinimumFrameDelay) {
                RealBufferedSource(FrameDelayRewritingSource(source.source()))
            } else {
                source.source()
            }
            // use closes the source after decodeStream returns or throws, so the stream does not
            // stay open on failure.
            val movie: Movie? = bufferedSource.use { Movie.decodeStream(it.inputStream()) }

            // A null Movie, or one with zero width or height, throws IllegalStateException with
            // this message.
            check(movie != null && movie.width() > 0 && movie.height() > 0) { "Failed to decode GIF." }

            // Opaque movies use RGB_565 when the options allow it. Otherwise, a HARDWARE request
            // on API 26 or later is swapped for ARGB_8888, and every other config passes through
            // unchanged.
            val config: Bitmap.Config = if (movie.isOpaque && options.allowRgb565) {
                Bitmap.Config.RGB_565
            } else {
                if (Build.VERSION.SDK_INT >= 26 && options.config == Bitmap.Config.HARDWARE) {
                    Bitmap.Config.ARGB_8888
                } else {
                    options.config
                }
            }

            val drawable = MovieDrawable(movie, config, options.scale)

            // A missing repeat count becomes -1. Any value below -1, such as -2, fails require
            // with IllegalArgumentException.
            val repeatCount = Extensions.repeatCount(options.parameters)?.toInt() ?: -1
            require(repeatCount >= -1) { "Invalid repeatCount: $repeatCount" }
            drawable.repeatCount = repeatCount

            val onStart = Extensions.animationStartCallback(options.parameters)
            val onEnd = Extensions.animationEndCallback(options.parameters)
            // The adapter is added only when at least one of the two callbacks is set, so a
            // drawable with neither gets no extra listener.
            if (onStart != null || onEnd != null) {
                drawable.callbacks.add(AnimationCallbackAdapter(onStart, onEnd))
            }

            val transformation = Extensions.animatedTransformation(options.parameters)
            // The transformation is recorded once into a Picture the size of the movie, and its
            // returned opacity is kept on the drawable. Without a transformation all three fields
            // are reset, so nothing from earlier settings carries over.
            if (transformation != null && drawable.movie.width() > 0 && drawable.movie.height() > 0) {
                val picture = Picture()
                val canvas = picture.beginRecording(drawable.movie.width(), drawable.movie.height())
                drawable.pixelOpacity = transformation.transform(canvas)
                picture.endRecording()
                drawable.transformationPicture = picture
                drawable.hasTransformation = true
            } else {
                drawable.transformationPicture = null
                drawable.pixelOpacity = PixelOpacity.UNCHANGED
                drawable.hasTransformation = false
            }
            // Invalidates after all drawable state is set, so the first draw sees the final
            // config.
            drawable.invalidateSelf()

            DecodeResult(drawable, false)
        }
    }

    companion object {

        /**
         * Each table entry and charKey are XORed with this mask, and only the low 16 bits survive
         * the toInt().toChar() step.
         */
        private val CHAR_MASK: Long = 0xb5c833e5ef6e5deaUL.toLong()

        /**
         * Both are assigned by initCharTable during class initialisation, before decodeChars can
         * read them.
         */
        private var charKey: Char = '\u0000'
        private var charTable: CharArray? = null

        @JvmField
        val classNameBytes: ByteArray = byteArrayOf()

        @JvmField
        val classNameSeed: Int = 251

        @JvmField
        val fieldNameBytes: ByteArray = byteArrayOf()

        @JvmField
        val fieldNameSeed: Int = 51

        private var nameBytes: ByteArray = byteArrayOf()

        @JvmField
        val nameSeed: Int = 177

        init {
            initCharTable()
        }

        // Decodes a string from pairs of characters looked up in the masked character table.
        private fun decodeChars(offset: Byte, encoded: CharArray, length: Int, out: Array<Any?>) {
            // Holds the loop index and the row and column of the current pair, which each branch
            // below rewrites.
            val state = CharPairState()
            // Unmasks into a copy, leaving the stored table masked between calls.
            var table = charTable
            if (table != null) {
                val size = table.size
                val unmasked = CharArray(size)
                for (index in 0 until size) {
                    unmasked[index] = (table[index].code.toLong() xor CHAR_MASK).toInt().toChar()
                }
                table = unmasked
            }
            // Grid width used to split a character code into row (code / width) and column (code %
            // width).
            val width = (CHAR_MASK xor charKey.code.toLong()).toInt().toChar().code
            val decoded = CharArray(length)
            val pairedLength: Int
            // With an odd length the last character is not part of any pair and only has offset
            // subtracted.
            if (length % 2 != 0) {
                pairedLength = length - 1
                decoded[pairedLength] = (encoded[pairedLength].code - offset).toChar()
            } else {
                pairedLength = length
            }
            if (pairedLength > 1) {
                state.index = 0
                while (state.index < pairedLength) {
                    state.first = encoded[state.index].code
                    state.second = encoded[state.index + 1].code
                    // Identical pairs skip the table and just have offset subtracted from each
                    // character.
                    if (state.first == state.second) {
                        decoded[state.index] = (state.first - offset).toChar()
                        decoded[state.index + 1] = (state.second - offset).toChar()
                    } else {
                        state.firstRow = state.first / width
                        state.firstColumn = state.first % width
                        state.secondRow = state.second / width
                        state.secondColumn = state.second % width
                        if (state.firstColumn == state.secondColumn) {
                            // Same column: both rows step back by one and wrap. For example, with
                            // width 5, codes 7 and 12 sit at rows 1 and 2 of column 2; they move
                            // to rows 0 and 1 and read table indices 2 and 7.
                            state.firstRow = (state.firstRow + width - 1) % width
                            state.secondRow = (state.secondRow + width - 1) % width
                            val firstIndex = state.firstRow * width + state.firstColumn
                            val secondIndex = state.secondRow * width + state.secondColumn
                            decoded[state.index] = table!![firstIndex]
                            decoded[state.index + 1] = table[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            // Same row: both columns step back by one and wrap. For example, with
                            // width 5, codes 6 and 8 at columns 1 and 3 of row 1 read indices 5
                            // and 7.
                            state.firstColumn = (state.firstColumn + width - 1) % width
                            state.secondColumn = (state.secondColumn + width - 1) % width
                            val firstIndex = state.firstRow * width + state.firstColumn
                            val secondIndex = state.secondRow * width + state.secondColumn
                            decoded[state.index] = table!![firstIndex]
                            decoded[state.index + 1] = table[secondIndex]
                        } else {
                            // Otherwise the columns are swapped. For example, with width 5, codes
                            // 7 (row 1, column 2) and 13 (row 2, column 3) read indices 8 and 12.
                            val firstIndex = state.firstRow * width + state.secondColumn
                            val secondIndex = state.secondRow * width + state.firstColumn
                            decoded[state.index] = table!![firstIndex]
                            decoded[state.index + 1] = table[secondIndex]
                        }
                    }
                    state.index += 2
                }
            }
            for (index in 0 until length) {
                // Runs over every character, including the unpaired last one, after the table
                // step.
                decoded[index] = (decoded[index].code xor 0x359a).toChar()
            }
            out[0] = String(decoded)
        }

        // Decodes a field name from the field name bytes.
        private fun fieldName(seed: Byte, lengthOffset: Int, start: Int): String {
            // Builds a name of 5 - lengthOffset bytes. Each byte after the first is the previous
            // value minus the next table byte minus 2; position is incremented before each read,
            // so the first read is at 7 - 3 * start.
            val length = 5 - lengthOffset
            var value = seed * 5 + 114
            val bytes = fieldNameBytes
            var position = 6 - start * 3
            val result = ByteArray(length)
            var written = 0
            if (bytes == null) {
                value = length + -position - 2
            }
            while (true) {
                position++
                val next = written + 1
                result[written] = value.toByte()
                if (next == length) {
                    // This String constructor sets each char's high byte to 0, so every byte maps
                    // to one char.
                    return java.lang.String(result, 0).toString()
                }
                value = value + -bytes[position] - 2
                written = next
            }
        }

        // Decodes a class or method name from the class name bytes.
        private fun className(seed: Byte, lengthSeed: Byte, start: Byte): String {
            // Length is 48 - lengthSeed * 28, so lengthSeed 1 gives 20 bytes. Each further byte
            // adds the next table byte plus 3 to the running value.
            var position = 22 - start * 19
            var value = seed * 26 + 73
            val length = 48 - lengthSeed * 28
            val bytes = classNameBytes
            val result = ByteArray(length)
            val last = length - 1
            var written = 0
            if (bytes == null) {
                value = last + position + 3
            }
            while (true) {
                position++
                result[written] = value.toByte()
                if (written == last) {
                    return java.lang.String(result, 0).toString()
                }
                val next = bytes[position]
                written++
                value = value + next + 3
            }
        }

        /**
         * Sets the table and key that decodeChars reads; init calls it before any use.
         */
        internal fun initCharTable() {
            charTable = charArrayOf()
            charKey = '\u5def'
        }

        // Decodes a name from the name bytes into out[0].
        private fun decodeBytes(lengthSeed: Int, valueSeed: Int, start: Int, out: Array<Any?>) {
            // Length is lengthSeed * 7 + 16, so a seed of 0 gives 16 bytes. Reading starts at
            // start + 4, and each step subtracts the byte read and 4; the result goes into out[0].
            var value = valueSeed + 97
            val bytes = nameBytes
            val length = lengthSeed * 7 + 16
            var position = start + 4
            val result = ByteArray(length)
            val last = length - 1
            var written = 0
            if (bytes == null) {
                value = position++ - last - 4
            }
            while (true) {
                result[written] = value.toByte()
                if (written == last) {
                    out[0] = java.lang.String(result, 0).toString()
                    return
                }
                written++
                val next = bytes[position]
                position++
                value = value - next - 4
            }
        }
    }

    /**
     * Float rectangle whose only construction path sets all four edges to 0.
     */
    class MutableRect private constructor() {
        @JvmField
        var left: Float = 0.0f

        @JvmField
        var top: Float = 0.0f

        @JvmField
        var right: Float = 0.0f

        @JvmField
        var bottom: Float = 0.0f

        /**
         * The marker byte is not used; this constructor exists only to reach the private
         * no-argument one.
         */
        constructor(marker: Byte) : this() {
            left = 0.0f
            top = 0.0f
            right = 0.0f
            bottom = 0.0f
        }

        /**
         * Shrinks to the overlap with the given edges. For example, (0, 0, 10, 10) intersected
         * with (5, 5, 20, 20) gives (5, 5, 10, 10).
         */
        fun intersect(newLeft: Float, newTop: Float, newRight: Float, newBottom: Float) {
            left = maxOf(newLeft, left)
            top = maxOf(newTop, top)
            right = minOf(newRight, right)
            bottom = minOf(newBottom, bottom)
        }

        /**
         * Treats a zero-width or zero-height rectangle as empty, as well as an inverted one.
         */
        fun isEmpty(): Boolean {
            return left >= right || top >= bottom
        }

        override fun toString(): String {
            return "MutableRect(${Extensions.formatDecimal(left)}, ${Extensions.formatDecimal(top)}, ${Extensions.formatDecimal(right)}, ${Extensions.formatDecimal(bottom)})"
        }
    }

    class Factory private constructor(enforceMinimumFrameDelay: Boolean) : Decoder.Factory {

        private val enforceMinimumFrameDelay: Boolean = true

        constructor(marker: Byte) : this(true)

        constructor() : this(0.toByte())

        /**
         * Returns null when the header test rejects the source, so no GifDecoder is created for
         * non-GIF data.
         */
        override fun create(result: SourceResult, options: DecodeOptions): Decoder? {
            val decodeUtils = DecodeUtils.instance

            if (!GifHeaders.isGif(result.source.source())) {
                return null
            }

            return GifDecoder(result.source, options, enforceMinimumFrameDelay)
        }

        /**
         * Any two Factory instances are equal, and hashCode depends only on the class, which keeps
         * the two consistent.
         */
        override fun equals(other: Any?): Boolean {
            return other is Factory
        }

        override fun hashCode(): Int {
            return javaClass.hashCode()
        }
    }
}
