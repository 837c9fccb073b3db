/*
 * Renders content whose visibility follows timing's state, after a time-limited check on a result
 * array shared through static fields. A stored timestamp is read and compared with a current time
 * value; if the gap is small enough, the cached array is reused; otherwise it is rebuilt by a
 * static method found by reflection, stored, and a new timestamp is written. Class, method and
 * field names come at runtime from the companion's decoding helpers. After the check, the composer
 * either skips the group or animates LivestreamContent built from kbps.
 */
package o

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast

import java.util.ArrayList

import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda

/**
 * Called as a composable content lambda with a scope, the composer and the change bits; the change
 * bits feed both the skip test and the rebuild call.
 */
internal class ContentComposable(private val timing: ContentState, private val kbps: ContentData) : Lambda<Unit>(3), Function3<SnackbarStateHolder.Scope, ComposeContext, Int, Unit> {

    /**
     * Shared by every invocation, so the tables and the key are read, never written, by the code
     * here.
     */
    companion object {
        @JvmField
        val encodedBytesD: ByteArray = byteArrayOf()
        const val encodedLengthE: Int = 200
        @JvmField
        val encodedBytesA: ByteArray = byteArrayOf()
        const val encodedLengthB: Int = 44
        private var nameBytes: ByteArray? = byteArrayOf()
        const val nameLength: Int = 194
        private var keyChars: CharArray? = charArrayOf()
        private var keyChar: Char = '\u5def'

        // Builds a 23-byte name from the name table.
        private fun decodeName(out: Array<Any?>) {
            // Each output byte is the previous byte plus the next table entry minus 8, starting
            // from 97 and reading from index 4, so 23 bytes consume entries 4 to 25.
            val source = nameBytes
            val bytes = ByteArray(23)
            val start = 4
            var sourceIndex: Int
            var pos: Int
            var value: Int
            if (source == null) {
                sourceIndex = 4
                pos = 0
                sourceIndex++
                value = start + 97 - 8
            } else {
                value = 97
                sourceIndex = 4
                pos = 0
            }
            while (true) {
                bytes[pos] = value.toByte()
                // The loop stops once index 22 is written, so the name is always 23 bytes;
                // ISO_8859_1 maps each byte to exactly one char.
                if (pos == 22) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                pos++
                val sum = value + source!![sourceIndex]
                sourceIndex++
                value = sum - 8
            }
        }

        // Builds a name from running differences in the first byte table.
        private fun decodeBytesC(valueSeed: Int, offset: Short, lengthSeed: Int): String {
            // Length is 5 minus lengthSeed and the first byte is 119 minus five times valueSeed;
            // for the timestamp field's seeds (1, -1, 1) that gives 4 bytes starting at 114.
            val source = encodedBytesA
            var sourceIndex = offset + 4
            var value = 119 - valueSeed * 5
            val length = 5 - lengthSeed
            val out = ByteArray(length)
            val last = length - 1
            var pos = 0
            if (source == null) {
                value = sourceIndex + value - 2
            }
            while (true) {
                sourceIndex++
                out[pos] = value.toByte()
                val next = pos + 1
                if (pos == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                // The index is advanced before each read, so reading starts at offset plus 5; with
                // offset -1 the three reads hit entries 4, 5 and 6.
                value = value + source[sourceIndex] - 2
                pos = next
            }
        }

        // Builds a name from running differences in the second byte table.
        private fun decodeBytesF(offset: Short, valueSeed: Int, lengthSeed: Byte): String {
            // Same scheme as decodeBytesC with other constants: length is 28 minus 13 times
            // lengthSeed, the first byte is 29 times valueSeed plus 82, and each step subtracts 3.
            var sourceIndex = offset + 4
            val length = 28 - lengthSeed * 13
            val source = encodedBytesD
            var value = valueSeed * 29 + 82
            val out = ByteArray(length)
            val last = length - 1
            var pos = 0
            if (source == null) {
                value = last + value - 3
            }
            while (true) {
                sourceIndex++
                out[pos] = value.toByte()
                if (pos == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                pos++
                value = value + source[sourceIndex] - 3
            }
        }

        // Decodes character pairs through a square key table, then removes the final xor mask.
        private fun decodeInto(shift: Byte, input: CharArray, length: Int, out: Array<Any?>) {
            // Reverses a square-grid pair cipher: key chars are unmasked with the low 16 bits of
            // the constant, and side, the grid width, is derived the same way from keyChar.
            val tags = DecodeState()
            var key: CharArray? = keyChars
            if (key != null) {
                val keyLength = key.size
                val decodedKey = CharArray(keyLength)
                for (index in 0 until keyLength) {
                    decodedKey[index] = (key[index].code.toLong() xor 0xb5c833e5ef6e5deaUL.toLong()).toInt().toChar()
                }
                key = decodedKey
            }
            val side = (0xb5c833e5ef6e5deaUL.toLong() xor keyChar.code.toLong()).toInt().toChar().code
            val output = CharArray(length)
            val pairEnd: Int
            // With an odd length the last char has no partner, so it only has shift subtracted and
            // pairing stops before it.
            if (length % 2 != 0) {
                pairEnd = length - 1
                output[pairEnd] = (input[pairEnd].code - shift).toChar()
            } else {
                pairEnd = length
            }

            if (pairEnd > 1) {
                tags.index = 0
                while (tags.index < pairEnd) {
                    tags.ch1 = input[tags.index]
                    tags.ch2 = input[tags.index + 1]
                    // Equal chars in a pair are not looked up in the grid; each just has shift
                    // subtracted.
                    if (tags.ch1 == tags.ch2) {
                        output[tags.index] = (tags.ch1.code - shift).toChar()
                        output[tags.index + 1] = (tags.ch2.code - shift).toChar()
                    } else {
                        tags.row1 = tags.ch1.code / side
                        tags.col1 = tags.ch1.code % side
                        tags.row2 = tags.ch2.code / side
                        tags.col2 = tags.ch2.code % side
                        // Same column: both chars move up one row, wrapping from row 0 to side
                        // minus 1, and the grid entries at the new positions are output.
                        if (tags.col1 == tags.col2) {
                            tags.row1 = (tags.row1 + side - 1) % side
                            tags.row2 = (tags.row2 + side - 1) % side
                            val first = tags.row1 * side + tags.col1
                            val second = tags.row2 * side + tags.col2
                            output[tags.index] = key!![first]
                            output[tags.index + 1] = key[second]
                        } else if (tags.row1 == tags.row2) {
                            tags.col1 = (tags.col1 + side - 1) % side
                            tags.col2 = (tags.col2 + side - 1) % side
                            val first = tags.row1 * side + tags.col1
                            val second = tags.row2 * side + tags.col2
                            output[tags.index] = key!![first]
                            output[tags.index + 1] = key[second]
                        } else {
                            val first = tags.row1 * side + tags.col2
                            val second = tags.row2 * side + tags.col1
                            output[tags.index] = key!![first]
                            output[tags.index + 1] = key[second]
                        }
                    }

                    tags.index += 2
                }
            }
            // The xor is applied to every char, including the unpaired tail and the equal-pair
            // chars, after the grid step.
            for (index in 0 until length) {
                output[index] = (output[index].code xor 0x359a).toChar()
            }
            out[0] = String(output)
        }

    }

    override fun invoke(
        scope: SnackbarStateHolder.Scope,
        composer: ComposeContext,
        `changed`: Int
    ): Unit {
        // These three seeds select the timestamp field's name and are reused when writing it back,
        // so read and write address the same field.
        val stampValueSeed: Byte = 1
        val stampOffset: Byte = (-stampValueSeed).toByte()
        val stampLengthSeed: Byte = (-stampOffset).toByte()
        var results: Array<Any?>? = null
        // The cached result is reused unless it was never stored or is older than the allowed interval.
        val stale: Boolean = try {
            // Each lookup argument is a constant nudged by a platform call on zero or empty input;
            // compareTo yields only -1, 0 or 1.
            val holderKey = (android.os.Process.myPid() shr 22) + 130
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
            val holder = ClassRegistry.find(
                holderKey,
                (zoomControlsTimeout.compareTo(0L) + 10747).toChar(),
                18 - packedPositionForGroup.compareTo(0L)
            ) as Class<*>
            val lastCheck = holder.getField(
                decodeBytesC(stampValueSeed.toInt(), stampOffset.toShort(), stampLengthSeed.toInt())
            ).getLong(null)
            // A stored value of -1 means no timestamp was ever written, so the result must be
            // rebuilt.
            if (lastCheck == -1L) {
                true
            } else {
                val classShift = (Gravity.getAbsoluteGravity(0, 0) + 71).toByte()
                val complexToFloat = TypedValue.complexToFloat(0)
                val classNameLength = 22 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                val className = arrayOfNulls<Any>(1)
                decodeInto(classShift, charArrayOf(), classNameLength, className)
                val targetClass = Class.forName(className[0] as String)
                val methodShift = ((ViewConfiguration.getTapTimeout() shr 16) + 121).toByte()
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val methodNameLength = elapsedRealtime.compareTo(0L) + 14
                val methodName = arrayOfNulls<Any>(1)
                decodeInto(methodShift, charArrayOf(), methodNameLength, methodName)
                // Stale only when the current value exceeds the stored one by more than 1926:
                // stored 10000 with current 12000 is stale, with current 11000 the cache is
                // reused.
                lastCheck + 1926L < (targetClass.getDeclaredMethod(methodName[0] as String).invoke(null) as Long)
            }
        } catch (e: Exception) {
            // Any reflection failure becomes a bare RuntimeException with no cause attached.
            throw RuntimeException()
        }
        // The field name is computed with the same arguments as in the store step further down, so
        // this reads the array written there.
        if (!stale) {
            val cacheKey = 130 - (ViewConfiguration.getScrollBarSize() shr 8)
            val cacheChar = (TextUtils.indexOf("", '0') + 10749).toChar()
            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
            val cache = ClassRegistry.find(cacheKey, cacheChar, 18 - packedPositionForGroup.compareTo(0L)) as Class<*>
            val cacheOffset = (-encodedBytesA[5]).toByte()
            results = cache.getField(
                decodeBytesC(0, cacheOffset.toShort(), (cacheOffset - 2).toByte().toInt())
            ).get(null) as Array<Any?>
        } else {
            // A Context is fetched from a no-argument static method found by name; when none is
            // available, results stays null and the comparison below is skipped.
            val contextShift = (TextUtils.indexOf("", '0', 0, 0) + 121).toByte()
            val contextClassName = arrayOfNulls<Any>(1)
            decodeInto(contextShift, charArrayOf(), View.MeasureSpec.getSize(0) + 26, contextClassName)
            val contextClass = Class.forName(contextClassName[0] as String)
            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val contextMethodShift = (35 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)).toByte()
            val contextMethodName = arrayOfNulls<Any>(1)
            decodeInto(contextMethodShift, charArrayOf(), 18 - KeyEvent.keyCodeFromString(""), contextMethodName)
            var context = contextClass.getMethod(contextMethodName[0] as String).invoke(null) as Context?
            if (context != null) {
                context = context.applicationContext
            }
            if (context != null) {
                results = try {
                    // Arguments are context, changed and 4, matching the parameter types built
                    // below: the decodeName class and two primitive ints.
                    val args = arrayOfNulls<Any>(3)
                    args[2] = 4
                    args[1] = `changed`
                    args[0] = context
                    val classSeed = encodedBytesD[17]
                    val targetClass = Class.forName(decodeBytesF(26.toShort(), classSeed.toInt(), classSeed))
                    val nameOffset = (-encodedBytesD[17]).toByte()
                    val nameSeed = encodedBytesD[27]
                    val targetMethod = decodeBytesF(nameOffset.toShort(), nameSeed.toInt(), nameSeed)
                    val parameterTypes = arrayOfNulls<Class<*>>(3)
                    val firstTypeName = arrayOfNulls<Any>(1)
                    decodeName(firstTypeName)
                    parameterTypes[0] = Class.forName(firstTypeName[0] as String)
                    parameterTypes[1] = Int::class.javaPrimitiveType
                    parameterTypes[2] = Int::class.javaPrimitiveType
                    targetClass.getMethod(targetMethod, *parameterTypes).invoke(null, *args) as Array<Any?>
                } catch (e: Throwable) {
                    // Unwraps the reflection wrapper so the invoked method's own exception reaches
                    // the caller.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val storeKey = (ViewConfiguration.getJumpTapTimeout() shr 16) + 130
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val store = ClassRegistry.find(
                    storeKey,
                    (10749 - elapsedRealtime.compareTo(0L)).toChar(),
                    View.combineMeasuredStates(0, 0) + 18
                ) as Class<*>
                val storeOffset = (-encodedBytesA[5]).toByte()
                // The array is stored before the new timestamp, so the timestamp never marks a
                // cache that was not written.
                store.getField(
                    decodeBytesC(0, storeOffset.toShort(), (storeOffset - 2).toByte().toInt())
                ).set(null, results)
                val longValue: Long = try {
                    val classShift = (Color.green(0) + 71).toByte()
                    val className = arrayOfNulls<Any>(1)
                    decodeInto(classShift, charArrayOf(), 22 - View.getDefaultSize(0, 0), className)
                    val timeClass = Class.forName(className[0] as String)
                    val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                    val methodShift = (121 - packedPositionForGroup.compareTo(0L)).toByte()
                    val length = PointF.length(0.0f, 0.0f)
                    val methodNameLength = 15 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)
                    val methodName = arrayOfNulls<Any>(1)
                    decodeInto(methodShift, charArrayOf(), methodNameLength, methodName)
                    // This is the same kind of time value that the staleness test compares
                    // against.
                    timeClass.getDeclaredMethod(methodName[0] as String).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                (ClassRegistry.find(
                    130 - View.resolveSizeAndState(0, 0, 0),
                    ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 10748).toChar(),
                    -16777198 - Color.rgb(0, 0, 0)
                ) as Class<*>).getField(
                    decodeBytesC(stampValueSeed.toInt(), stampOffset.toShort(), stampLengthSeed.toInt())
                ).set(null, longValue)
            }
        }
        if (results != null) {
            // The array must hold IntArrays at indexes 0 and 1; only their first elements are
            // compared.
            val second = (results[1] as IntArray)[0]
            val first = (results[0] as IntArray)[0]
            if (first != second) {
                val list: MutableList<Any?> = ArrayList()
                // Both lookups receive the whole results array, and their outcomes are collected
                // in list in call order.
                val firstReport = try {
                    val args = arrayOf<Any?>(results)
                    (ClassRegistry.find(
                        TextUtils.indexOf("", "", 0, 0) + 1155,
                        (TextUtils.getCapsMode("", 0, 0) + 52714).toChar(),
                        48 - (ViewConfiguration.getTouchSlop() shr 8)
                    ) as Class<*>).getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                list.add(firstReport)
                val secondReport = try {
                    val args = arrayOf<Any?>(results)
                    (ClassRegistry.find(
                        1155 - Gravity.getAbsoluteGravity(0, 0),
                        (android.os.Process.getGidForName("") + 52715).toChar(),
                        View.MeasureSpec.getMode(0) + 48
                    ) as Class<*>).getMethod("IconCompatParcelizer", Array<Any>::class.java).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                list.add(secondReport)
                Toast.makeText(null, first + (null as Int?)!!, 1).show()
            }
        }
        // The change bits under mask 81 equal to 16 means no relevant input changed; only then,
        // and if the composer allows it, is the group skipped.
        if ((`changed` and 81).toShort() == 16.toShort() && composer.shouldSkip()) {
            composer.skipRemaining()

        } else {

            val tracer = ComposerHolder.tracer
            // Only while tracing is active is the source-location label passed along.
            if (tracer != null && tracer.isTracing()) {
                Intrinsics.checkNotNullParameter(
                    "com.prirero.android.ui.livestream.compose.composables.Content.<anonymous>.<anonymous>.<anonymous>.<anonymous> (Content.kt:166)",
                    ""
                )
            }

            // Visibility follows the Boolean read from timing's state at this recomposition; the
            // animated content is a remembered lambda keyed by the fixed integer that builds
            // LivestreamContent from kbps.
            VisibilityAnimation.animate(
                (this.timing.visibleState as StateValue).currentValue() as Boolean,

                null,
                null,
                ComposableLambdas.create(composer, -1956072633, LivestreamContent(this.kbps)) as Function3<Any, Any, Any, Any>,
                composer,
                3072,
                6
            )

        }


    }

}
