/*
 * Holds the HTML and optional PDF JSON nodes of the cached legal documents, with hand-written
 * equality, hashing, string form and destructuring. Its copy method first runs an integrity check
 * before building the result. That check either reuses a state array kept in a static field, or,
 * when the stored timestamp is missing or too old, computes a fresh checksum, stores a new state
 * array and records the current time. It then compares the two integers in the state array. The
 * companion's decodeChars and decodeText build the class, field and method names that the
 * reflective lookups use.
 */
package com.prirero.android.legalrequirements.data

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode

import guard.ChecksumMismatch
import o.ClassResolver
import o.DecodeState

/**
 * We cache the whole legal document data info we received from the server
 */
class CachedLegalDocumentsContainer(
        @JsonProperty("html") val listOfLinks: JsonNode,
        @JsonProperty("pdf") val listOfPdf: JsonNode? = null
) {

    /**
     * Together with component2, this lets callers destructure the container as val (links, pdf) =
     * container.
     */
    operator fun component1(): JsonNode = listOfLinks

    operator fun component2(): JsonNode? = listOfPdf

    /**
     * The default arguments come from the current instance, so copy() with no arguments still runs
     * the full check below.
     */
    fun copy(
            @JsonProperty("html") listOfLinks: JsonNode = this.listOfLinks,
            @JsonProperty("pdf") listOfPdf: JsonNode? = this.listOfPdf
    ): CachedLegalDocumentsContainer {
        // These two keys are set inside the try and reused after it, so the timestamp field named
        // in the first branch is the same one written in the refresh branch.
        var keyFirst: Byte = 0
        var keyLast: Byte = 0
        // Decides whether the integrity state kept in a static field is still fresh
        val useCached: Boolean = try {
            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
            val holderId = (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 69
            val holderKey = (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            // The integer arguments are built from platform calls with fixed inputs, so they do
            // not depend on what the caller passes in.
            val holder = ClassResolver.resolve(holderId, holderKey,
                    (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 3) as Class<*>
            keyFirst = 27.toByte()
            val keyMiddle = encodedBytes[28]
            keyLast = 26.toByte()
            val timestamp = holder.getField(decodeText(keyFirst.toInt(), keyMiddle.toShort(), keyLast.toInt())).getLong(null)
            // A stored timestamp of -1 means nothing has been recorded yet, so the cached state is
            // not reused.
            if (timestamp == -1L) {
                false
            } else {
                // The cached state counts as fresh while the value returned by the reflected
                // static method is at most 1950 above the stored timestamp; for a stored 1000, a
                // clock value of 2950 still reuses the cache and 2951 does not.
                val expiry = timestamp + 1950L
                val classRotation = View.MeasureSpec.getSize(0) + 11
                val classChars = charArrayOf()
                val classLength = ExpandableListView.getPackedPositionChild(0L) + 23
                val classOffset = Drawable.resolveOpacity(0, 0) + 254
                val classNames = arrayOfNulls<Any>(1)
                decodeChars(classRotation, classChars, classLength, classOffset, false, classNames)
                val clock = Class.forName(classNames[0] as String)
                val methodRotation = Gravity.getAbsoluteGravity(0, 0) + 6
                val methodChars = charArrayOf()
                val methodLength = Color.rgb(0, 0, 0) + 16777231
                val methodOffset = Color.green(0) + 258
                val methodNames = arrayOfNulls<Any>(1)
                decodeChars(methodRotation, methodChars, methodLength, methodOffset, false, methodNames)
                expiry >= (clock.getDeclaredMethod(methodNames[0] as String).invoke(null) as Long)
            }
        } catch (e: Exception) {
            // Every failure in the freshness check becomes a RuntimeException with no message and
            // no cause, so the original error is lost.
            throw RuntimeException()
        }

        val state: Array<Any?>
        if (useCached) {
            val holderId = 68 - View.resolveSizeAndState(0, 0, 0)
            val holderKey = (Color.rgb(0, 0, 0) + 16777216).toChar()
            val maxVolume = AudioTrack.getMaxVolume()
            val holder = ClassResolver.resolve(holderId, holderKey,
                    4 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)) as Class<*>
            val bytes = encodedBytes
            // The state array is read from the same static field that the refresh branch writes,
            // so both branches feed the same comparison below.
            state = holder.getField(decodeText(bytes[9].toInt(), bytes[17].toShort(), bytes[24].toInt())).get(null) as Array<Any?>
        } else {
            val instance: Any? = try {
                (ClassResolver.resolve(TextUtils.getOffsetAfter("", 0) + 148,
                        (android.os.Process.myTid() shr 22).toChar(), View.resolveSize(0, 0) + 19) as Class<*>)
                        .getDeclaredConstructor().newInstance()
            } catch (e: Throwable) {
                // A reflective constructor wraps errors the constructor throws, so the wrapped
                // cause is rethrown and the caller sees the underlying exception.
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // The checksum comes from a static method that receives the new instance as its only
            // argument and whose result is cast to Int.
            val checksum: Int = try {
                val arguments = arrayOf<Any?>(instance)
                (ClassResolver.resolve(68 - ExpandableListView.getPackedPositionGroup(0L),
                        KeyEvent.normalizeMetaState(0).toChar(), 3 - KeyEvent.getDeadChar(0, 0)) as Class<*>)
                        .getMethod(decodeText(encodedBytes[17].toInt(), encodedBytes[21].toShort(), encodedBytes[17].toInt()),
                                ClassResolver.resolve(TextUtils.lastIndexOf("", '0') + 72,
                                        (1383 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar(),
                                        35 - Color.red(0)) as Class<*>)
                        .invoke(null, *arguments) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // Slot 0 starts at 0 and slot 1 holds the checksum, so a freshly built state matches
            // only when the checksum is 0.
            state = arrayOf<Any?>(IntArray(1), IntArray(1))
            (state[0] as IntArray)[0] = 0
            (state[1] as IntArray)[0] = checksum
            val stateHolderId = Color.argb(0, 0, 0, 0) + 68
            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
            val stateHolder = ClassResolver.resolve(stateHolderId,
                    (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1).toChar(),
                    4 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)) as Class<*>
            val bytes = encodedBytes
            // The state is stored before the timestamp is written, so a later call never finds a
            // fresh timestamp paired with an unset state field.
            stateHolder.getField(decodeText(bytes[9].toInt(), bytes[17].toShort(), bytes[24].toInt())).set(null, state)
            val currentTime: Long = try {
                val classRotation = (android.os.Process.myPid() shr 22) + 11
                val classChars = charArrayOf()
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val classLength = (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 21
                val classOffset = 253 - TextUtils.indexOf("", '0', 0, 0)
                val classNames = arrayOfNulls<Any>(1)
                decodeChars(classRotation, classChars, classLength, classOffset, false, classNames)
                val clock = Class.forName(classNames[0] as String)
                val methodRotation = 6 - Color.green(0)
                val methodChars = charArrayOf()
                val methodLength = 14 - TextUtils.indexOf("", '0', 0)
                val methodOffset = 258 - Color.red(0)
                val methodNames = arrayOfNulls<Any>(1)
                decodeChars(methodRotation, methodChars, methodLength, methodOffset, false, methodNames)
                clock.getDeclaredMethod(methodNames[0] as String).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            // Color.rgb(0, 0, 0) is -16777216, so the method name length above is 14 and the
            // timestamp is written to the field read at the start of copy.
            val timestampHolderId = View.MeasureSpec.getMode(0) + 68
            val timestampHolderKey = View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
            val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            (ClassResolver.resolve(timestampHolderId, timestampHolderKey,
                    3 - (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1)) as Class<*>)
                    .getField(decodeText(keyFirst.toInt(), encodedBytes[28].toShort(), keyLast.toInt())).set(null, currentTime)
        }

        // Slot 1 holds the expected checksum and slot 0 holds the value it is compared against.
        val expected = (state[1] as IntArray)[0]
        val actual = (state[0] as IntArray)[0]
        if (actual != expected) {
            // On a mismatch the index below is always out of bounds, so this fails on purpose
            ChecksumMismatch(actual, expected, 4096)
            // When actual is 0, values is empty and last is -1, so the store into values[last]
            // throws before Toast is reached.
            val values = IntArray(actual)
            val last = actual - 1
            values[last] = 1
            Toast.makeText(null, values[actual * last % 2 - 1], Toast.LENGTH_LONG).show()
        }
        return CachedLegalDocumentsContainer(listOfLinks, listOfPdf)
    }

    /**
     * Equality is by value on both nodes, with two null PDF nodes counting as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CachedLegalDocumentsContainer) {
            return false
        }
        if (listOfLinks != other.listOfLinks) {
            return false
        }
        if (listOfPdf != other.listOfPdf) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // A missing PDF node adds 0, so a container whose links hash to 7 and whose PDF node is
        // null hashes to 217.
        return listOfLinks.hashCode() * 31 + (listOfPdf?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "CachedLegalDocumentsContainer(listOfLinks=$listOfLinks, listOfPdf=$listOfPdf)"
    }

    companion object {
        /**
         * decodeChars reads this key, and the companion init block sets it when the class loads,
         * before any decoding can run.
         */
        private var charKey: Int = 0

        @JvmField
        val encodedBytes: ByteArray = byteArrayOf()

        @JvmField
        val encodingSeed: Int = 97

        init {
            setXorKey()
        }

        @JvmStatic
        private fun setXorKey() {
            charKey = 1547775941
        }

        /**
         * The decoded string is returned through result[0] rather than as a return value, so
         * callers read it back from the array they pass in.
         */
        private fun decodeChars(
            rotation: Int,
            chars: CharArray,
            length: Int,
            offset: Int,
            reverse: Boolean,
            result: Array<Any?>
        ) {
            val state = DecodeState()
            var decoded = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = chars[state.index]
                // Each character is shifted up by offset and then down by charKey xor a fixed long
                // constant, truncated to Int, with char arithmetic wrapping at 16 bits.
                decoded[state.index] = state.current + offset
                decoded[state.index] -= (charKey.toLong() xor 0x4a169bd5c412f5eL).toInt()
                state.index++
            }
            // The rotation moves the first rotation characters to the end, so "abcd" with rotation
            // 1 becomes "bcda"; a rotation larger than length makes arraycopy throw.
            if (rotation > 0) {
                state.rotation = rotation
                val rotated = CharArray(length)
                System.arraycopy(decoded, 0, rotated, 0, length)
                System.arraycopy(rotated, 0, decoded, length - state.rotation, state.rotation)
                System.arraycopy(rotated, state.rotation, decoded, 0, length - state.rotation)
            }
            // Reversal runs after the rotation, so "bcda" would become "adcb".
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = decoded[length - state.index - 1]
                    state.index++
                }
                decoded = reversed
            }
            result[0] = String(decoded)
        }

        // Builds a name byte by byte from the deltas stored in encodedBytes
        private fun decodeText(seed: Int, start: Short, lengthOffset: Int): String {
            // The first output byte is seed * 2 + 65, so a seed of 1 gives 67.
            val value = seed * 2 + 65
            val bytes: ByteArray? = encodedBytes
            // Deltas are read from encodedBytes starting at index start + 4, one entry for each
            // byte after the first.
            val step = start + 4
            // The output holds 31 - lengthOffset bytes, so lengthOffset 26 yields a five-byte
            // name.
            val length = 31 - lengthOffset
            val result = ByteArray(length)
            var accumulator: Int
            var delta: Int
            var position: Int
            var written: Int
            if (bytes == null) {
                accumulator = length
                delta = step
                position = step
                written = 0
            } else {
                written = 1
                result[0] = value.toByte()
                if (written == length) {
                    return String(result, Charsets.ISO_8859_1)
                }
                delta = bytes[step].toInt()
                accumulator = value
                position = step
            }
            // Each following byte is the previous byte minus the current delta plus 2, so after 67
            // a delta of 5 gives 64; the loop stops once length bytes are written.
            while (true) {
                position++
                accumulator = accumulator - delta + 2
                result[written++] = accumulator.toByte()
                if (written == length) {
                    break
                }
                delta = bytes!![position].toInt()
            }
            // ISO-8859-1 maps each byte to exactly one character, so the string length equals the
            // byte count.
            return String(result, Charsets.ISO_8859_1)
        }
    }
}
