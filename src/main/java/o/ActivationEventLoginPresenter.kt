/*
 * Drives the event login page for the standard_plus activation type: onViewCreated fills the texts
 * and policies, and each field or policy change reruns updateButtonState. onLoginClicked hands the
 * entered code, with this presenter, to the legal-requirements lookup, and onEventPolicyAccepted
 * starts activate for an e-mail. onReopenConfirmed runs a separate check: it reuses an Object
 * array held in a static field reached by reflection, or rebuilds and stores it with a timestamp,
 * then compares two int values inside it. The companion's decoders produce the class, method and
 * field names those reflective calls use.
 */
package o

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast
import app.MustacheHelper
import com.prirero.android.legalrequirements.LegalRequirementsManager
import common.ApplicationScope
import guard.CipherState
import com.prirero.android.models.ActivationInfo
import kotlinx.coroutines.launch

/** The event login page (the list's standard_plus way): an e-mail and the event's code, checked against the event's policies, then the event is installed for that person. */
class ActivationEventLoginPresenter : BaseActivationPresenter, ActivationContract.Presenter {
    private val legalRequirementsManager: LegalRequirementsManager
    /**
     * Resolved once in the constructor from the StandardPlus id; onViewCreated reads its texts and
     * falls back to a fixed translation key for each null one.
     */
    @JvmField
    val activationType: ActivationInfo.ActivationType
    @JvmField
    val view: ActivationContract.View

