/*
 * Runs the password step of account activation. The fragment binds the password field, the
 * forgot-password link and the inherited button and progress bar, and passes edits and taps to a
 * presenter built from the email argument and the deep link scheme; the presenter then updates the
 * UI through the View contract methods. Before any of that, onCreate runs a series of runtime
 * integrity checks, and the text watcher repeats one of them on every edit. Each check resolves
 * classes and member names at runtime, and uses a stored timestamp and a timer to decide whether
 * to reuse a stored state array or rebuild it. It then compares two integers taken from that
 * array. The companion object holds the tables, seeds and key material, and the routines that turn
 * them into the names that the checks load by reflection.
 */
package com.prirero.android.activation.accountlogin.password

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.reraa17.R
import androidx.core.os.bundleOf
import o.ClassResolver as ClassLookup
import o.DecodeState as BlockCipher
import o.DecodeState as LoopCounter
import o.EncryptedBatchReaderWriter as AccountPasswordPresenter
import o.MismatchReport as IntegrityMismatch
import o.PasswordLoginContract as AccountPasswordContract
import shared.AppConfig

/**
 * Implements the password page's View contract on top of ActivationPageFragment. The lifecycle
 * order matters: onCreate builds the presenter, onCreateView binds the views and then calls
 * onViewReady, onStart attaches the listeners, and onDestroyView detaches them. Any presenter
 * callback that touches passwordTextInput or forgotPasswordTextView must therefore arrive after
 * onCreateView has set those lateinit fields.
 */
class ActivationAccountPasswordFragment : ActivationPageFragment(), AccountPasswordContract.View {

