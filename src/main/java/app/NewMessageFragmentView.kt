/*
 * Backs the new-message screen: it keeps the fragment's view references and the recipients chosen
 * so far, and turns each accepted recipient into a removable chip inside the autocomplete field.
 * Before any recipient is added, addRecipient either reuses or rebuilds a two-slot integer state.
 * It reaches that state, a timestamp and a checksum through reflective lookups via ClassRegistry,
 * then compares the two slots. The companion helpers decodeString and fillKey build those member
 * and class names from keyBytes and keyChars, so addRecipient depends on both tables. The adapter
 * must be assigned before addRecipient runs.
 */
package app

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import com.fasterxml.jackson.databind.node.NullNode
import com.prirero.android.fragments.conversation.NewMessageNavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.Recipient
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.ui.views.PrireRoEditText
import com.prirero.reraa17.R

import java.util.ArrayList

import kotlin.math.sign

open class NewMessageFragmentView(fragment: NewMessageNavFragment, doc: MessageNavDoc, view: View) :
    BaseNavFragmentView<MessageNavDoc, NewMessageNavFragment>(fragment, doc, view), RecipientAutocomplete.Listener {
    /**
     * Must be assigned before addRecipient is called, because addRecipient calls adapter.remove
     * and an unset lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: ArrayAdapter<Recipient>
    /**
     * Holds recipients in the order they were added; recipientIds derives from it, and
     * addRecipient keeps ids unique within it.
     */
    @JvmField var recipients: MutableList<Recipient> = ArrayList()
    @JvmField val contrastModeHelper: ContrastModeHelper = ServiceLocator.contrastModeHelper()
    /**
     * Built once from the constructor's view; getHolder hands out this same instance.
     */
    @JvmField var holder: Holder = Holder(view)
    final override fun onBind() {
        super.onBind()
        // Only logs under the companion's tag; no theming is applied here.
        VitalLogger.log(NewMessageFragmentView.tag, "Trying to use theming, but expected no theming for : ${javaClass.simpleName}")

    }
    final override fun getHolder(): BaseNavFragmentView.ViewHolder {
        return holder
    }

    final override fun onUnbind() {
        super.onUnbind()
    }
    /**
     * Looks every view up once, at construction; a missing id fails at this point because each
     * field is declared non-null.
     */
    inner class Holder(view: View) : BaseNavFragmentView.ViewHolder(view) {
        @JvmField val scrollView: ScrollView = rootView.findViewById<ScrollView>(R.id.newMessageSV)
        @JvmField val autocompleteContainer: PrireRoEditText = rootView.findViewById<PrireRoEditText>(R.id.autocompleteContainer)
        @JvmField val actionEditText: ReplyEditText = rootView.findViewById<ReplyEditText>(R.id.action_edit_text)
    }
    /**
     * Builds a fresh set on every call, so each lookup costs one pass over recipients.
     */
    fun recipientIds(): Set<String> {
        return recipients.map { it.id }.toSet()
    }
    /**
     * Runs in this order: the state check, then rejection of the current event's pid or a
     * duplicate id, then creation of the chip.
     */
    open fun addRecipient(recipient: Recipient) {
        // Integrity check: the stored state is reused while its timestamp is fresh, otherwise it is rebuilt and stored again
        val state: Array<Any?>
        // A refresh is needed when the stored stamp equals -1, or when it is more than 2036 below
        // the value returned by the reflectively resolved clock method.
        val refresh: Boolean = try {
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            val stampClass = ClassRegistry.lookup(69 - zoomControlsTimeout.sign,
                (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar(), Gravity.getAbsoluteGravity(0, 0) + 3) as Class<*>
            val first = keyBytes[30]
            val second = keyBytes[17]
            val stamp = stampClass.getField(decodeString(first.toShort(), second, (second.toInt() or 0x1a).toByte())).getLong(null)
            if (stamp == -1L) {
                true
            } else {
                val classNameOut = arrayOfNulls<Any>(1)
                fillKey(false, intArrayOf(), byteArrayOf(), classNameOut)
                val clockClass = Class.forName(classNameOut[0] as String)
                val methodNameOut = arrayOfNulls<Any>(1)
                fillKey(false, intArrayOf(), byteArrayOf(), methodNameOut)
                stamp + 2036L < (clockClass.getDeclaredMethod(methodNameOut[0] as String).invoke(null) as Long)
            }
        } catch (e: Exception) {
            // Any reflection failure becomes a bare RuntimeException, so the cause is dropped and
            // the recipient is not added.
            throw RuntimeException()
        }
        // The reuse path reads the stored state array back from a static field.
        if (!refresh) {
            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
            val uptimeMillis = SystemClock.uptimeMillis()
            val stateClass = ClassRegistry.lookup(68 - packedPositionForGroup.sign,
                (uptimeMillis.sign - 1).toChar(),
                3 - TextUtils.getOffsetBefore("", 0)) as Class<*>
            val bytes = keyBytes
            val key = (-bytes[21]).toByte()
            state = stateClass.getField(decodeString(key.toShort(), key, bytes[22])).get(null) as Array<Any?>
        } else {
            // The rebuild path creates an instance through a no-argument constructor; the rethrow
            // unwraps a wrapped cause such as one from InvocationTargetException.
            val instance: Any = try {
                (ClassRegistry.lookup(148 - TextUtils.indexOf("", ""), Color.red(0).toChar(),
                    View.MeasureSpec.makeMeasureSpec(0, 0) + 19) as Class<*>).getDeclaredConstructor().newInstance()
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The checksum comes from a static method that is passed the new instance.
            val checksum: Int = try {
                val args = arrayOf<Any?>(instance)
                val offset = 68 - Color.argb(0, 0, 0, 0)
                val mode = TextUtils.indexOf("", "", 0).toChar()
                val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                val checksumClass = ClassRegistry.lookup(offset, mode, 4 - elapsedCpuTime.sign) as Class<*>
                val key = keyBytes[17]
                checksumClass.getMethod(decodeString(key.toShort(), (key.toInt() or 0x1b).toByte(), keyBytes[17]),
                    ClassRegistry.lookup(71 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                        (1383 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar(),
                        ExpandableListView.getPackedPositionChild(0L) + 36) as Class<*>).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The new state keeps 0 in slot 0 and the checksum in slot 1, and is then written to
            // the same static field the reuse path reads.
            state = arrayOf<Any?>(IntArray(1), IntArray(1))
            (state[0] as IntArray)[0] = 0
            (state[1] as IntArray)[0] = checksum
            val offset = TextUtils.indexOf("", '0') + 69
            val scrollFriction = ViewConfiguration.getScrollFriction()
            val stateClass = ClassRegistry.lookup(offset,
                ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar(),
                2 - ImageFormat.getBitsPerPixel(0)) as Class<*>
            val bytes = keyBytes
            val key = (-bytes[21]).toByte()
            stateClass.getField(decodeString(key.toShort(), key, bytes[22])).set(null, state)
            val now: Long = try {
                val classNameOut = arrayOfNulls<Any>(1)
                fillKey(false, intArrayOf(), byteArrayOf(), classNameOut)
                val clockClass = Class.forName(classNameOut[0] as String)
                val methodNameOut = arrayOfNulls<Any>(1)
                fillKey(false, intArrayOf(), byteArrayOf(), methodNameOut)
                clockClass.getDeclaredMethod(methodNameOut[0] as String).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val stampClass = ClassRegistry.lookup(68 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                3 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)) as Class<*>
            val stampBytes = keyBytes
            val first = stampBytes[30]
            val second = stampBytes[17]
            // The stamp is written only after the state, so a failure in between leaves the old
            // stamp in place for the next call.
            stampClass.getField(decodeString(first.toShort(), second, (second.toInt() or 0x1a).toByte())).set(null, now)
        }
        // The branch below runs whenever the two slots differ; for example, a rebuild with
        // checksum 5 gives actual 0 and expected 5.
        val expected = (state[1] as IntArray)[0]
        val actual = (state[0] as IntArray)[0]
        if (actual != expected) {
            IntegrityReport(actual, expected, 4096)
            val codes = IntArray(actual)
            val last = actual - 1
            codes[last] = 1
            Toast.makeText(null, codes[actual * last % 2 - 1], 1).show()
        }
        // Recipients matching the current event's pid, or already chosen, are dropped silently.
        if (recipient.id == ServiceLocator.eventManager().currentEvent.pid || recipientIds().contains(recipient.id)) return
        // The parent is passed with attachToRoot set to false, so the chip is given layout params
        // but is attached only later, by the addView call.
        val closeButton = LayoutInflater.from(getView().context).inflate(2131624407, holder.autocompleteContainer, false) as ViewGroup
        closeButton.apply {
            findViewById<TextView>(R.id.text).apply {
                text = recipient.token
                Themer.themeTextView(null, this, NullNode.instance, ContrastModeColor.Foreground1)
            }
            findViewById<ImageView>(R.id.icon).imageTintList = ColorStateList.valueOf(contrastModeHelper.getColor(
                ContrastModeColor.Foreground2, Color.WHITE))
            // The listener receives both this view and the chip, so it can undo what the lines
            // below set up.
            findViewById<View>(R.id.icon).setOnClickListener(RemoveRecipientListener(this@NewMessageFragmentView, this))
        }
        // The list entry is added first; the chip's tag maps it back to its recipient, and index 0
        // puts the newest chip first.
        recipients.add(recipient)
        closeButton.tag = recipient
        holder.autocompleteContainer.chipContainer.addView(closeButton, 0)
        // Removing the recipient from the adapter stops it being suggested again; clearing the
        // text resets the query.
        adapter.remove(recipient)
        holder.autocompleteContainer.setText("")
    }

    /**
     * Logs first, then shows the start-conversation failure dialog with code 1281.
     */
    fun onError(e: Throwable) {
        ErrorLogger.log(e)
        ErrorDialogs.show(getFragmentManager(), 1281, "conversation_nav.start_conversation_failed", null, null)
    }

    companion object {
        private var tag = "NewMessageFragmentView";
        const val keyShift: Int = 65
        @JvmField val keyBytes: ByteArray = byteArrayOf()
        private var keyChars: CharArray = charArrayOf()
        /**
         * Produces length = 31 - num1 bytes; the first is 119 - num*2, and each later byte adds
         * keyBytes[index] + 2 to the previous one, starting at index 27 - s. For example, num1 =
         * 29 yields a two-byte result.
         */
        private fun decodeString(s: Short,num: Byte,num1: Byte): String {
            var value = 119 - num * 2
            val length = 31 - num1
            var index = 27 - s
            val bytes: ByteArray? = keyBytes
            val b = ByteArray(length)
            val last = length - 1
            var i = 0
            if (bytes == null) {
                index++
                value = last + value + 2
            }
            while (true) {
                b[i] = value.toByte()
                if (i == last) {
                    // each byte becomes one char with a zero high byte
                    return String(CharArray(b.size) { (b[it].toInt() and 0xff).toChar() })
                }
                i++
                val next = bytes!![index]
                index++
                value = value + next + 2
            }
        }
        /**
         * keyArgs holds the offset, length, char offset and rotation in that order; keyChars is
         * first XOR-decoded, then sliced, then optionally transformed by replacement, rotation,
         * reversal and subtraction, in that sequence.
         */
        private fun fillKey(shouldReverse: Boolean, keyArgs: IntArray, replacementChars:ByteArray?, ret: Array<Any?>): Unit {
            val offset = keyArgs[0]
            val keyLength = keyArgs[1]
            val charOffset = keyArgs[2]
            val rotation = keyArgs[3]
            var key:CharArray? = keyChars

            if(key!=null){
                val decoded = CharArray(key.size)
                for ((index, value) in key.withIndex()) {
                    // XOR runs on a 64-bit long, but toChar keeps only the low 16 bits.
                    decoded[index] = (value.code.toLong() xor 0xc11581bd3f980b52uL.toLong()).toInt().toChar()
                }
                key = decoded
            }
            var result = CharArray(keyLength)
            // Copies keyLength chars starting at offset; a range past the end throws
            // IndexOutOfBoundsException.
            System.arraycopy(key, offset, result, 0, keyLength)

            if(replacementChars!=null){
                val chars = CharArray(keyLength)
                var lastChar = 0.toChar()
                for (i in 0 until keyLength) {
                    if(replacementChars[i]==1.toByte()){
                        // Each output char is twice the source char, plus 1 when its flag is 1,
                        // minus the previous output char; the first one subtracts 0.
                        chars[i] = ((2*result[i].code+1) - lastChar.code).toChar()
                    } else {
                        chars[i] = ((2*result[i].code) - lastChar.code).toChar()
                    }
                    lastChar = chars[i]
                }
                result = chars
            }
            // Rotates left by rotation: with length 5 and rotation 2, abcde becomes cdeab.
            if(rotation>0){
                val temp = CharArray(keyLength)
                System.arraycopy(result, 0, temp, 0, keyLength)
                System.arraycopy(temp, 0, result, keyLength-rotation, rotation)
                System.arraycopy(temp, rotation, result, 0, keyLength-rotation)
            }
            if(shouldReverse) {
                val temp = CharArray(keyLength)
                for (i in 0 until keyLength) {
                    temp[i] = result[keyLength-i-1]
                }
                result = temp
            }
            // Subtracts the char offset from every char; zero or negative offsets leave the result
            // unchanged.
            if(charOffset>0){
                for (i in 0 until keyLength) {
                    result[i] = (result[i].code - keyArgs[2]).toChar()
                }
            }
            // The result is returned through ret[0] instead of a return value.
            ret[0] = String(result)
        }
    }
}