    companion object {
        @JvmField
        val encodedStrings: ByteArray = byteArrayOf()
        @JvmField
        val keyA: Int = 236
        @JvmField
        val dataBytes: ByteArray = byteArrayOf()
        @JvmField
        val keyB: Int = 19
        private var tableInts: IntArray = intArrayOf()
        private var searchKeyBytes: ByteArray = byteArrayOf()
        @JvmField
        val keyC: Int = 37

        // Deciphers [length] characters from the packed blocks in [data] into out[0].
        private fun decipher(length: Int, data: IntArray, out: Array<Any?>) {
            // Each two packed ints make one block of four chars; each of 16 rounds XORs the left
            // half with a round key, mixes roundFunction(left) into the right half and swaps. The
            // last swap is then undone and keys 16 and 17 are XORed in. chars holds twice
            // data.size, and only the first length chars become the string.
            val state = CipherState()
            val block = CharArray(4)
            val chars = CharArray(data.size shl 1)
            var key: IntArray? = tableInts
            if (key != null) {
                val size = key.size
                val decoded = IntArray(size)
                for (i in 0 until size) {
                    // Each table entry is XORed with a fixed 64-bit constant and cut to its low 32
                    // bits before serving as a round key.
                    decoded[i] = (key[i].toLong() xor 0x37b0d591347c54c2L).toInt()
                }
                key = decoded
            }
            val roundKeys = key!!.clone()
            state.index = 0
            // Steps two ints at a time, so data must hold an even count.
            while (state.index < data.size) {
                block[0] = (data[state.index] shr 16).toChar()
                block[1] = data[state.index].toChar()
                block[2] = (data[state.index + 1] shr 16).toChar()
                block[3] = data[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // updateKeys works on the copied keys before and after each block, so each block
                // starts from the keys the previous one left.
                CipherState.updateKeys(roundKeys)
                for (i in 0 until 16) {
                    state.left = state.left xor roundKeys[i]
                    state.right = CipherState.roundFunction(state.left) xor state.right
                    val left = state.left
                    state.left = state.right
                    state.right = left
                }
                val left = state.left
                state.left = state.right
                state.right = left
                state.right = state.right xor roundKeys[16]
                state.left = state.left xor roundKeys[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                CipherState.updateKeys(roundKeys)
                chars[state.index shl 1] = block[0]
                chars[(state.index shl 1) + 1] = block[1]
                chars[(state.index shl 1) + 2] = block[2]
                chars[(state.index shl 1) + 3] = block[3]
                state.index += 2
            }
            out[0] = String(chars, 0, length)
        }

        // Decodes a string from the bytes in [dataBytes].
        private fun decodeString(seed: Int, lengthSeed: Short, valueSeed: Short): String {
            // Each output byte is the previous one minus the next table byte minus 2; e.g. seed 1
            // with lengthSeed 1 starts at index 7 and yields 5 bytes.
            var index = seed * 3 + 4
            val data = dataBytes
            val length = lengthSeed + 4
            var value = 119 - valueSeed * 5
            val bytes = ByteArray(length)
            val last = length - 1
            var pos: Int
            if (data == null) {
                value = index + -value - 2
                index++
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                bytes[pos] = value.toByte()
                if (pos == last) {
                    // With a high byte of 0, this constructor gives each char its byte's unsigned
                    // value, so no charset is involved; the other decoders build their strings the
                    // same way.
                    return java.lang.String(bytes, 0).toString()
                }
                pos++
                value = value + -data[index] - 2
                index++
            }
        }

        // Decodes a string from the bytes in [encodedStrings].
        private fun decodeName(lengthSeed: Short, valueSeed: Int, indexSeed: Short): String {
            // Length is 43 minus 15 times lengthSeed, e.g. 28 bytes for lengthSeed 1; the index
            // moves before each read, and each step subtracts the table byte and adds 3.
            val length = 43 - lengthSeed * 15
            var value = valueSeed * 17 + 82
            var index = 30 - indexSeed * 27
            val data = encodedStrings
            val bytes = ByteArray(length)
            val last = length - 1
            var pos: Int
            if (data == null) {
                value = index + -last + 3
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                index++
                bytes[pos] = value.toByte()
                if (pos == last) {
                    return java.lang.String(bytes, 0).toString()
                }
                val b = data[index]
                pos++
                value = value + -b + 3
            }
        }

        // Decodes a string from the bytes in [searchKeyBytes] into out[0].
        private fun decodeBytes(valueSeed: Byte, indexSeed: Int, lengthSeed: Short, out: Array<Any?>) {
            // Length is 16 plus 7 times lengthSeed, e.g. 30 for lengthSeed 2; each step subtracts
            // the table byte and 4, and the result goes into out[0].
            val length = lengthSeed * 7 + 16
            val data = searchKeyBytes
            var value = 106 - valueSeed
            var index = indexSeed + 4
            val bytes = ByteArray(length)
            val last = length - 1
            var pos: Int
            if (data == null) {
                index++
                value = value - last - 4
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                bytes[pos] = value.toByte()
                if (pos == last) {
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                pos++
                val b = data[index]
                index++
                value = value - b - 4
            }
        }
    }

    /**
     * DatadogUserInfoProvider serves both as the base class's dependencies and as the source of
     * the legal-requirements manager.
     */
    constructor(view: ActivationContract.View) : this(view, DatadogUserInfoProvider, DatadogUserInfoProvider.legalRequirements())

    private constructor(view: ActivationContract.View, dependencies: DatadogUserInfoProvider, legalRequirementsManager: LegalRequirementsManager) : super(view, dependencies) {
        this.view = view
        this.legalRequirementsManager = legalRequirementsManager
        activationType = findActivationType(ActivationInfo.Type.StandardPlus.id)
    }

    @Override
    override fun onViewCreated() {
        // Policies must be loaded before policies() is read; an empty list adds no checkboxes.
        loadPolicies()
        if (policies().isNotEmpty()) {
            view.addPrireRoPolicies(policies())
        }
        view.displayTitleText(localize(activationType.title ?: "activation.event_login_screen.title"))
        view.displayDescriptionText(localize(activationType.text ?: "activation.event_login_screen.text"))
        view.displayEmailInputHint(localize(activationType.emailPlaceholder ?: "activation.event_login_screen.email_placeholder"))
        view.displayPasswordInputHint(localize(activationType.passwordPlaceholder ?: "activation.event_login_screen.password_placeholder"))
        view.displayButtonText(localize(activationType.loginButtonTitle ?: "activation.event_login_screen.login_button_title"))
        view.hideProgressBar()
        // The button starts disabled; updateButtonState enables it once the e-mail, the code and
        // the policies are all in order.
        view.disableButton()
        val noticesHtml = activationType.noticesHtml
        if (!noticesHtml.isNullOrEmpty()) {
            // The notices are a Mustache template filled from activationInfo.i18n; null or empty
            // notices show nothing.
            view.showNoticesHtml(MustacheHelper.render(noticesHtml, BaseActivationPresenter.activationInfo.i18n))
        }
    }

    @Override
    override fun onPolicyChecked() {
        updateButtonState()
    }

    @Override
    override fun onEmailChanged(then: String) {
        updateButtonState()
    }

    @Override
    override fun onPasswordChanged(then: String) {
        updateButtonState()
    }

    @Override
    override fun onLoginClicked() {
        // Offline, the dialog shows and the button comes back without any request.
        if (NetworkStatus.isOnline()) {
            view.hideButton()
            view.showProgressBar()
            prepareForSubmit()
            val passwordInput: String = view.getPasswordInputValue()
            // The code is trimmed for the lookup, but the callback gets the field's untrimmed
            // text; the last argument is a fixed tag.
            legalRequirementsManager.getLegalRequirementsForBrandAndShortCode(PrireRoApplication.getInstance().brandingName, passwordInput.trim(), ActivationPagePolicyCallback(this, passwordInput), "ActivationPagePresenter")
        } else {
            view.showNoInternetDialog()
            view.hideProgressBar()
            view.showButton()
        }
    }

    private fun updateButtonState() {
        // Short-circuits: the code field is read only when the e-mail is filled, and policies are
        // checked only when both fields are filled.
        var notBlank = !view.getEmailInputValue().isBlank()
        if (notBlank) {
            notBlank = !view.getPasswordInputValue().isBlank()
            if (notBlank) {
                notBlank = arePoliciesAccepted()
            }
        }
        if (notBlank) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    fun activate(email: String) {
        // The body is ActivationPagePresenterCoroutine, launched on ApplicationScope.scope.
        ApplicationScope.scope.launch(block = ActivationPagePresenterCoroutine(email, this))
    }

    @Override
    override fun onEventPolicyAccepted(email: String) {
        activate(email)
    }

    // Reads reflected state (refreshing it when missing or outdated), compares its two values and
    // finally shows the login button again.
    @Override
    override fun onReopenConfirmed() {
        // The labeled do-while(false) blocks serve as breakable scopes: break@stale falls through
        // to the rebuild, break@restore skips it and goes to the comparison.
        var state: Array<Any?>? = null
        restore@ do {
            var b: Byte = 0
            var b1: Byte = 0
            var b2: Byte = 0
            stale@ do {
                try {
                    // Loader arguments come from platform calls with fixed results;
                    // makeMeasureSpec(0, 0) is 0, so i is 130.
                    val i = View.MeasureSpec.makeMeasureSpec(0, 0) + 130
                    val c = (10747 - MotionEvent.axisFromString("")).toChar()
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val c1 = ClassResolver.load(i, c, 19 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)) as Class<*>
                    b = 0
                    b1 = b
                    b2 = (b1 + 1).toByte()
                    // b, b1 and b2 are 0, 0 and 1, and stay in scope so the rebuild writes the
                    // same field: decodeString(0, 0, 1) yields four bytes from index 4.
                    val l = c1.getField(decodeString(b.toInt(), b1.toShort(), b2.toShort())).getLong(null)
                    // A stored -1 forces the rebuild.
                    if (l == -1L) {
                        break@stale
                    }
                    val i1 = (ViewConfiguration.getScrollBarSize() shr 8) + 22
                    val out = arrayOfNulls<Any>(1)
                    decipher(i1, intArrayOf(), out)
                    val c2 = Class.forName(out[0] as String)
                    val i2 = Color.blue(0) + 15
                    val out1 = arrayOfNulls<Any>(1)
                    decipher(i2, intArrayOf(), out1)
                    // A stored time more than 1954 below the reflective call's result forces the
                    // rebuild; otherwise the cached array is read below.
                    if (l + 1954L < (c2.getDeclaredMethod(out1[0] as String).invoke(null) as Long)) {
                        break@stale
                    }
                } catch (e: Exception) {
                    // Any failure while checking the time becomes a bare RuntimeException with no
                    // message or cause.
                    throw RuntimeException()
                }
                val c = ClassResolver.load(129 - MotionEvent.axisFromString(""), (Color.green(0) + 10748).toChar(), 18 - View.getDefaultSize(0, 0)) as Class<*>
                // keyB and 5 is 19 and 5, that is 1, so the field name comes from decodeString(1,
                // 1, 0): five bytes from index 7.
                val b3 = (keyB and 5).toByte()
                val b4 = b3
                state = c.getField(decodeString(b3.toInt(), b4.toShort(), (b4 - 1).toByte().toShort())).get(null) as Array<Any?>?
                break@restore
            } while (false)
            val maxVolume = AudioTrack.getMaxVolume()
            val i = 27 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
            val out = arrayOfNulls<Any>(1)
            decipher(i, intArrayOf(), out)
            val c = Class.forName(out[0] as String)
            val i1 = ExpandableListView.getPackedPositionType(0L) + 18
            val out1 = arrayOfNulls<Any>(1)
            decipher(i1, intArrayOf(), out1)
            // A static no-argument method supplies the Context, and its application context is
            // used.
            var context = c.getMethod(out1[0] as String).invoke(null) as Context?
            if (context != null) {
                context = context.applicationContext
            }
            // Without a context, the button is restored and nothing else runs.
            if (context == null) {
                view.hideProgressBar()
                view.showButton()
                return
            }
            val intValue = try {
                val args = arrayOf<Any?>(this)
                val b3 = searchKeyBytes[25]
                val b4 = keyC.toByte()
                val b5 = searchKeyBytes[25]
                val names = arrayOfNulls<Any>(1)
                decodeBytes(b3, b4.toInt(), b5.toShort(), names)
                val c1 = Class.forName(names[0] as String)
                val b6 = searchKeyBytes[9]
                val b7 = (-searchKeyBytes[35]).toByte()
                val b8 = searchKeyBytes[25]
                val names1 = arrayOfNulls<Any>(1)
                decodeBytes(b6, b7.toInt(), b8.toShort(), names1)
                c1.getMethod(names1[0] as String, Any::class.java).invoke(null, *args) as Int
            } catch (e: Throwable) {
                // Rethrows the cause when there is one, so the invoked method's own exception
                // surfaces instead of the reflection wrapper.
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            state = try {
                val args = arrayOfNulls<Any>(3)
                // The arguments are the context, the int from the call above and a fixed 4, in the
                // order of the three parameter types set below.
                args[2] = 4
                args[1] = intValue
                args[0] = context
                val c1 = Class.forName(decodeName(encodedStrings[18].toShort(), encodedStrings[6].toInt(), encodedStrings[18].toShort()))
                val name = decodeName(encodedStrings[6].toShort(), encodedStrings[18].toInt(), encodedStrings[6].toShort())
                val types = arrayOfNulls<Class<*>>(3)
                val b3 = (-searchKeyBytes[32]).toByte()
                val b4 = searchKeyBytes[25]
                val b5 = searchKeyBytes[9]
                val names = arrayOfNulls<Any>(1)
                decodeBytes(b3, b4.toInt(), b5.toShort(), names)
                types[0] = Class.forName(names[0] as String)
                types[1] = Int::class.javaPrimitiveType
                types[2] = Int::class.javaPrimitiveType
                c1.getMethod(name, *types).invoke(null, *args) as Array<Any?>?
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            val i2 = 129 - TextUtils.indexOf("", '0', 0, 0)
            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
            val c1 = ClassResolver.load(i2, ((if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 10747).toChar(), KeyEvent.getDeadChar(0, 0) + 18) as Class<*>
            val b3 = (keyB and 5).toByte()
            val b4 = b3
            // The rebuilt array goes into the same field that the fast path reads, so the next
            // call can reuse it.
            c1.getField(decodeString(b3.toInt(), b4.toShort(), (b4 - 1).toByte().toShort())).set(null, state)
            val longValue = try {
                val i3 = AndroidCharacter.getMirror('0').code - 26
                val out2 = arrayOfNulls<Any>(1)
                decipher(i3, intArrayOf(), out2)
                val c2 = Class.forName(out2[0] as String)
                val i4 = View.MeasureSpec.makeMeasureSpec(0, 0) + 15
                val out3 = arrayOfNulls<Any>(1)
                decipher(i4, intArrayOf(), out3)
                c2.getDeclaredMethod(out3[0] as String).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            // The time is stored in the long field named by b, b1 and b2, the one the staleness
            // check reads.
            val i3 = (ViewConfiguration.getScrollBarSize() shr 8) + 130
            val c2 = ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 10748).toChar()
            val complexToFloat = TypedValue.complexToFloat(0)
            (ClassResolver.load(i3, c2, (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 18) as Class<*>)
                .getField(decodeString(b.toInt(), b1.toShort(), b2.toShort())).set(null, longValue)
        } while (false)
        // Both paths assign state before here. Each element must be an IntArray: the first int of
        // element 1 is the expected value, and the first int of element 0 is the actual one.
        val expected = (state!![1] as IntArray)[0]
        val actual = (state[0] as IntArray)[0]
        if (actual != expected) {
            val list: MutableList<Any?> = ArrayList()
            val first = try {
                val args = arrayOf<Any?>(state)
                (ClassResolver.load((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1155, ((ViewConfiguration.getEdgeSlop() shr 16) + 52714).toChar(), Color.alpha(0) + 48) as Class<*>)
                    .getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            list.add(first)
            val second = try {
                val args = arrayOf<Any?>(state)
                (ClassResolver.load(1154 - TextUtils.indexOf("", '0', 0), (52714 - Drawable.resolveOpacity(0, 0)).toChar(), 48 - (ViewConfiguration.getEdgeSlop() shr 16)) as Class<*>)
                    .getMethod("IconCompatParcelizer", Array<Any>::class.java).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // Both results come from calls given the same state array.
            list.add(second)
            // (null as Int?)!! throws NullPointerException, so a mismatch ends the method with
            // that exception and the lines below do not run.
            Toast.makeText(null, actual + (null as Int?)!!, 1).show()
        }
        // Reached only when the two values match.
        view.hideProgressBar()
        view.showButton()
    }
}
