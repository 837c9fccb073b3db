/*
 * Supplies Jackson with a key serializer for Kotlin types. findSerializer first builds a string
 * with the companion's decoding routine and passes it as the parameter name to the Kotlin null
 * check on config. It then returns ValueClassUnboxKeySerializer when isUnboxableValueClass holds
 * for the key type's raw class, and null otherwise. The decoding routine reads the shared key
 * table write and the modulus character, and calls static helpers found through ClassLookup by
 * names that `$$c` builds from `$$a`. The routine and findSerializer also step the companion's
 * counters modulo 128 as they run.
 */
package com.fasterxml.jackson.module.kotlin

import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.fasterxml.jackson.databind.BeanDescription
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializationConfig
import com.fasterxml.jackson.databind.ser.Serializers

import kotlin.jvm.internal.Intrinsics

import cipher.CipherState
import cipher.ClassLookup

/**
 * Extends Serializers.Base, so only findSerializer is overridden and every other lookup keeps the
 * base class's behavior.
 */
class KotlinKeySerializers : Serializers.Base() {
    companion object {
        @JvmField
        val `$$a`: ByteArray = byteArrayOf()
        const val `$$b`: Int = 58
        /**
         * `$10` and `$11` are stepped from each other modulo 128 inside the decoding routine, and
         * the parity of `$11` plus 107 picks which pair branch runs.
         */
        private var `$10`: Int = 0
        private var `$11`: Int = 1
        /**
         * IconCompatParcelizer and read are stepped from each other modulo 128 by findSerializer.
         */
        private var IconCompatParcelizer: Int = 0
        private var read: Int = 1
        /**
         * Key table. Each char is mapped through a reflective helper into a fresh copy, and pair
         * lookups index that copy as row * modulus + column. If the table is null, the mapping is
         * skipped.
         */
        private var write: CharArray? = charArrayOf()
        /**
         * Key char that a reflective helper turns into the modulus, which is the row width of the
         * table.
         */
        private var AudioAttributesCompatParcelizer: Char = '\u5de9'

        // Decodes the character pairs of cs with the key table and stores the resulting string in os[0].
        private fun AudioAttributesCompatParcelizer(cs: CharArray, b: Byte, i: Int, os: Array<Any?>) {
            // Holds the cursor and the current pair's chars, rows and columns. It is passed to
            // reflective helpers that read or change its fields.
            val tags = CipherState()
            var table = write
            if (table != null) {
                val counter = `$10` + 115
                `$11` = counter % 128
                val parity = counter % 2
                val source: CharArray = table
                val length = source.size
                val decoded = CharArray(length)
                var position = 0
                while (true) {
                    // The loop exits once position reaches length. table then points at the mapped
                    // copy, so later lookups see the mapped chars rather than write.
                    if ((if (position < length) 0 else 1) != 0) {
                        table = decoded
                        break
                    }
                    val c = source[position]
                    val charValue: Char = try {
                        val args = arrayOf<Any?>(c.code)
                        val cls = ClassLookup.lookupClass(
                            397 - TextUtils.indexOf("", '0', 0, 0),
                            (android.os.Process.myPid() shr 22).toChar(),
                            AndroidCharacter.getMirror('0').code - 22
                        ) as Class<*>
                        val b1: Byte = 0
                        val b2: Byte = b1
                        // Looks up a static one-int method named by `$$c`(0, 0, 0) and invokes it
                        // with a null receiver.
                        cls.getMethod(`$$c`(b1, b2, b2.toInt()), Int::class.javaPrimitiveType)
                            .invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflective invoke wraps a helper's exception in
                        // InvocationTargetException, so its cause is rethrown. An error in the
                        // lookup itself has no such wrapper and is thrown unchanged.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    decoded[position] = charValue
                    position++
                    val step = `$10` + 15
                    `$11` = step % 128
                    val stepParity = step % 2
                }
            }
            val key = AudioAttributesCompatParcelizer
            val b1: Byte = 0
            val modulus: Char = try {
                val args = arrayOf<Any?>(key.code)
                val cls = ClassLookup.lookupClass(
                    KeyEvent.keyCodeFromString("") + 398,
                    (TextUtils.indexOf("", '0', 0, 0) + 1).toChar(),
                    25 - TextUtils.lastIndexOf("", '0')
                ) as Class<*>
                val b2: Byte = b1
                cls.getMethod(`$$c`(b1, b2, b2.toInt()), Int::class.javaPrimitiveType)
                    .invoke(null, *args) as Char
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // The output always has exactly i chars.
            val result = CharArray(i)
            val pairLimit: Int
            // An odd length leaves the last char without a partner, so it is only shifted down by
            // b. For example, i = 5 gives pairLimit 4, and pairs cover indices 0 to 3.
            if (i % 2 != 0) {
                pairLimit = i - 1
                result[pairLimit] = (cs[pairLimit].code - b).toChar()
            } else {
                pairLimit = i
            }
            // Pair decoding runs only when at least one full pair exists.
            if (pairLimit > 1) {
                tags.index = 0
                while (tags.index < pairLimit) {
                    val counter = `$11` + 107
                    `$10` = counter % 128
                    run pair@{
                        if ((if (counter % 2 != 0) 77 else 40) != 40) {
                            val position = tags.index
                            val firstChar = cs[position]
                            tags.first = firstChar
                            tags.second = cs[tags.index % 1]
                            val left = tags.first
                            val right = tags.second
                            // Identical chars in a pair skip the table and are only shifted down
                            // by b.
                            if (left == right) {
                                result[tags.index] = (tags.first.code - b).toChar()
                                result[tags.index + 1] = (tags.second.code - b).toChar()
                                return@pair
                            }
                        } else {
                            tags.first = cs[tags.index]
                            tags.second = cs[tags.index + 1]
                            if (tags.first == tags.second) {
                                result[tags.index] = (tags.first.code - b).toChar()
                                result[tags.index + 1] = (tags.second.code - b).toChar()
                                return@pair
                            }
                        }
                        // Row is code / modulus and column is code % modulus. For example, modulus
                        // 10 and code 47 give row 4, column 7. The second column is left to the
                        // helper below.
                        tags.firstRow = tags.first.code / modulus.code
                        tags.firstColumn = tags.first.code % modulus.code
                        tags.secondRow = tags.second.code / modulus.code
                        // The helper receives tags and the modulus. Its returned int is compared
                        // with tags.secondColumn, which it can also set through tags.
                        val column: Int = try {
                            val args = arrayOfNulls<Any>(4)
                            args[3] = tags
                            args[2] = modulus.code
                            args[1] = tags
                            args[0] = tags
                            val classId = 743 - TextUtils.getCapsMode("", 0, 0)
                            val classKey = (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                            val cls = ClassLookup.lookupClass(
                                classId, classKey,
                                4 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)
                            ) as Class<*>
                            val b2 = (b1 + 1).toByte()
                            cls.getMethod(
                                `$$c`(b1, b2, (b2 - 1).toByte().toInt()),
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java
                            ).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        // Same row: both columns move one to the left with wrap-around. Adding
                        // modulus - 1 before % keeps the result non-negative, so column 0 with
                        // modulus 10 becomes 9. Different rows: the two chars swap columns.
                        if ((if (column == tags.secondColumn) 57 else 81) != 57) {
                            if (tags.firstRow == tags.secondRow) {
                                tags.firstColumn = (tags.firstColumn + modulus.code - 1) % modulus.code
                                tags.secondColumn = (tags.secondColumn + modulus.code - 1) % modulus.code
                                val firstIndex = tags.firstRow * modulus.code + tags.firstColumn
                                val secondIndex = tags.secondRow * modulus.code + tags.secondColumn
                                result[tags.index] = table!![firstIndex]
                                result[tags.index + 1] = table!![secondIndex]
                            } else {
                                val firstIndex = tags.firstRow * modulus.code + tags.secondColumn
                                val secondIndex = tags.secondRow * modulus.code + tags.firstColumn
                                result[tags.index] = table!![firstIndex]
                                result[tags.index + 1] = table!![secondIndex]
                            }
                        } else {
                            // This branch runs when the returned column equals secondColumn. The
                            // helper is called only for its effect on tags, with the modulus
                            // passed twice.
                            try {
                                val args = arrayOfNulls<Any>(4)
                                args[3] = modulus.code
                                args[2] = modulus.code
                                args[1] = tags
                                args[0] = tags
                                val classId = 790 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                                val scrollFriction = ViewConfiguration.getScrollFriction()
                                val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                                val cls = ClassLookup.lookupClass(
                                    classId,
                                    ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar(),
                                    (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 30
                                ) as Class<*>
                                val b2 = (b1 + 2).toByte()
                                cls.getMethod(
                                    `$$c`(b1, b2, (b2 - 2).toByte().toInt()),
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                                ).invoke(null, *args)
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            // Only secondRow moves up one with wrap-around here. firstRow and both
                            // columns are used as the helper left them.
                            tags.secondRow = (tags.secondRow + modulus.code - 1) % modulus.code
                            val firstIndex = tags.firstRow * modulus.code + tags.firstColumn
                            val secondIndex = tags.secondRow * modulus.code + tags.secondColumn
                            result[tags.index] = table!![firstIndex]
                            result[tags.index + 1] = table!![secondIndex]
                        }
                    }
                    // Advances past both chars of the pair, whichever branch ran.
                    tags.index += 2
                    val step = `$10` + 17
                    `$11` = step % 128
                    val stepParity = step % 2
                }
            }
            // Every output char, including an odd tail and shifted identical pairs, is XORed with
            // 0x359a as the last step.
            var k = 0
            while ((if (k < i) 0 else 1) != 1) {
                result[k] = (result[k].code xor 0x359a).toChar()
                k++
            }
            // The string is returned through os[0] because the routine itself returns nothing.
            os[0] = String(result)
        }

        // Builds a reflective method name from the bytes of $$a.
        private fun `$$c`(b: Byte, b1: Byte, i: Int): String {
            // Output length is 2b + 1, so b = 0 gives a single byte.
            val length = b * 2 + 1
            // The first byte is b1 * 3 + 114, and offset starts at i * 3 + 4 into `$$a`.
            var value = b1 * 3 + 114
            var offset = i * 3 + 4
            val source = `$$a`
            val bytes = ByteArray(length)
            val last = length - 1
            var position: Int
            if (source == null) {
                value = -value + offset
                offset++
                position = 0
            } else {
                position = 0
            }
            while (true) {
                // The current value is written before the exit check, so the last byte is written
                // before the return.
                bytes[position] = value.toByte()
                if (position == last) {
                    // ISO-8859-1 maps each byte to exactly one char, so the name has length chars.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                position++
                value = -source[offset] + value
                offset++
            }
        }
    }

    override fun findSerializer(config: SerializationConfig, type: JavaType, beanDesc: BeanDescription): JsonSerializer<*>? {
        val cs = charArrayOf()
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        // b is 21, 22 or 23, depending on whether the timeout is positive, zero or negative. It is
        // the shift subtracted from unpaired and identical chars.
        val b = (22 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)).toByte()
        // i sets the length of the decoded string.
        val i = 6 - ExpandableListView.getPackedPositionGroup(0L)
        val os = arrayOfNulls<Any>(1)
        AudioAttributesCompatParcelizer(cs, b, i, os)
        // The decoded string is interned and used as the parameter name in Kotlin's null check. A
        // null config throws with that name in the message, before rawClass is read.
        Intrinsics.checkNotNullParameter(config, (os[0] as String).intern())
        val rawClass = type.rawClass
        val serializer: JsonSerializer<*>?
        if ((if (rawClass.isUnboxableValueClass()) 31 else 67) != 67) {
            val counter = read + 107
            IconCompatParcelizer = counter % 128
            val parity = counter % 2
            // Value classes that can be unboxed get the shared ValueClassUnboxKeySerializer object
            // for map keys.
            serializer = ValueClassUnboxKeySerializer
        } else {
            // Null lets Jackson go on to its other Serializers for this key type.
            serializer = null
        }
        val counter = IconCompatParcelizer + 73
        read = counter % 128
        val parity = counter % 2
        return serializer
    }
}
