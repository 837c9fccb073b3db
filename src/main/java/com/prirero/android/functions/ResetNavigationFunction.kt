/*
 * Resets navigation by decoding a string key, using it to pick one entry from the event's
 * navigation table, converting that entry to a NavDoc and navigating there while popping the whole
 * graph. The key comes from decodeString, which takes a character buffer prepared by DecodeState
 * and fills it position by position through methods found by reflection, with names built by
 * methodName. The companion holds cipherKey, which the init block sets before any decoding can
 * run, and pairs of counters that each step advances modulo 128.
 */
package com.prirero.android.functions

import android.graphics.drawable.Drawable
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.reraa17.R
import androidx.navigation.NavOptions
import o.ClassResolver
import o.DatadogUserInfoProvider
import o.DecodeState
import o.NavActionRunnable

class ResetNavigationFunction : UIPrireRoFunction() {

    override fun execute(root: Fragment) {
        // findNavController throws if root is not inside a NavHostFragment, so this function needs
        // a fragment hosted by one.
        val navController = NavHostFragment.findNavController(root)
        val mapper = ObjectMapperFactory.getMapper()
        val value = DatadogUserInfoProvider.deserializer.event.allNavs
        // getMirror returns '0' unchanged because it has no mirror form, so offset works out to 48
        // - 48 = 0.
        val offset = 48 - AndroidCharacter.getMirror('0').code
        val encodedKey = charArrayOf()
        // decodeString returns nothing and writes its string into slot 0 of this one-element
        // holder, which is read back and cast just below.
        val decodedKey = arrayOfNulls<Any>(1)
        decodeString(offset, encodedKey, decodedKey)
        // The interned key selects one entry of allNavs, and Jackson's convertValue maps that
        // entry onto NavDoc's fields.
        val navDoc: NavDoc = mapper.convertValue(value[(decodedKey[0] as String).intern()], NavDoc::class.java)
        val navDirection = NavActionRunnable.DocDirection(navDoc, false, false)
        // Pop the whole navigation graph, including its root
        val navOptions = NavOptions.Builder().setPopUpTo(R.id.nav_graph, true, false).build()

        navController.navigate(navDirection, navOptions)
        // The counters stay in 0..127; with flowCounter at 1 the sum is 44, so flowCounterNext
        // becomes 44.
        val counter = flowCounter + 43
        flowCounterNext = counter % 128
        val parity = counter % 2
    }