    companion object {
        /**
         * Bundle key used both to read the email in onCreate and to hand the email on to the
         * recovery fragment, so both sides must keep using this one constant.
         */
        const val USER_EMAIL_ARG = "user_email"

        /**
         * Step table read by decodeExtraName. Each entry it reads shifts the running byte value,
         * so changing one entry changes that character and every character decoded after it.
         * Entries 19 and 44 also serve as start, size and seed arguments in the last onCreate
         * check.
         */
        @JvmField
        val EXTRA_NAME_TABLE = byteArrayOf()

        @JvmField
        val EXTRA_NAME_SEED = 191

        /**
         * Step table for decodeName and also the source of many of its seeds, sizes and starts, at
         * indices 9, 11, 15, 17, 30, 62, 63 and 106. Editing one of those entries changes both the
         * name being built and where in the table the walk begins.
         */
        @JvmField
        val NAME_TABLE = byteArrayOf()

        /**
         * Feeds decodeName arguments in onCreate. NAME_SEED or 6 is 30, 30 and 0x28 is 8, and
         * NAME_SEED + 4 is 28. A size of 28 makes decodeName produce 33 - 28 = 5 bytes.
         */
        @JvmField
        val NAME_SEED = 24

        /**
         * Step table for decodeClassName. Its entries 7, 9, 25 and 32 are also passed in as that
         * function's size, seed and start, so the table drives both the output length and the
         * walk.
         */
        private var classNameTable = byteArrayOf()

        @JvmField
        val CLASS_NAME_SEED = 203

        @JvmField
        val WATCHER_NAME_TABLE = byteArrayOf()

        /**
         * With seed and size both 0, decodeWatcherName starts its value at 73 - 0 * 8 = 73 and
         * yields 0 + 20 = 20 bytes. The text watcher uses this call for its timestamp field name.
         */
        @JvmField
        val WATCHER_NAME_SEED = 0

        /**
         * Read by decodeWatcherClassName. Its entry 5 also supplies the seed, start and size
         * arguments that the text watcher passes into that function.
         */
        private var watcherClassNameTable = byteArrayOf()

        @JvmField
        val WATCHER_CLASS_NAME_SEED = 194

        /**
         * Combined with a fixed constant in decodeWatcherChars to form the multiplier for each
         * position's mask. It is a var, so reassigning it changes every later decode.
         */
        private var watcherCharKey = 3351075913996006482L

        /**
         * Encoded source for decodeWatcherChars. Each call reads it from offset up to offset +
         * length - 1, so that range must lie inside the array.
         */
        private var watcherChars = charArrayOf()

        /**
         * Masked round keys for decipher, filled by initCipherKey. decipher unmasks a fresh copy
         * on every call and never writes back, so the stored array stays masked.
         */
        private var cipherKey: IntArray? = null

        /**
         * Runs once, when the companion is first used, so cipherKey is set before any onCreate
         * reaches decipher. decipher dereferences the keys with !! and would throw if they were
         * still null.
         */
        init {
            initCipherKey()
        }

        private fun initCipherKey() {
            cipherKey = intArrayOf()
        }

        /**
         * Maps a float to 1, 0 or -1. NaN fails both comparisons and gives -1, while -0.0f equals
         * 0.0f and gives 0. The checks add this to constants; for example,
         * signOf(PointF.length(0f, 0f)) is 0 because the length of (0, 0) is 0.
         */
        private fun signOf(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        /**
         * Double counterpart of the float signOf, with the same results: 1 for positive values, 0
         * for either zero, and -1 for negative values and NaN.
         */
        private fun signOf(value: Double): Int = if (value > 0.0) 1 else if (value == 0.0) 0 else -1

        /**
         * Turns an array of ints into a string through a 16-round Feistel network keyed by the
         * unmasked cipherKey. It handles two ints per 64-bit block, writes four chars per block,
         * and stores the first length chars in out[0]. Every onCreate check gets its timer and
         * context class and method names from this routine.
         */
        private fun decipher(length: Int, input: IntArray, out: Array<Any?>) {
            val cipher = BlockCipher()
            val block = CharArray(4)
            // Twice as many chars as input ints, because each int is split into a high and a low
            // 16-bit char.
            val output = CharArray(input.size shl 1)
            var keys = cipherKey
            if (keys != null) {
                val size = keys.size
                val unmasked = IntArray(size)
                for (i in 0 until size) {
                    // Unmasks each key by XOR with a fixed 64-bit constant, then keeps the low 32
                    // bits. Because XOR undoes itself, the same constant would mask the keys
                    // again.
                    unmasked[i] = (keys[i].toLong() xor 0x37b0d591347c54c2L).toInt()
                }
                keys = unmasked
            }
            // Works on a clone, so the key reordering done by reverseKeys stays local to this
            // call.
            val roundKeys = keys!!.clone()
            cipher.position = 0
            // Reads input[position + 1] on every pass, so the input length must be even or the
            // last block runs past the end.
            while (cipher.position < input.size) {
                // Splits the two ints into four 16-bit chars and joins them back into left and
                // right. For example, 0x00410042 becomes chars 0x0041 and 0x0042, and (0x41 shl
                // 16) + 0x42 rebuilds the same int.
                block[0] = (input[cipher.position] shr 16).toChar()
                block[1] = input[cipher.position].toChar()
                block[2] = (input[cipher.position + 1] shr 16).toChar()
                block[3] = input[cipher.position + 1].toChar()
                cipher.left = (block[0].code shl 16) + block[1].code
                cipher.right = (block[2].code shl 16) + block[3].code
                // Called once before the rounds and again after them, so the calls come in matched
                // pairs around every block.
                BlockCipher.reverseKeys(roundKeys)
                // Each round XORs left with round key 0 to 15 in turn, mixes feistel(left) into
                // right, and swaps the halves.
                for (round in 0 until 16) {
                    cipher.left = cipher.left xor roundKeys[round]
                    cipher.right = BlockCipher.feistel(cipher.left) xor cipher.right
                    val swap = cipher.left
                    cipher.left = cipher.right
                    cipher.right = swap
                }
                // Undoes the last round's swap, then whitens with keys 16 and 17, so the key array
                // needs at least 18 entries.
                val swap = cipher.left
                cipher.left = cipher.right
                cipher.right = swap
                cipher.right = cipher.right xor roundKeys[16]
                cipher.left = cipher.left xor roundKeys[17]
                block[0] = (cipher.left ushr 16).toChar()
                block[1] = cipher.left.toChar()
                block[2] = (cipher.right ushr 16).toChar()
                block[3] = cipher.right.toChar()
                BlockCipher.reverseKeys(roundKeys)
                // The output index is position times two, since position counts ints and each int
                // gives two chars. For example, position 2 fills chars 4 to 7.
                output[cipher.position shl 1] = block[0]
                output[(cipher.position shl 1) + 1] = block[1]
                output[(cipher.position shl 1) + 2] = block[2]
                output[(cipher.position shl 1) + 3] = block[3]
                cipher.position += 2
            }
            // Only the first length chars are kept, which drops any trailing chars of the last
            // block. For example, 12 input ints give 24 chars, and a length of 22 keeps 22 of
            // them.
            out[0] = String(output, 0, length)
        }

        /**
         * Builds a name of 33 - size bytes. The first byte is seed + 65, and each later byte is
         * the previous value plus 2 minus the next NAME_TABLE entry, reading from start + 4
         * onward. For size 28 the result has 5 bytes and reads entries start + 4 to start + 7.
         * Only the low 8 bits of each value are kept, and ISO-8859-1 maps each byte to the char
         * with the same code.
         */
        private fun decodeName(start: Byte, seed: Int, size: Int): String {
            val table = NAME_TABLE
            val length = 33 - size
            var value = seed + 65
            var index = start + 4
            val bytes = ByteArray(length)
            val last = length - 1
            var position: Int
            if (table == null) {
                var next = index
                next++
                value = index + -last + 2
                position = 0
                index = next
            } else {
                position = 0
            }
            while (true) {
                // Writes the byte before testing for the end, so length must be at least 1. The
                // table is read only between bytes, which makes length - 1 reads in total.
                bytes[position] = value.toByte()
                val following = position + 1
                if (position == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val step = table[index]
                index++
                position = following
                value = value + -step + 2
            }
        }

        /**
         * Works like decodeName, with a length of 25 - size * 5, a start value of 111 - seed * 38,
         * and a step of minus the entry minus 4. The index is incremented before each read, so the
         * first entry used is start + 5. For example, size 2 gives 15 bytes and reads entries
         * start + 5 to start + 18.
         */
        private fun decodeExtraName(size: Int, seed: Int, start: Byte): String {
            var index = start + 4
            val table = EXTRA_NAME_TABLE
            val length = 25 - size * 5
            var value = 111 - seed * 38
            val bytes = ByteArray(length)
            var position: Int
            if (table == null) {
                position = 0
                value = value + -length - 4
            } else {
                position = 0
            }
            while (true) {
                val next = position + 1
                // bytes[0] is written before the end test, so size must stay below 5 to keep the
                // length at 1 or more.
                bytes[position] = value.toByte()
                if (next == length) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                index++
                val step = table[index]
                position = next
                value = value + -step - 4
            }
        }

        /**
         * Builds a name of size * 7 + 16 bytes, starting at 106 - seed and adding each table entry
         * minus 4. The result goes into out[0] instead of being returned. The index moves before
         * the end test, so the first entry read is start + 5. For example, size 1 gives 23 bytes.
         */
        private fun decodeClassName(size: Byte, seed: Byte, start: Byte, out: Array<Any?>) {
            var value = 106 - seed
            val table = classNameTable
            var index = start + 4
            val length = size * 7 + 16
            val bytes = ByteArray(length)
            val last = length - 1
            var position: Int
            if (table == null) {
                value = value + index - 4
                position = 0
            } else {
                position = 0
            }
            while (true) {
                bytes[position] = value.toByte()
                index++
                if (position == last) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                position++
                value = value + table[index] - 4
            }
        }

        /**
         * Decodes length chars of watcherChars from offset. For position i, it takes the low 16
         * bits of the source char XOR a constant, XORs that with i times (the constant XOR
         * watcherCharKey), XORs the result with key, and keeps the low 16 bits. At i = 0 the
         * multiplier term is 0, so only the constant and key apply. LoopCounter is the same class
         * as BlockCipher, imported under another alias and used here only for its value field.
         */
        private fun decodeWatcherChars(length: Int, offset: Int, key: Char, out: Array<Any?>) {
            val counter = LoopCounter()
            val values = LongArray(length)
            counter.value = 0
            while (counter.value < length) {
                // toInt().toChar() drops everything above 16 bits before the position and key
                // terms are applied. The later toInt().toChar() then truncates the combined value
                // to a char again.
                values[counter.value] = (watcherChars[counter.value + offset].code.toLong() xor 0x4a5514bc3e616ecL)
                    .toInt().toChar().code.toLong() xor
                    (counter.value * (0x4a5514bc3e616ecL xor watcherCharKey)) xor key.code.toLong()
                counter.value++
            }
            val chars = CharArray(length)
            counter.value = 0
            while (counter.value < length) {
                chars[counter.value] = values[counter.value].toInt().toChar()
                counter.value++
            }
            out[0] = String(chars)
        }

        /**
         * Builds a name of size + 20 bytes, starting at 73 - seed * 8 and adding 2 minus each
         * WATCHER_NAME_TABLE entry. The first entry read is start + 5 because the index moves
         * before the end test.
         */
        private fun decodeWatcherName(seed: Int, size: Int, start: Short): String {
            val table = WATCHER_NAME_TABLE
            var index = start + 4
            var value = 73 - seed * 8
            val length = size + 20
            val bytes = ByteArray(length)
            val last = length - 1
            var position: Int
            if (table == null) {
                value = index + -value + 2
                position = 0
            } else {
                position = 0
            }
            while (true) {
                bytes[position] = value.toByte()
                index++
                if (position == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                position++
                value = value + -table[index] + 2
            }
        }

        /**
         * Builds a name of 16 - size * 3 bytes, starting at 106 - seed and adding 2 minus each
         * table entry from start + 5 onward. The result goes into out[0]. Position starts at -1
         * and is incremented before each write, so the first byte lands at index 0. For example,
         * size 1 gives 13 bytes.
         */
        private fun decodeWatcherClassName(seed: Byte, start: Byte, size: Short, out: Array<Any?>) {
            var index = start + 4
            var value = 106 - seed
            val table = watcherClassNameTable
            val length = 16 - size * 3
            val bytes = ByteArray(length)
            var position = -1
            val last = length - 1
            if (table == null) {
                value = value - index + 2
                position = -1
            }
            while (true) {
                position++
                bytes[position] = value.toByte()
                if (position == last) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                index++
                value = value - table[index] + 2
            }
        }
    }

    /**
     * Bound in onCreateView. onStart attaches the text watcher to its inner EditText, and
     * onDestroyView detaches it again.
     */
    private lateinit var passwordTextInput: TextInputLayout
    private lateinit var forgotPasswordTextView: TextView
    /**
     * Created in onCreate. onTextChanged and onCreateView both call it, so both depend on onCreate
     * having completed first.
     */
    private lateinit var presenter: AccountPasswordContract.Presenter
    /**
     * Email from the fragment arguments, or an empty string when the argument is missing. It is
     * passed to the presenter once.
     */
    private lateinit var email: String

    /**
     * A single instance per fragment, so initListeners and onDestroyView remove exactly the
     * watcher they added and never stack duplicates.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            // Runtime integrity check: reuse the stored result while its timestamp is fresh, otherwise recompute it
            val state: Array<Any?>
            // A stored timestamp of -1 marks the result as never computed. Otherwise the result
            // counts as fresh while the stored value plus 2036 is at least the timer's current
            // value. For example, a stored 1000 against a timer value of 3000 gives 3036 >= 3000,
            // so the stored state is reused.
            val cached = try {
                val stateClass = ClassLookup.resolve(
                    106 - Drawable.resolveOpacity(0, 0),
                    (1 - android.os.Process.getElapsedCpuTime().compareTo(0L)).toChar(),
                    signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f)) + 24
                ) as Class<*>
                val key = WATCHER_NAME_SEED.toByte()
                val checkedAt = stateClass.getField(
                    decodeWatcherName(key.toInt(), key.toInt(), WATCHER_NAME_TABLE[10].toShort())
                ).getLong(null)
                if (checkedAt == -1L) {
                    false
                } else {
                    val timerClassOut = arrayOfNulls<Any>(1)
                    decodeWatcherChars(
                        -16777194 - Color.rgb(0, 0, 0),
                        1 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
                        signOf(TypedValue.complexToFloat(0)).toChar(),
                        timerClassOut
                    )
                    val timerClass = Class.forName(timerClassOut[0] as String)
                    val timerMethodOut = arrayOfNulls<Any>(1)
                    decodeWatcherChars(
                        15 - (ViewConfiguration.getTapTimeout() shr 16),
                        Color.rgb(0, 0, 0) + 16777238,
                        (43787 - signOf(AudioTrack.getMaxVolume())).toChar(),
                        timerMethodOut
                    )
                    checkedAt + 2036L >= (timerClass.getDeclaredMethod(timerMethodOut[0] as String).invoke(null) as Long)
                }
            } catch (e: Exception) {
                // Any reflection or cast failure in the freshness test is raised as a
                // RuntimeException with no message, so the edit callback fails instead of skipping
                // the check.
                throw RuntimeException()
            }
            if (cached) {
                val stateClass = ClassLookup.resolve(
                    signOf(PointF.length(0.0f, 0.0f)) + 106,
                    View.resolveSizeAndState(0, 0, 0).toChar(),
                    24 - Drawable.resolveOpacity(0, 0)
                ) as Class<*>
                // The key, start and size computed here must match the ones used when the state is
                // stored below. Otherwise the cached branch would read a different field from the
                // one the rebuild writes.
                val key = (-WATCHER_NAME_TABLE[10]).toByte()
                val start = (key.toInt() or 0xc).toByte()
                state = stateClass.getField(
                    decodeWatcherName(key.toInt(), start.toInt(), (start + 5).toByte().toShort())
                ).get(null) as Array<Any?>
            } else {
                // Rebuilds the check value by calling a static method, found by decoded names,
                // with this. Inside the anonymous watcher, this is the TextWatcher object, not the
                // fragment.
                val checkValue = try {
                    val seed = (watcherClassNameTable[5] - 1).toByte()
                    val size = (watcherClassNameTable[5] - 1).toByte()
                    val classOut = arrayOfNulls<Any>(1)
                    decodeWatcherClassName(seed, (seed.toInt() or 0xe).toByte(), size.toShort(), classOut)
                    val hashClass = Class.forName(classOut[0] as String)
                    val methodSeed = watcherClassNameTable[5]
                    val methodStart = (-methodSeed).toByte()
                    val methodOut = arrayOfNulls<Any>(1)
                    decodeWatcherClassName(methodSeed, methodStart, (methodStart + 1).toByte().toShort(), methodOut)
                    hashClass.getMethod(methodOut[0] as String, Any::class.java).invoke(null, this) as Int
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown by the target in
                    // InvocationTargetException. Rethrowing the cause surfaces the original error,
                    // and anything without a cause is rethrown as is.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                state = try {
                    (ClassLookup.resolve(
                        106 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                        ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar(),
                        24 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                    ) as Class<*>).getMethod(
                        decodeWatcherName(
                            (-WATCHER_NAME_TABLE[10]).toByte().toInt(),
                            WATCHER_NAME_TABLE[31].toInt(),
                            WATCHER_NAME_TABLE[69].toShort()
                        ),
                        Int::class.java
                    ).invoke(null, checkValue) as Array<Any?>
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val stateClass = ClassLookup.resolve(
                    (ViewConfiguration.getPressedStateDuration() shr 16) + 106,
                    (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                    TextUtils.indexOf("", "") + 24
                ) as Class<*>
                val key = (-WATCHER_NAME_TABLE[10]).toByte()
                val start = (key.toInt() or 0xc).toByte()
                // The state is stored before the timestamp. If the timer lookup below fails, the
                // new state stays stored but the timestamp is not refreshed, so the next edit
                // rebuilds it again.
                stateClass.getField(
                    decodeWatcherName(key.toInt(), start.toInt(), (start + 5).toByte().toShort())
                ).set(null, state)
                val now = try {
                    val timerClassOut = arrayOfNulls<Any>(1)
                    decodeWatcherChars(
                        23 - android.os.Process.getElapsedCpuTime().compareTo(0L),
                        ViewConfiguration.getMaximumDrawingCacheSize() shr 24,
                        Drawable.resolveOpacity(0, 0).toChar(),
                        timerClassOut
                    )
                    val timerClass = Class.forName(timerClassOut[0] as String)
                    val timerMethodOut = arrayOfNulls<Any>(1)
                    decodeWatcherChars(
                        (ViewConfiguration.getPressedStateDuration() shr 16) + 15,
                        22 - Gravity.getAbsoluteGravity(0, 0),
                        (signOf(CdmaCellLocation.convertQuartSecToDecDegrees(0)) + 43786).toChar(),
                        timerMethodOut
                    )
                    timerClass.getDeclaredMethod(timerMethodOut[0] as String).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val timeClass = ClassLookup.resolve(
                    TextUtils.indexOf("", "", 0) + 106,
                    ExpandableListView.getPackedPositionGroup(0L).toChar(),
                    TextUtils.getOffsetAfter("", 0) + 24
                ) as Class<*>
                val timeKey = WATCHER_NAME_SEED.toByte()
                // Stored under the same decoded name that the freshness test reads, so the next
                // edit within the window takes the cached branch.
                timeClass.getField(
                    decodeWatcherName(timeKey.toInt(), timeKey.toInt(), WATCHER_NAME_TABLE[10].toShort())
                ).set(null, now)
            }
            // Slot 1 holds the expected value and slot 0 the observed one. The branch below runs
            // only when they differ.
            val expected = (state[1] as IntArray)[0]
            val actual = (state[0] as IntArray)[0]
            if (actual != expected) {
                ArrayList<String?>().add(state[2] as String?)
                throw RuntimeException(actual.toString())
            }
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

        // Android calls onTextChanged before afterTextChanged, so the presenter hears about each
        // change before the integrity check runs for that edit.
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            presenter.onPasswordChanged()
        }
    }

    /**
     * Runs five integrity checks, each with its own freshness window, before super.onCreate, and
     * only then reads the arguments and builds the presenter. An exception thrown by any check
     * therefore stops onCreate before a presenter exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Decodes the timer class and method names once, and every check below reuses them.
        // Color.argb(0, 0, 0, 0) is 0, so the first length is 22.
        val timerClassOut = arrayOfNulls<Any>(1)
        decipher(22 - Color.argb(0, 0, 0, 0), intArrayOf(), timerClassOut)
        val timerClassName = timerClassOut[0] as String
        val timerMethodOut = arrayOfNulls<Any>(1)
        decipher(15 - (android.os.Process.myPid() shr 22), intArrayOf(), timerMethodOut)
        val timerMethodName = timerMethodOut[0] as String

        // Runtime integrity checks: each one reuses its stored result while the timestamp is fresh,
        // otherwise it recomputes the result and stores it with a new timestamp
        val firstCached = try {
            val stateClass = ClassLookup.resolve(
                69 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
                (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar(),
                3 - (android.os.Process.myPid() shr 22)
            ) as Class<*>
            val key = (-NAME_TABLE[62]).toByte()
            val checkedAt = stateClass.getField(
                decodeName(key, (key + 5).toByte().toInt(), (NAME_SEED + 4).toByte().toInt())
            ).getLong(null)
            // The same freshness rule as in the text watcher, but with a window of 1910. A stored
            // -1 always forces a rebuild.
            checkedAt != -1L && checkedAt + 1910L >=
                (Class.forName(timerClassName).getDeclaredMethod(timerMethodName).invoke(null) as Long)
        } catch (e: Exception) {
            throw RuntimeException()
        }
        val firstState: Array<Any?>
        if (firstCached) {
            val stateClass = ClassLookup.resolve(
                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 68,
                Drawable.resolveOpacity(0, 0).toChar(),
                2 - ExpandableListView.getPackedPositionChild(0L)
            ) as Class<*>
            // NAME_SEED or 6 is 30, and 30 and 0x28 is 8. The store below uses the same
            // derivation, so load and store hit the same field name.
            val key = (NAME_SEED or 6).toByte()
            firstState = stateClass.getField(
                decodeName(key, (key.toInt() and 0x28).toByte().toInt(), NAME_TABLE[15].toInt())
            ).get(null) as Array<Any?>
        } else {
            // Builds an instance through the resolved class's no-argument constructor, then passes
            // it to the hash method looked up next.
            val instance = try {
                (ClassLookup.resolve(
                    KeyEvent.keyCodeFromString("") + 148,
                    (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                    ExpandableListView.getPackedPositionGroup(0L) + 19
                ) as Class<*>).getDeclaredConstructor().newInstance()
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            val checkValue = try {
                (ClassLookup.resolve(
                    TextUtils.getCapsMode("", 0, 0) + 68,
                    TextUtils.getCapsMode("", 0, 0).toChar(),
                    TextUtils.getCapsMode("", 0, 0) + 3
                ) as Class<*>).getMethod(
                    decodeName(53, NAME_TABLE[9].toInt(), NAME_TABLE[63].toInt()),
                    ClassLookup.resolve(
                        View.resolveSizeAndState(0, 0, 0) + 71,
                        (1383 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar(),
                        AndroidCharacter.getMirror('0').code - 13
                    ) as Class<*>
                ).invoke(null, instance) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // This state is built locally, with 0 in slot 0 and the check value in slot 1, and has
            // no slot 2. It passes only when the check value is 0, since then 0 equals 0.
            firstState = arrayOf<Any?>(IntArray(1), IntArray(1))
            (firstState[0] as IntArray)[0] = 0
            (firstState[1] as IntArray)[0] = checkValue
            val stateClass = ClassLookup.resolve(
                MotionEvent.axisFromString("") + 69,
                (-1 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)).toChar(),
                3 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
            ) as Class<*>
            val key = (NAME_SEED or 6).toByte()
            // The state is stored first and the timestamp second, matching the order used by every
            // other check.
            stateClass.getField(
                decodeName(key, (key.toInt() and 0x28).toByte().toInt(), NAME_TABLE[15].toInt())
            ).set(null, firstState)
            val now = try {
                Class.forName(timerClassName).getDeclaredMethod(timerMethodName).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val timeClass = ClassLookup.resolve(
                68 - KeyEvent.normalizeMetaState(0),
                (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 3
            ) as Class<*>
            val timeKey = (-NAME_TABLE[62]).toByte()
            timeClass.getField(
                decodeName(timeKey, (timeKey + 5).toByte().toInt(), (NAME_SEED + 4).toByte().toInt())
            ).set(null, now)
        }
        val firstExpected = (firstState[1] as IntArray)[0]
        val firstActual = (firstState[0] as IntArray)[0]
        if (firstActual != firstExpected) {
            IntegrityMismatch(firstActual, firstExpected, 4096)
            Toast.makeText(null, firstActual + (null as Int?)!!, 1).show()
        }

        // The labeled run block lets return@contextCheck leave only this check and carry on with
        // the ones after it. The freshness window here is 1959.
        run contextCheck@{
            val cached = try {
                val checkedAt = (ClassLookup.resolve(
                    106 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                    View.MeasureSpec.getMode(0).toChar(),
                    -16777192 - Color.rgb(0, 0, 0)
                ) as Class<*>).getField(
                    decodeName(NAME_TABLE[17], NAME_TABLE[11].toInt(), NAME_TABLE[30].toInt())
                ).getLong(null)
                checkedAt != -1L && checkedAt + 1959L >=
                    (Class.forName(timerClassName).getDeclaredMethod(timerMethodName).invoke(null) as Long)
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val state: Array<Any?>
            if (cached) {
                val stateClass = ClassLookup.resolve(
                    106 - Color.alpha(0),
                    KeyEvent.keyCodeFromString("").toChar(),
                    25 - SystemClock.uptimeMillis().compareTo(0L)
                ) as Class<*>
                state = stateClass.getField(
                    decodeName(53, NAME_TABLE[9].toInt(), NAME_TABLE[63].toInt())
                ).get(null) as Array<Any?>
            } else {
                val contextClassOut = arrayOfNulls<Any>(1)
                decipher(android.os.Process.getGidForName("") + 27, intArrayOf(), contextClassOut)
                val contextClass = Class.forName(contextClassOut[0] as String)
                val contextMethodOut = arrayOfNulls<Any>(1)
                decipher(18 - (ViewConfiguration.getPressedStateDuration() shr 16), intArrayOf(), contextMethodOut)
                // When no context object is returned, or its applicationContext is null, this
                // check is skipped. It writes no state and no timestamp, so the next onCreate
                // tries the rebuild again.
                var context = contextClass.getMethod(contextMethodOut[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                if (context == null) {
                    return@contextCheck
                }
                // Here this is the fragment itself, unlike the call made from inside the text
                // watcher.
                val checkValue = try {
                    val seed = classNameTable[25]
                    val classOut = arrayOfNulls<Any>(1)
                    decodeClassName(seed, seed, (seed.toInt() or 0x24).toByte(), classOut)
                    val hashClass = Class.forName(classOut[0] as String)
                    val methodSize = classNameTable[25]
                    val methodSeed = classNameTable[7]
                    val methodOut = arrayOfNulls<Any>(1)
                    decodeClassName(methodSize, methodSeed, (methodSeed.toInt() or 0x14).toByte(), methodOut)
                    hashClass.getMethod(methodOut[0] as String, Any::class.java).invoke(null, this) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                state = try {
                    val stateClass = ClassLookup.resolve(
                        MotionEvent.axisFromString("") + 107,
                        signOf(TypedValue.complexToFloat(0)).toChar(),
                        (android.os.Process.myTid() shr 22) + 24
                    ) as Class<*>
                    val key = (NAME_SEED or 6).toByte()
                    // The rebuilt state comes from a static method taking (Context, Int), and the
                    // application context is passed in.
                    stateClass.getMethod(
                        decodeName(key, (key.toInt() and 0x28).toByte().toInt(), NAME_TABLE[15].toInt()),
                        Context::class.java,
                        Int::class.java
                    ).invoke(null, context, checkValue) as Array<Any?>
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val stateClass = ClassLookup.resolve(
                    (ViewConfiguration.getScrollDefaultDelay() shr 16) + 106,
                    View.resolveSizeAndState(0, 0, 0).toChar(),
                    24 - (ViewConfiguration.getScrollBarSize() shr 8)
                ) as Class<*>
                stateClass.getField(
                    decodeName(53, NAME_TABLE[9].toInt(), NAME_TABLE[63].toInt())
                ).set(null, state)
                val now = try {
                    Class.forName(timerClassName).getDeclaredMethod(timerMethodName).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val timeClass = ClassLookup.resolve(
                    106 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                    (1 - signOf(ViewConfiguration.getScrollFriction())).toChar(),
                    KeyEvent.getDeadChar(0, 0) + 24
                ) as Class<*>
                timeClass.getField(
                    decodeName(NAME_TABLE[17], NAME_TABLE[11].toInt(), NAME_TABLE[30].toInt())
                ).set(null, now)
            }
            // Compares the observed value in slot 0 with the expected value in slot 1 of the state
            // returned for this check.
            val expected = (state[1] as IntArray)[0]
            val actual = (state[0] as IntArray)[0]
            if (actual != expected) {
                IntegrityMismatch(actual, expected, 512)
                throw RuntimeException(actual.toString())
            }
        }

        // A second context-based check, with a freshness window of 2045. It skips in the same way
        // when no application context is available.
        run contextCheck@{
            val cached = try {
                val stateClass = ClassLookup.resolve(
                    View.getDefaultSize(0, 0) + 106,
                    KeyEvent.getDeadChar(0, 0).toChar(),
                    SystemClock.uptimeMillis().compareTo(0L) + 23
                ) as Class<*>
                val key = (-NAME_TABLE[62]).toByte()
                val checkedAt = stateClass.getField(
                    decodeName(key, (key + 5).toByte().toInt(), (NAME_SEED + 4).toByte().toInt())
                ).getLong(null)
                checkedAt != -1L && checkedAt + 2045L >=
                    (Class.forName(timerClassName).getDeclaredMethod(timerMethodName).invoke(null) as Long)
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val state: Array<Any?>
            if (cached) {
                val stateClass = ClassLookup.resolve(
                    Color.rgb(0, 0, 0) + 16777322,
                    (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 24
                ) as Class<*>
                state = stateClass.getField(
                    decodeName(
                        NAME_TABLE[9],
                        (-NAME_TABLE[62]).toByte().toInt(),
                        (-NAME_TABLE[106]).toByte().toInt()
                    )
                ).get(null) as Array<Any?>
            } else {
                val contextClassOut = arrayOfNulls<Any>(1)
                decipher(signOf(PointF.length(0.0f, 0.0f)) + 26, intArrayOf(), contextClassOut)
                val contextClass = Class.forName(contextClassOut[0] as String)
                val contextMethodOut = arrayOfNulls<Any>(1)
                decipher(18 - (ViewConfiguration.getTapTimeout() shr 16), intArrayOf(), contextMethodOut)
                var context = contextClass.getMethod(contextMethodOut[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                if (context == null) {
                    return@contextCheck
                }
                val checkValue = try {
                    val seed = classNameTable[25]
                    val classOut = arrayOfNulls<Any>(1)
                    decodeClassName(seed, seed, (seed.toInt() or 0x24).toByte(), classOut)
                    val hashClass = Class.forName(classOut[0] as String)
                    val methodSize = classNameTable[25]
                    val methodSeed = classNameTable[7]
                    val methodOut = arrayOfNulls<Any>(1)
                    decodeClassName(methodSize, methodSeed, (methodSeed.toInt() or 0x14).toByte(), methodOut)
                    hashClass.getMethod(methodOut[0] as String, Any::class.java).invoke(null, this) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Same (Context, Int) call shape as the previous check, but the method name comes
                // from different NAME_TABLE entries.
                state = try {
                    (ClassLookup.resolve(
                        105 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L),
                        (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                        24 - KeyEvent.keyCodeFromString("")
                    ) as Class<*>).getMethod(
                        decodeName(NAME_TABLE[17], NAME_TABLE[11].toInt(), NAME_TABLE[30].toInt()),
                        Context::class.java,
                        Int::class.java
                    ).invoke(null, context, checkValue) as Array<Any?>
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val stateClass = ClassLookup.resolve(
                    105 - TextUtils.indexOf("", '0', 0),
                    View.resolveSizeAndState(0, 0, 0).toChar(),
                    23 - TextUtils.lastIndexOf("", '0')
                ) as Class<*>
                stateClass.getField(
                    decodeName(
                        NAME_TABLE[9],
                        (-NAME_TABLE[62]).toByte().toInt(),
                        (-NAME_TABLE[106]).toByte().toInt()
                    )
                ).set(null, state)
                val now = try {
                    Class.forName(timerClassName).getDeclaredMethod(timerMethodName).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val timeClass = ClassLookup.resolve(
                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 106,
                    TextUtils.indexOf("", "", 0, 0).toChar(),
                    (ViewConfiguration.getKeyRepeatDelay() shr 16) + 24
                ) as Class<*>
                val timeKey = (-NAME_TABLE[62]).toByte()
                timeClass.getField(
                    decodeName(timeKey, (timeKey + 5).toByte().toInt(), (NAME_SEED + 4).toByte().toInt())
                ).set(null, now)
            }
            val expected = (state[1] as IntArray)[0]
            val actual = (state[0] as IntArray)[0]
            if (actual != expected) {
                IntegrityMismatch(actual, expected, 4)
                val values = IntArray(actual)
                val last = actual - 1
                values[last] = 1
                Toast.makeText(null, values[actual * last % 2 - 1], 1).show()
            }
        }

        // Context-free check with a freshness window of 1934. Its rebuild passes only the check
        // value to a static (Int) method.
        val thirdCached = try {
            val stateClass = ClassLookup.resolve(
                signOf(ViewConfiguration.getScrollFriction()) + 105,
                (android.os.Process.myPid() shr 22).toChar(),
                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 24
            ) as Class<*>
            val key = (NAME_SEED or 6).toByte()
            val checkedAt = stateClass.getField(
                decodeName(key, (key.toInt() and 0x28).toByte().toInt(), NAME_TABLE[15].toInt())
            ).getLong(null)
            checkedAt != -1L && checkedAt + 1934L >=
                (Class.forName(timerClassName).getDeclaredMethod(timerMethodName).invoke(null) as Long)
        } catch (e: Exception) {
            throw RuntimeException()
        }
        val thirdState: Array<Any?>
        if (thirdCached) {
            val stateClass = ClassLookup.resolve(
                TextUtils.indexOf("", '0', 0) + 107,
                TextUtils.getCapsMode("", 0, 0).toChar(),
                24 - TextUtils.indexOf("", "")
            ) as Class<*>
            val key = NAME_TABLE[9]
            // decodeName is called with start 83 and with both seed and size taken from
            // NAME_TABLE[9]. The store below repeats the same call.
            thirdState = stateClass.getField(decodeName(83, key.toInt(), key.toInt())).get(null) as Array<Any?>
        } else {
            val checkValue = try {
                val seed = classNameTable[25]
                val classOut = arrayOfNulls<Any>(1)
                decodeClassName(seed, seed, (seed.toInt() or 0x24).toByte(), classOut)
                val hashClass = Class.forName(classOut[0] as String)
                val methodSize = classNameTable[25]
                val methodSeed = classNameTable[7]
                val methodOut = arrayOfNulls<Any>(1)
                decodeClassName(methodSize, methodSeed, (methodSeed.toInt() or 0x14).toByte(), methodOut)
                hashClass.getMethod(methodOut[0] as String, Any::class.java).invoke(null, this) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            thirdState = try {
                (ClassLookup.resolve(
                    View.MeasureSpec.makeMeasureSpec(0, 0) + 106,
                    TextUtils.getOffsetBefore("", 0).toChar(),
                    android.os.Process.getGidForName("") + 25
                ) as Class<*>).getMethod(
                    decodeName(53, NAME_TABLE[9].toInt(), NAME_TABLE[63].toInt()),
                    Int::class.java
                ).invoke(null, checkValue) as Array<Any?>
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            val stateClass = ClassLookup.resolve(
                106 - Color.argb(0, 0, 0, 0),
                (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                24 - KeyEvent.normalizeMetaState(0)
            ) as Class<*>
            val key = NAME_TABLE[9]
            stateClass.getField(decodeName(83, key.toInt(), key.toInt())).set(null, thirdState)
            val now = try {
                Class.forName(timerClassName).getDeclaredMethod(timerMethodName).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val timeClass = ClassLookup.resolve(
                107 - signOf(ViewConfiguration.getScrollFriction()),
                Drawable.resolveOpacity(0, 0).toChar(),
                Color.rgb(0, 0, 0) + 16777240
            ) as Class<*>
            val timeKey = (NAME_SEED or 6).toByte()
            timeClass.getField(
                decodeName(timeKey, (timeKey.toInt() and 0x28).toByte().toInt(), NAME_TABLE[15].toInt())
            ).set(null, now)
        }
        val thirdExpected = (thirdState[1] as IntArray)[0]
        val thirdActual = (thirdState[0] as IntArray)[0]
        if (thirdActual != thirdExpected) {
            ArrayList<String?>().add(thirdState[2] as String?)
            Toast.makeText(null, thirdActual / ((thirdActual - 1) * thirdActual % 2), 0).show()
        }

        // The last context-based check, with a freshness window of 1927. Its rebuild calls a
        // three-parameter method.
        run contextCheck@{
            val cached = try {
                val checkedAt = (ClassLookup.resolve(
                    130 - signOf(CdmaCellLocation.convertQuartSecToDecDegrees(0)),
                    (10747 - TextUtils.lastIndexOf("", '0')).toChar(),
                    TextUtils.indexOf("", "", 0, 0) + 18
                ) as Class<*>).getField(
                    decodeName(
                        NAME_TABLE[9],
                        (-NAME_TABLE[62]).toByte().toInt(),
                        (-NAME_TABLE[106]).toByte().toInt()
                    )
                ).getLong(null)
                checkedAt != -1L && checkedAt + 1927L >=
                    (Class.forName(timerClassName).getDeclaredMethod(timerMethodName).invoke(null) as Long)
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val state: Array<Any?>
            if (cached) {
                val stateClass = ClassLookup.resolve(
                    130 - signOf(PointF.length(0.0f, 0.0f)),
                    (SystemClock.elapsedRealtimeNanos().compareTo(0L) + 10747).toChar(),
                    ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 17
                ) as Class<*>
                val key = (-NAME_TABLE[62]).toByte()
                state = stateClass.getField(
                    decodeName(key, (key + 5).toByte().toInt(), (NAME_SEED + 4).toByte().toInt())
                ).get(null) as Array<Any?>
            } else {
                val contextClassOut = arrayOfNulls<Any>(1)
                decipher((android.os.Process.myTid() shr 22) + 26, intArrayOf(), contextClassOut)
                val contextClass = Class.forName(contextClassOut[0] as String)
                val contextMethodOut = arrayOfNulls<Any>(1)
                decipher(android.os.Process.getElapsedCpuTime().compareTo(0L) + 17, intArrayOf(), contextMethodOut)
                var context = contextClass.getMethod(contextMethodOut[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                if (context == null) {
                    return@contextCheck
                }
                val checkValue = try {
                    val seed = classNameTable[25]
                    val classOut = arrayOfNulls<Any>(1)
                    decodeClassName(seed, seed, (seed.toInt() or 0x24).toByte(), classOut)
                    val hashClass = Class.forName(classOut[0] as String)
                    val methodSize = classNameTable[25]
                    val methodSeed = classNameTable[7]
                    val methodOut = arrayOfNulls<Any>(1)
                    decodeClassName(methodSize, methodSeed, (methodSeed.toInt() or 0x14).toByte(), methodOut)
                    hashClass.getMethod(methodOut[0] as String, Any::class.java).invoke(null, this) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                state = try {
                    // The size and seed are both EXTRA_NAME_TABLE[44] - 1, and the start is that
                    // value or 0x12, which together produce the target class name.
                    val size = (EXTRA_NAME_TABLE[44] - 1).toByte()
                    val seed = size
                    val targetClass = Class.forName(decodeExtraName(size.toInt(), seed.toInt(), (seed.toInt() or 0x12).toByte()))
                    val methodSize = EXTRA_NAME_TABLE[44]
                    val methodName = decodeExtraName(methodSize.toInt(), methodSize.toInt(), EXTRA_NAME_TABLE[19])
                    // The first parameter type is loaded by name rather than written as a class
                    // literal, and the last two are Int. getMethod has to match the declared
                    // signature exactly.
                    val parameterTypes = arrayOfNulls<Class<*>>(3)
                    val typeOut = arrayOfNulls<Any>(1)
                    decodeClassName(classNameTable[7], classNameTable[32], classNameTable[9], typeOut)
                    parameterTypes[0] = Class.forName(typeOut[0] as String)
                    parameterTypes[1] = Int::class.java
                    parameterTypes[2] = Int::class.java
                    // Invoked statically with the application context, the check value and the
                    // literal 4.
                    targetClass.getMethod(methodName, *parameterTypes).invoke(null, context, checkValue, 4) as Array<Any?>
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val stateClass = ClassLookup.resolve(
                    130 - (KeyEvent.getMaxKeyCode() shr 16),
                    (TextUtils.lastIndexOf("", '0', 0) + 10749).toChar(),
                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 18
                ) as Class<*>
                val key = (-NAME_TABLE[62]).toByte()
                stateClass.getField(
                    decodeName(key, (key + 5).toByte().toInt(), (NAME_SEED + 4).toByte().toInt())
                ).set(null, state)
                val now = try {
                    Class.forName(timerClassName).getDeclaredMethod(timerMethodName).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val timeClass = ClassLookup.resolve(
                    130 - TextUtils.getCapsMode("", 0, 0),
                    ((ViewConfiguration.getLongPressTimeout() shr 16) + 10748).toChar(),
                    signOf(TypedValue.complexToFloat(0)) + 18
                ) as Class<*>
                timeClass.getField(
                    decodeName(
                        NAME_TABLE[9],
                        (-NAME_TABLE[62]).toByte().toInt(),
                        (-NAME_TABLE[106]).toByte().toInt()
                    )
                ).set(null, now)
            }
            val expected = (state[1] as IntArray)[0]
            val actual = (state[0] as IntArray)[0]
            if (actual != expected) {
                // Before reacting to a mismatch, passes the state array to two static methods
                // looked up by literal names and collects what they return.
                val reports = ArrayList<Any?>()
                val firstReport = try {
                    (ClassLookup.resolve(
                        (ViewConfiguration.getTapTimeout() shr 16) + 1155,
                        (52714 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar(),
                        SystemClock.uptimeMillis().compareTo(0L) + 47
                    ) as Class<*>).getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java).invoke(null, state)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                reports.add(firstReport)
                val secondReport = try {
                    (ClassLookup.resolve(
                        ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 1155,
                        (Color.rgb(0, 0, 0) + 16829930).toChar(),
                        48 - KeyEvent.getDeadChar(0, 0)
                    ) as Class<*>).getMethod("IconCompatParcelizer", Array<Any>::class.java).invoke(null, state)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                reports.add(secondReport)
                val values = IntArray(actual)
                val last = actual - 1
                values[last] = 1
                Toast.makeText(null, values[actual * last % 2 - 1], 1).show()
            }
        }

        // The base fragment's onCreate runs only after every check above has finished without
        // throwing.
        super.onCreate(savedInstanceState)
        this.email = arguments?.getString(USER_EMAIL_ARG) ?: ""
        // Built with the deep link scheme, the email and this fragment as the view. The text
        // watcher and onCreateView rely on this lateinit being set.
        presenter = AccountPasswordPresenter(
            AppConfig.getDeepLinkScheme(),
            email,
            this
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.activation_account_login_password_fragment_layout, null)
        // Both input views must be bound before presenter.onViewReady below, in case the presenter
        // calls back into the display methods straight away.
        passwordTextInput = view.findViewById(R.id.passwordTextInput)
        forgotPasswordTextView = view.findViewById(R.id.forgotPasswordTextView)
        // The button and progress bar are handed to the base page, and later calls go through
        // getButton.
        setButton(view.findViewById(R.id.button))
        setProgressBar(view.findViewById(R.id.progressBar))
        presenter.onViewReady()
        return view
    }

    override fun onStart() {
        super.onStart()
        // Listeners are attached on every start, so initListeners must stay safe to call more than
        // once.
        initListeners()
        requestFocus()
    }

    /**
     * Focuses on the password input field
     */
    private fun requestFocus() {
        passwordTextInput.requestFocus()
    }

    private fun initListeners() {
        // Taps are forwarded only while isButtonEnabled is true, so the presenter never sees a
        // primary action from a disabled button.
        getButton().setOnClickListener({ view ->
            if (isButtonEnabled) {
                presenter.onPrimaryAction()
            }
        })
        // Removing before adding keeps exactly one registration across repeated onStart calls.
        passwordTextInput.editText?.removeTextChangedListener(textWatcher)
        passwordTextInput.editText?.addTextChangedListener(textWatcher)
        // The forgot-password link triggers the presenter's secondary action, which may lead to
        // showRecoverPasswordFragment.
        forgotPasswordTextView.setOnClickListener({ view -> presenter.onSecondaryAction() })
    }

    /**
     * Reads the field's live text on each call, with no copy kept by the fragment.
     */
    override fun getPasswordInputValue(): String {
        return passwordTextInput.editText?.text.toString()
    }

    /**
     * The hint text doubles as the content description of the inner EditText, so accessibility
     * services announce the same prompt.
     */
    override fun displayPasswordInputHint(passwordInputHint: String) {
        passwordTextInput.setHint(passwordInputHint)
        passwordTextInput.editText?.setContentDescription(passwordInputHint)
    }

    override fun displayForgotPasswordText(forgotPasswordText: String) {
        forgotPasswordTextView.text = forgotPasswordText
    }

    override fun showErrorOnPasswordInputField(errorMessage: String) {
        // Error display is switched on before the message is set, so the layout shows the new
        // error text.
        passwordTextInput.isErrorEnabled = true
        passwordTextInput.error = errorMessage
    }

    override fun hideForgotPasswordText() {
        forgotPasswordTextView.visibility = View.GONE
    }

    override fun showForgotPasswordText() {
        forgotPasswordTextView.visibility = View.VISIBLE
    }

    /**
     * Navigates to the recovery destination and passes the email under the same USER_EMAIL_ARG key
     * that this fragment reads.
     */
    override fun showRecoverPasswordFragment(email: String) {
        showFragment(
            R.id.to_fragment_password_recover,
            bundleOf(USER_EMAIL_ARG to email),
            true,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The watcher is removed before the text is cleared, so clearing the field neither
        // notifies the presenter nor runs the edit-time check. A null text leaves the field empty.
        passwordTextInput.editText?.removeTextChangedListener(textWatcher)
        passwordTextInput.editText?.setText(null)
        forgotPasswordTextView.setOnClickListener(null)
    }
}
