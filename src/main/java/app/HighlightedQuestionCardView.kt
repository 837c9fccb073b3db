/*
 * Shows a highlighted livestream question as a card that switches between an expanded view, with
 * avatar, name and question text, and a collapsed "answering now" label, animating each switch.
 * Every state change first runs a check through reflectively resolved static members. The check's
 * result array and a timestamp are kept in static fields and reused while the timestamp is recent.
 * When the two integers compared from that array differ, the method gathers two further values
 * from it and then throws instead of changing the layout. The decoding helpers in the companion
 * build the class, method and field names the check looks up from the companion's tables.
 */
package app

import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.Toast
import com.prirero.android.R
import com.prirero.android.databinding.ViewHighlightedQuestionCardBinding
import com.prirero.android.ui.livestream.model.Question

/**
 * A FrameLayout that hosts the inflated card layout as its only child; the card's expanded state
 * is not stored in a field but read back from the expand button's selected flag.
 */
class HighlightedQuestionCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with no parent and attachToRoot false, so the layout root is detached until init
     * adds it with explicit layout params; without that addView the card would stay empty.
     */
    private val binding =
        ViewHighlightedQuestionCardBinding.bind(
            LayoutInflater.from(context)
                .inflate(R.layout.view_highlighted_question_card, null, false)
        )

    /**
     * The three run blocks only group steps; their order matters because the click listeners need
     * the root to be attached and the binding ready.
     */
    init {
        run {
            binding.answeringNowText.text =
                Translations.getInstance().translate("qna.answering_now")
        }

        run {
            val params = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Width fills the parent and height wraps, so the horizontal centring only becomes
            // visible once the inner root is switched to WRAP_CONTENT in the collapsed state.
            params.gravity = Gravity.CENTER_HORIZONTAL

            addView(binding.root, params)
        }

        run {
            // Both listeners call applyState with no argument, so a tap on either toggles the card
            // rather than setting a fixed state.
            binding.root.setOnClickListener { onRootClick(this) }
            binding.expand.setOnClickListener { onExpandClick(this) }
        }
    }

    /**
     * Binds the question and forces the expanded state, so a newly shown question is expanded
     * regardless of the state the previous one was left in.
     */
    fun setQuestion(question: Question) {
        binding.participantImage.background =
            ParticipantAvatars.backgroundFor(question)


            // A null participant falls back to the translated anonymous label; any non-null value,
            // including an empty string, is shown as it is.
            binding.participantName.text =
                question.participant ?:
            Translations.getInstance().translate("qna.input.anonymous")


        binding.questionText.text = question.question

        applyState(true)
    }

    /**
     * With null, the target state comes from binding.expand.isSelected, which the end of this
     * method sets to the opposite of the state just applied. Example: setQuestion passes true,
     * leaving selected false; the first tap reads false and collapses, leaving selected true; the
     * next tap reads true and expands again.
     */
    private fun applyState(targetExpandedState: Boolean? = null) {
        // The verification result is cached together with a timestamp and recomputed
        // when the timestamp is unset or older than 1923 ms.
        run verification@{
            // Evaluates to 0, 1 and 0; the same three values are passed to decodeFieldName both
            // when the timestamp is read and when it is written, so both steps address the same
            // field.
            val stampLength: Byte = 0
            val stampIndex = (stampLength + 1).toByte()
            val stampValue = (stampIndex - 1).toByte()
            val useCachedResult = try {
                // For platform values below 65536 the shifted terms are zero, so the arguments
                // come to 130, 10748 and 18; the three other lookups of a holder class in this
                // method evaluate to the same arguments.
                val stampHolder = ClassLookup.find(
                    TextUtils.lastIndexOf("", '0', 0) + 131,
                    (10748 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar(),
                    18 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                ) as Class<*>
                val lastCheck = stampHolder
                    .getField(decodeFieldName(stampLength.toInt(), stampIndex.toShort(), stampValue.toInt()))
                    .getLong(null)
                // A stored -1 counts as no timestamp and forces the check to run again.
                if (lastCheck == -1L) {
                    false
                } else {
                    // Builds a class name and a no-argument method name with decodeChars and calls
                    // that static method for the current reading. Example: a stored 5000 with a
                    // reading of 6000 gives 6923 >= 6000, so the cached result is reused; a
                    // reading of 7000 fails the test and the check runs again.
                    val clockShift = (80 - (ViewConfiguration.getLongPressTimeout() shr 16)).toByte()
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val clockNameLength = 23 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)
                    val clockClassName = arrayOfNulls<Any>(1)
                    decodeChars(clockShift, charArrayOf(), clockNameLength, clockClassName)
                    val clockClass = Class.forName(clockClassName[0] as String)
                    val methodShift = (29 - KeyEvent.keyCodeFromString("")).toByte()
                    val methodNameLength = 15 - View.resolveSizeAndState(0, 0, 0)
                    val clockMethodName = arrayOfNulls<Any>(1)
                    decodeChars(methodShift, charArrayOf(), methodNameLength, clockMethodName)
                    lastCheck + 1923L >= (clockClass.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long)
                }
            } catch (e: Exception) {
                // Any failure in the lookup, the field read or the invocation is replaced by a
                // RuntimeException with no cause attached.
                throw RuntimeException()
            }

            val result: Array<Any?>
            if (useCachedResult) {
                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                val resultHolder = ClassLookup.find(
                    130 - View.getDefaultSize(0, 0),
                    (10748 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar(),
                    (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 18
                ) as Class<*>
                // keySeed is 159, so its low bit gives 1 and the index below becomes 0; the same
                // arguments appear where the result is stored, so the cached read and the later
                // write use one field name.
                val resultLength = (keySeed and 1).toByte()
                val resultIndex = (resultLength - 1).toByte()
                @Suppress("UNCHECKED_CAST")
                result = resultHolder
                    .getField(decodeFieldName(resultLength.toInt(), resultIndex.toShort(), (resultIndex + 1).toByte().toInt()))
                    .get(null) as Array<Any?>
            } else {
                // Resolves a class and a static getter through decodeChars and takes the
                // application context from what the getter returns.
                val providerShift = (104 - View.combineMeasuredStates(0, 0)).toByte()
                val providerNameLength = TextUtils.indexOf("", "", 0) + 26
                val providerClassName = arrayOfNulls<Any>(1)
                decodeChars(providerShift, charArrayOf(), providerNameLength, providerClassName)
                val providerClass = Class.forName(providerClassName[0] as String)
                val getterShift = (115 - View.resolveSize(0, 0)).toByte()
                val getterNameLength = 18 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                val getterName = arrayOfNulls<Any>(1)
                decodeChars(getterShift, charArrayOf(), getterNameLength, getterName)
                var context = providerClass.getMethod(getterName[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                // With no context the labelled run block is left early: no check runs, nothing is
                // cached, and the layout change below still happens.
                if (context == null) {
                    return@verification
                }

                // Passes this view as the single Object argument to a static method found by name
                // and takes its Int result as the checksum that goes to the verifier.
                val checksum = try {
                    val target = arrayOf<Any?>(this)
                    val hashClassName = arrayOfNulls<Any>(1)
                    decodeBytes(36, keyBytes[7], keyBytes[32], hashClassName)
                    val hashClass = Class.forName(hashClassName[0] as String)
                    val hashMethodName = arrayOfNulls<Any>(1)
                    decodeBytes(
                        (keyBytes[35] - 1).toByte().toInt(),
                        keyBytes[7],
                        (keyOffset and 0x1e).toByte(),
                        hashMethodName
                    )
                    hashClass.getMethod(hashMethodName[0] as String, Any::class.java).invoke(null, *target) as Int
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown by the invoked method, so the cause is
                    // rethrown when present to surface the original exception; otherwise the
                    // lookup failure itself propagates.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }

                result = try {
                    // Slots are filled by index, so writing them from last to first still gives
                    // the order context, checksum, 4 that matches the parameter types built below.
                    val arguments = arrayOfNulls<Any>(3)
                    arguments[2] = 4
                    arguments[1] = checksum
                    arguments[0] = context
                    val classIndex = dataTable[57]
                    val verifierClass = Class.forName(
                        decodeMemberName(classIndex.toShort(), classIndex.toShort(), dataTable[68].toInt())
                    )
                    val methodIndex = dataTable[68]
                    val verifierMethodName =
                        decodeMemberName(methodIndex.toShort(), methodIndex.toShort(), dataTable[57].toInt())
                    // The first parameter type is resolved from a name decoded out of keyBytes;
                    // the other two are primitive int, so getMethod matches only a static method
                    // with exactly that signature.
                    val parameterTypes = arrayOfNulls<Class<*>>(3)
                    val typeIndex = keyBytes[9]
                    val typeLength = keyBytes[25]
                    val contextTypeName = arrayOfNulls<Any>(1)
                    decodeBytes(typeIndex.toInt(), typeLength, typeLength, contextTypeName)
                    parameterTypes[0] = Class.forName(contextTypeName[0] as String)
                    parameterTypes[1] = Int::class.javaPrimitiveType
                    parameterTypes[2] = Int::class.javaPrimitiveType
                    @Suppress("UNCHECKED_CAST")
                    verifierClass.getMethod(verifierMethodName, *parameterTypes).invoke(null, *arguments) as Array<Any?>
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }

                // Stores the fresh result array in the static field that the cached branch reads,
                // so calls within the time window skip the verifier.
                val resultHolder = ClassLookup.find(
                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 130,
                    ((android.os.Process.myPid() shr 22) + 10748).toChar(),
                    18 - Color.blue(0)
                ) as Class<*>
                val resultLength = (keySeed and 1).toByte()
                val resultIndex = (resultLength - 1).toByte()
                resultHolder
                    .getField(decodeFieldName(resultLength.toInt(), resultIndex.toShort(), (resultIndex + 1).toByte().toInt()))
                    .set(null, result)

                // The clock is read after the verifier has returned, so the reuse window starts
                // when the work finishes rather than when it started.
                val now = try {
                    val clockShift = (TextUtils.indexOf("", "") + 80).toByte()
                    val clockNameLength = 22 - ExpandableListView.getPackedPositionType(0L)
                    val clockClassName = arrayOfNulls<Any>(1)
                    decodeChars(clockShift, charArrayOf(), clockNameLength, clockClassName)
                    val clockClass = Class.forName(clockClassName[0] as String)
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val methodShift = ((if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 28).toByte()
                    val methodNameLength = (ViewConfiguration.getScrollBarSize() shr 8) + 15
                    val clockMethodName = arrayOfNulls<Any>(1)
                    decodeChars(methodShift, charArrayOf(), methodNameLength, clockMethodName)
                    clockClass.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                (ClassLookup.find(
                    ExpandableListView.getPackedPositionChild(0L) + 131,
                    (10748 - View.MeasureSpec.getSize(0)).toChar(),
                    TextUtils.lastIndexOf("", '0', 0) + 19
                ) as Class<*>)
                    .getField(decodeFieldName(stampLength.toInt(), stampIndex.toShort(), stampValue.toInt()))
                    .set(null, now)
            }

            // Both entries must be IntArrays with at least one element; a different shape fails
            // here with a cast or index exception.
            val expected = (result[1] as IntArray)[0]
            val actual = (result[0] as IntArray)[0]
            if (actual != expected) {
                // Both helper calls take the whole result array as their single argument; their
                // return values are added to a local list, and exceptions are unwrapped in the
                // same way as above.
                val collected = ArrayList<Any?>()
                val firstDetail = try {
                    val arguments = arrayOf<Any?>(result)
                    (ClassLookup.find(
                        1155 - Gravity.getAbsoluteGravity(0, 0),
                        ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 52714).toChar(),
                        48 - ExpandableListView.getPackedPositionType(0L)
                    ) as Class<*>)
                        .getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java)
                        .invoke(null, *arguments)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                collected.add(firstDetail)
                val secondDetail = try {
                    val arguments = arrayOf<Any?>(result)
                    (ClassLookup.find(
                        View.getDefaultSize(0, 0) + 1155,
                        ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 52714).toChar(),
                        48 - (android.os.Process.myPid() shr 22)
                    ) as Class<*>)
                        .getMethod("IconCompatParcelizer", Array<Any>::class.java)
                        .invoke(null, *arguments)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                collected.add(secondDetail)
                // A failed check ends in a deliberate NullPointerException.
                Toast.makeText(null, actual + (null as Int?)!!, 1).show()
            }
        }

        // Reached after a matching check, a cached match, or a missing context; a mismatch throws
        // before this point.
        val expanded = targetExpandedState ?: binding.expand.isSelected
        // Groups the five child views into one transition set; it is combined below with bounds
        // transitions for the outer card and the inner root.
        val contentTransition: ViewTransitionSet = AutoViewTransition()
        contentTransition
            .addTarget(binding.participantImage)
            .addTarget(binding.participantName)
            .addTarget(binding.questionText)
            .addTarget(binding.answeringNowText)
            .addTarget(binding.expand)
            .setOrdering(0)

        val cardTransition: ViewTransition = BoundsViewTransition()
        cardTransition.addTargetView(this)
        val rootTransition: ViewTransition = BoundsViewTransition()
        rootTransition.addTargetView(binding.root)
        val combinedTransition = ViewTransitionSet()
        combinedTransition
            .addTransition(rootTransition)
            .addTransition(cardTransition)
            .addTransition(contentTransition)
            .setOrdering(0)
        // Called before the width and visibility changes that follow, so those changes are the
        // ones the combined transition is given to animate.
        ViewTransitionManager.beginDelayedTransition(this, combinedTransition)

        // Changes the existing layout params in place: full width when expanded, content width
        // when collapsed, where the outer centring gravity applies.
        binding.root.layoutParams.width =
            if (expanded) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT

        // Expanded shows avatar, name and question text and hides the "answering now" label;
        // collapsed shows only the label and the expand button.
        ViewVisibility.setVisible(binding.participantImage, expanded)
        ViewVisibility.setVisible(binding.participantName, expanded)
        ViewVisibility.setVisible(binding.questionText, expanded)
        ViewVisibility.setVisible(binding.answeringNowText, !expanded)
        // Stores the opposite of the applied state, which the next argument-free call reads as its
        // target.
        binding.expand.isSelected = !expanded
    }

    companion object {
        @JvmStatic
        fun onRootClick(card: HighlightedQuestionCardView) {
            card.applyState()
        }

        @JvmStatic
        fun onExpandClick(card: HighlightedQuestionCardView) {
            card.applyState()
        }

        /**
         * Read by decodeMemberName as its step table; applyState also reads indices 57 and 68 as
         * arguments for the verifier's class and method names.
         */
        @JvmField
        val dataTable = byteArrayOf(
        )

        @JvmField
        val keyMask = 231

        @JvmField
        val dataBytes = byteArrayOf(
        )

        /**
         * Only the low bit is used, to derive the result-field arguments in applyState.
         */
        @JvmField
        val keySeed = 159

        /**
         * Step table for decodeBytes; applyState also reads single entries from it as arguments to
         * that decoder.
         */
        private var keyBytes = byteArrayOf(
        )

        /**
         * Masked with 0x1e where it is used, which yields an even value from 0 to 30 passed as the
         * value argument of decodeBytes.
         */
        @JvmField
        val keyOffset = 105

        /**
         * Stored masked; decodeChars XORs each entry with the low 16 bits of its 64-bit constant
         * before using the table.
         */
        private var charTable = charArrayOf(
        )

        /**
         * Unmasked the same way in decodeChars to give the column count of the square lookup
         * table.
         */
        private var charKey: Char = '\u5def'

        // Decodes a name from character pairs looked up in the unmasked character table.
        private fun decodeChars(shift: Byte, encoded: CharArray, length: Int, result: Array<Any?>) {
            // The result is written to result[0] rather than returned, so each caller passes a
            // one-element array and reads it back.
            val state = CharPairState()
            var table = charTable
            if (table != null) {
                val size = table.size
                val unmasked = CharArray(size)
                for (position in 0 until size) {
                    unmasked[position] =
                        (table[position].code.toLong() xor 0xb5c833e5ef6e5deaUL.toLong()).toInt().toChar()
                }
                table = unmasked
            }
            val columns = (0xb5c833e5ef6e5deaUL.toLong() xor charKey.code.toLong()).toInt().toChar().code
            val decoded = CharArray(length)
            val pairedLength: Int
            // With an odd length the last character is not paired and is only shifted back by
            // shift.
            if (length % 2 != 0) {
                pairedLength = length - 1
                decoded[pairedLength] = (encoded[pairedLength].code - shift).toChar()
            } else {
                pairedLength = length
            }
            if (pairedLength > 1) {
                state.index = 0
                while (state.index < pairedLength) {
                    state.first = encoded[state.index]
                    state.second = encoded[state.index + 1]
                    // A pair of equal characters is only shifted. Otherwise each code is split
                    // into a row and a column of a columns-by-columns grid: a shared column moves
                    // both rows back by one, a shared row moves both columns back by one, each
                    // wrapping at columns, and any other pair swaps columns.
                    if (state.first == state.second) {
                        decoded[state.index] = (state.first.code - shift).toChar()
                        decoded[state.index + 1] = (state.second.code - shift).toChar()
                    } else {
                        state.firstRow = state.first.code / columns
                        state.firstColumn = state.first.code % columns
                        state.secondRow = state.second.code / columns
                        state.secondColumn = state.second.code % columns
                        if (state.firstColumn == state.secondColumn) {
                            state.firstRow = (state.firstRow + columns - 1) % columns
                            state.secondRow = (state.secondRow + columns - 1) % columns
                            val firstPosition = state.firstRow * columns + state.firstColumn
                            val secondPosition = state.secondRow * columns + state.secondColumn
                            decoded[state.index] = table[firstPosition]
                            decoded[state.index + 1] = table[secondPosition]
                        } else if (state.firstRow == state.secondRow) {
                            state.firstColumn = (state.firstColumn + columns - 1) % columns
                            state.secondColumn = (state.secondColumn + columns - 1) % columns
                            val firstPosition = state.firstRow * columns + state.firstColumn
                            val secondPosition = state.secondRow * columns + state.secondColumn
                            decoded[state.index] = table[firstPosition]
                            decoded[state.index + 1] = table[secondPosition]
                        } else {
                            val firstPosition = state.firstRow * columns + state.secondColumn
                            val secondPosition = state.secondRow * columns + state.firstColumn
                            decoded[state.index] = table[firstPosition]
                            decoded[state.index + 1] = table[secondPosition]
                        }
                    }
                    state.index += 2
                }
            }
            // Every output character, paired or not, is finally XORed with 0x359a before the
            // string is built.
            for (position in 0 until length) {
                decoded[position] = (decoded[position].code xor 0x359a).toChar()
            }
            result[0] = String(decoded)
        }

        /**
         * Produces length + 4 bytes: the first is value * 5 + 114 and each next one adds the
         * following dataBytes entry minus 2. Example: (0, 1, 0) starts at 114, gives four bytes
         * and reads dataBytes indices 4 to 6.
         */
        private fun decodeFieldName(length: Int, index: Short, value: Int): String {
            var current = value * 5 + 114
            val size = length + 4
            var position = 6 - index * 3
            val table = dataBytes
            val decoded = ByteArray(size)
            val last = size - 1
            var written: Int
            if (table == null) {
                current = position + last - 2
                written = 0
            } else {
                written = 0
            }
            while (true) {
                // The position is advanced before the write, so the first table entry read is one
                // past 6 - index * 3.
                position++
                decoded[written] = current.toByte()
                if (written == last) {
                    // The hibyte-0 String constructor maps each byte to a char from 0 to 255, so
                    // negative bytes become chars 128 to 255 rather than multi-byte text.
                    return java.lang.String(decoded, 0).toString()
                }
                val step = table[position]
                written++
                current = current + step - 2
            }
        }

        /**
         * Produces 73 - length * 69 bytes starting at 114 - value * 15, subtracting each following
         * dataTable entry. Example: length 1 gives four bytes, and index 1 starts reading at
         * position 4.
         */
        private fun decodeMemberName(length: Short, index: Short, value: Int): String {
            var position = 7 - index * 3
            val table = dataTable
            val size = 73 - length * 69
            var current = 114 - value * 15
            val decoded = ByteArray(size)
            val last = size - 1
            var written: Int
            if (table == null) {
                val start = position
                written = 0
                position++
                current = last + -start
            } else {
                written = 0
            }
            while (true) {
                decoded[written] = current.toByte()
                if (written == last) {
                    return java.lang.String(decoded, 0).toString()
                }
                written++
                val step = table[position]
                position++
                current += -step
            }
        }

        /**
         * Produces 23 - length * 7 bytes starting at value + 97; each next byte adds the following
         * keyBytes entry minus 4. Example: length 2 gives nine bytes, and since the position is
         * advanced before each read, the first entry used is index + 5.
         */
        private fun decodeBytes(
            index: Int,
            length: Byte,
            value: Byte,
            result: Array<Any?>
        ) {
            val size = 23 - length * 7
            var position = index + 4
            var current = value + 97
            val table = keyBytes
            val decoded = ByteArray(size)
            var written: Int
            if (table == null) {
                written = 0
                current = size + position - 4
            } else {
                written = 0
            }
            while (true) {
                val next = written + 1
                decoded[written] = current.toByte()
                position++
                if (next == size) {
                    result[0] = java.lang.String(decoded, 0).toString()
                    return
                }
                val step = table[position]
                written = next
                current = current + step - 4
            }
        }
    }
}