    companion object {
        /**
         * Starts at 0 until initCipherKey runs; decodeString XORs it with a constant for buffer
         * preparation and also passes it unchanged to every per-character step.
         */
        private var cipherKey = 0L

        // Bytes from which the reflectively called method names are built
        @JvmField
        val methodNameBytes = byteArrayOf()
        const val METHOD_NAME_KEY = 216
        /**
         * Each step reads one counter of a pair, adds a constant and stores the sum modulo 128 in
         * the other.
         */
        private var decryptCounterNext = 0
        private var decryptCounter = 1
        private var flowCounterNext = 0
        private var flowCounter = 1

        init {
            // Must come first, since buffer preparation and every character step in decodeString
            // read cipherKey.
            initCipherKey()
            // With flowCounter at 1 the sum is 32, which is even, so the selector yields 27 and
            // the inner block is skipped.
            val counter = flowCounter + 31
            flowCounterNext = counter % 128
            if ((if (counter % 2 != 0) 44 else 27) != 27) {
                val length = (null as Array<Any>?)!!.size
            }
        }

        // Decodes an encrypted string into out[0]; the cipher steps are looked up reflectively
        private fun decodeString(offset: Int, encoded: CharArray, out: Array<Any?>) {
            val state = DecodeState()
            val decoded = DecodeState.prepare(cipherKey xor 0x7be7a6d9b6d46151L, encoded, offset)
            // Decoding starts at position 4, and the final string is built from decoded[4] onward,
            // so the first four characters never reach the result.
            state.index = 4
            while (true) {
                // Once index reaches decoded.size the loop ends, and the result holds size - 4
                // characters; a buffer of exactly four characters gives an empty string.
                if ((if (state.index < decoded.size) 29 else 28) != 29) {
                    out[0] = String(decoded, 4, decoded.size - 4)
                    val counter = decryptCounterNext + 123
                    decryptCounter = counter % 128
                    val parity = counter % 2
                    return
                }
                val counter = decryptCounter + 27
                decryptCounterNext = counter % 128
                // The parity of the counter picks one of two branches that make the same three
                // reflective calls in the same order, differing in the resolve arguments and in
                // which earlier character the current one is mixed with.
                if ((if (counter % 2 != 0) 82 else 78) != 82) {
                    // This first call receives the state twice plus the buffer and returns the
                    // char array whose slot at state.index is overwritten further down.
                    val result = try {
                        val args = arrayOf<Any?>(state, state, decoded)
                        val cls = ClassResolver.resolve(
                            TextUtils.lastIndexOf("", '0', 0) + 396,
                            (TextUtils.lastIndexOf("", '0', 0) + 44092).toChar(),
                            3 - Drawable.resolveOpacity(0, 0)
                        ) as Class<*>
                        val valueSeed: Byte = 2
                        val indexSeed = (valueSeed - 3).toByte()
                        cls.getMethod(
                            methodName(valueSeed.toShort(), indexSeed.toShort(), (indexSeed + 1).toByte()),
                            Any::class.java, Any::class.java, Any::class.java
                        ).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    val target = result as CharArray
                    val position = state.index
                    // In this branch the current character is XORed with one of the first four,
                    // chosen by index % 4; index 6, for example, pairs with position 2.
                    val mixed = (decoded[state.index].code xor decoded[state.index % 4].code).toLong()
                    val seed = state.seed
                    val key = cipherKey
                    // The second call takes the mixed value, state.seed and cipherKey as primitive
                    // longs and returns the character stored at the current position.
                    val decodedChar = try {
                        val args = arrayOf<Any?>(mixed, seed, key)
                        val cls = ClassResolver.resolve(
                            743 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            (TextUtils.lastIndexOf("", '0', 0) + 1).toChar(),
                            2 - TextUtils.indexOf("", '0', 0, 0)
                        ) as Class<*>
                        val valueSeed: Byte = 1
                        val indexSeed = (-valueSeed).toByte()
                        cls.getMethod(
                            methodName(valueSeed.toShort(), indexSeed.toShort(), (indexSeed + 1).toByte()),
                            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType
                        ).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    target[position] = decodedChar
                    // The third call receives only the state; no line in this loop assigns
                    // state.index, so whether the loop advances rests on what these calls do to
                    // the state.
                    try {
                        val args = arrayOf<Any?>(state, state)
                        val base = 392 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val cls = ClassResolver.resolve(
                            base,
                            (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1).toChar(),
                            TextUtils.indexOf("", '0', 0, 0) + 4
                        ) as Class<*>
                        val valueSeed: Byte = 0
                        val indexSeed = (valueSeed - 1).toByte()
                        cls.getMethod(
                            methodName(valueSeed.toShort(), indexSeed.toShort(), (indexSeed + 1).toByte()),
                            Any::class.java, Any::class.java
                        ).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    continue
                }
                val result = try {
                    val args = arrayOf<Any?>(state, state, decoded)
                    val cls = ClassResolver.resolve(
                        TextUtils.lastIndexOf("", '0') + 396,
                        (44139 - AndroidCharacter.getMirror('0').code).toChar(),
                        2 - TextUtils.lastIndexOf("", '0')
                    ) as Class<*>
                    val valueSeed: Byte = 2
                    val indexSeed = (valueSeed - 3).toByte()
                    cls.getMethod(
                        methodName(valueSeed.toShort(), indexSeed.toShort(), (indexSeed + 1).toByte()),
                        Any::class.java, Any::class.java, Any::class.java
                    ).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val target = result as CharArray
                val position = state.index
                // This branch pairs the character with position index / 4 instead; index 9, for
                // example, pairs with position 2.
                val mixed = (decoded[state.index].code xor decoded[state.index / 4].code).toLong()
                val seed = state.seed
                val key = cipherKey
                val decodedChar = try {
                    val args = arrayOf<Any?>(mixed, seed, key)
                    val cls = ClassResolver.resolve(
                        791 - AndroidCharacter.getMirror('0').code,
                        (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                        3 - ExpandableListView.getPackedPositionType(0L)
                    ) as Class<*>
                    val valueSeed: Byte = 1
                    val indexSeed = (-valueSeed).toByte()
                    cls.getMethod(
                        methodName(valueSeed.toShort(), indexSeed.toShort(), (indexSeed + 1).toByte()),
                        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType
                    ).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                target[position] = decodedChar
                try {
                    val args = arrayOf<Any?>(state, state)
                    val cls = ClassResolver.resolve(
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 392,
                        ((Process.getThreadPriority(0) + 20) shr 6).toChar(),
                        3 - TextUtils.getCapsMode("", 0, 0)
                    ) as Class<*>
                    val valueSeed: Byte = 0
                    val indexSeed = (valueSeed - 1).toByte()
                    cls.getMethod(
                        methodName(valueSeed.toShort(), indexSeed.toShort(), (indexSeed + 1).toByte()),
                        Any::class.java, Any::class.java
                    ).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                continue
            }
        }

        // Builds a method name from methodNameBytes, one byte per character
        private fun methodName(valueSeed: Short, indexSeed: Short, lengthSeed: Byte): String {
            // Every caller passes lengthSeed = indexSeed + 1 = 0, so length is 1. The loop stores
            // the first value and returns before it reads methodNameBytes.
            var index = indexSeed + 4
            var value = 71 - valueSeed * 2
            val length = lengthSeed * 3 + 1
            val source = methodNameBytes
            val name = ByteArray(length)
            val last = length - 1
            var position: Int
            if (source == null) {
                value = -value + last
                position = 0
            } else {
                position = 0
            }
            while (true) {
                index++
                name[position] = value.toByte()
                if (position == last) {
                    // ISO-8859-1 maps each byte to the character with the same code from 0 to 255,
                    // so every stored value becomes exactly one character.
                    return String(name, Charsets.ISO_8859_1)
                }
                // Bytes are read from index + 1 onward, because index is incremented before each
                // read. Each later value is the previous value minus the byte read.
                val next = source[index]
                position++
                value = -next + value
            }
        }

        @JvmStatic
        internal fun initCipherKey() {
            cipherKey = -2652759020994204231L
        }
    }
}
