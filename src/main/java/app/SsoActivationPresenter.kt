/*
 * Fills and drives the single sign-on activation screen from the Sso entry of the activation info.
 * setUpView first runs a reflective check: it reuses a two-entry table cached in a static field,
 * or rebuilds it from the application context and a hash of this presenter and stores it with a
 * new now value, then throws if the two entries' first ints differ. Only after that does it load
 * policies, set localized texts and render notices. updateButtonState ties the button to policy
 * acceptance, and onActivateClicked opens the endpoint. The companion's decoders turn byte and
 * char tables into the class, method and field names that reflection needs.
 */
package app

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast
import com.prirero.android.models.ActivationInfo
import java.util.ArrayList
import o.BaseActivationPresenter
import o.ClassResolver
import o.DatadogUserInfoProvider
import o.DecodeState
import o.SsoActivationContract

/**
 * Takes the level explicitly so the base presenter receives it; the public constructor below
 * always passes the DatadogUserInfoProvider object, so callers supply only the view.
 */
class SsoActivationPresenter private constructor(
    private val ssoView: SsoActivationContract.View,
    level: DatadogUserInfoProvider,
) : BaseActivationPresenter(ssoView, level),
    SsoActivationContract.Presenter {
    /**
     * Looked up once when the presenter is built; setUpView and onActivateClicked read title,
     * texts, hideLegals, noticesHtml and endpoint from this instance.
     */
    private val activationInfo = findActivationType(ActivationInfo.Type.Sso.id)

    constructor(view: SsoActivationContract.View) :
        this(view, DatadogUserInfoProvider)

    override fun setUpView() {
        // Reloads the cached check table when it is unset or stale, then fails hard if its two entries differ.
        run integrityCheck@{
            // These are 0, 0 and 1; the same three values name the field read into lastCheck here
            // and the field later written with now, so both steps touch one field.
            val timeFieldA: Byte = 0
            val timeFieldB: Byte = timeFieldA
            val timeFieldC = (timeFieldB + 1).toByte()
            val isStale = try {
                // The platform calls here return 0 for these empty or zero inputs, so the
                // arguments are 130, char 10748 and 18; the other three holder lookups in this
                // check reduce to the same triple and reach the same class.
                val holder = ClassResolver.resolve(
                    TextUtils.getTrimmedLength("") + 130,
                    (View.MeasureSpec.getMode(0) + 10748).toChar(),
                    18 - (ViewConfiguration.getEdgeSlop() shr 16),
                ) as Class<*>
                val lastCheck = holder.getField(
                    decodeStringTableA(timeFieldA.toInt(), timeFieldB.toInt(), timeFieldC.toInt())
                ).getLong(null)
                // A stored -1 forces a rebuild without calling the reflected method.
                if (lastCheck == -1L) {
                    true
                } else {
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val clockClassName = arrayOfNulls<Any>(1)
                    decodeAudioChars(
                        (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 127,
                        null,
                        byteArrayOf(),
                        null,
                        clockClassName
                    )
                    val clock = Class.forName(clockClassName[0] as String)
                    val clockMethodName = arrayOfNulls<Any>(1)
                    decodeAudioChars(TextUtils.indexOf("", '0') + 128, null, byteArrayOf(), null, clockMethodName)
                    // Stale once the reflected method's Long exceeds lastCheck by more than 1941:
                    // lastCheck 10000 stays fresh up to 11941 and is stale at 11942.
                    lastCheck + 1941L < (clock.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long)
                }
            } catch (e: Exception) {
                // Any failure in lookup, field access or casts surfaces as a RuntimeException with
                // no cause.
                throw RuntimeException()
            }

            val table: Array<Any?>
            // Fresh path reads the cached table from the holder field whose name
            // decodeStringTableA builds from stringTableA[5] minus 1.
            if (!isStale) {
                val holder = ClassResolver.resolve(
                    130 - View.combineMeasuredStates(0, 0),
                    (10747 - ImageFormat.getBitsPerPixel(0)).toChar(),
                    TextUtils.getCapsMode("", 0, 0) + 18,
                ) as Class<*>
                val nameA = (stringTableA[5] - 1).toByte()
                val nameB = nameA
                @Suppress("UNCHECKED_CAST")
                table = holder.getField(
                    decodeStringTableA(nameA.toInt(), nameB.toInt(), (nameB - 1).toByte().toInt())
                ).get(null) as Array<Any?>
            } else {
                val contextClassName = arrayOfNulls<Any>(1)
                decodeAudioChars(127 - KeyEvent.normalizeMetaState(0), null, byteArrayOf(), null, contextClassName)
                val contextHolder = Class.forName(contextClassName[0] as String)
                val contextMethodName = arrayOfNulls<Any>(1)
                decodeAudioChars(126 - TextUtils.lastIndexOf("", '0'), null, byteArrayOf(), null, contextMethodName)
                // The method is looked up with no parameters and invoked statically, and its
                // result is cast to a nullable Context.
                var context = contextHolder.getMethod(contextMethodName[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                if (context == null) {
                    // Without a context the rest of the check, comparison included, is skipped and
                    // setUpView goes straight on to the policies.
                    return@integrityCheck
                }

                val hash = try {
                    val b3 = mediaDescriptionBytes[9]
                    val b4 = mediaDescriptionBytes[25]
                    val className = arrayOfNulls<Any>(1)
                    decodeMediaDescription(b3.toInt(), b4.toShort(), (b4.toInt() or 0x24).toByte().toShort(), className)
                    val hashClass = Class.forName(className[0] as String)
                    val b5 = mediaDescriptionBytes[9]
                    val b6 = b5
                    val methodName = arrayOfNulls<Any>(1)
                    decodeMediaDescription(b5.toInt(), b6.toShort(), (b6.toInt() or 0x14).toByte().toShort(), methodName)
                    // Passes this presenter to a static one-argument Object method and expects an
                    // Int; that Int becomes the second argument of the table builder below.
                    hashClass.getMethod(methodName[0] as String, Any::class.java).invoke(null, this) as Int
                } catch (e: Throwable) {
                    // Reflective calls wrap thrown errors, so the cause is rethrown when present
                    // and the underlying exception reaches the caller.
                    throw e.cause ?: e
                }

                table = try {
                    // Arguments are context, hash and 4, matching parameter types of a decoded
                    // class name, int and int, so this order must follow the types array.
                    val args = arrayOfNulls<Any>(3)
                    args[2] = 4
                    args[1] = hash
                    args[0] = context
                    val b3 = stringTableD[59]
                    val b4 = stringTableD[57]
                    val loaderClass = Class.forName(decodeStringTableB(b3.toShort(), b4.toInt(), b4.toShort()))
                    val b5 = stringTableD[57]
                    val b6 = stringTableD[59]
                    val loaderMethod = decodeStringTableB(b5.toShort(), b6.toInt(), b6.toShort())
                    val types = arrayOfNulls<Class<*>>(3)
                    val b7 = mediaDescriptionBytes[25]
                    val b8 = (-mediaDescriptionBytes[32]).toByte()
                    val b9 = mediaDescriptionBytes[7]
                    val typeName = arrayOfNulls<Any>(1)
                    decodeMediaDescription(b7.toInt(), b8.toShort(), b9.toShort(), typeName)
                    types[0] = Class.forName(typeName[0] as String)
                    types[1] = Int::class.javaPrimitiveType
                    types[2] = Int::class.javaPrimitiveType
                    @Suppress("UNCHECKED_CAST")
                    loaderClass.getMethod(loaderMethod, *types).invoke(null, *args) as Array<Any?>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val tableHolder = ClassResolver.resolve(
                    131 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1),
                    (10747 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                    18 - View.getDefaultSize(0, 0),
                ) as Class<*>
                val nameA = (stringTableA[5] - 1).toByte()
                val nameB = nameA
                // Stores the rebuilt table in the same static field the fresh path reads, so the
                // next setUpView within the 1941 window skips the rebuild.
                tableHolder.getField(
                    decodeStringTableA(nameA.toInt(), nameB.toInt(), (nameB - 1).toByte().toInt())
                ).set(null, table)

                // now is taken after the table is stored and written to the field named from
                // timeFieldA, B and C, restarting the window that lastCheck is measured against.
                val now = try {
                    val clockClassName = arrayOfNulls<Any>(1)
                    decodeAudioChars(
                        126 - ExpandableListView.getPackedPositionChild(0L),
                        null,
                        byteArrayOf(),
                        null,
                        clockClassName
                    )
                    val clock = Class.forName(clockClassName[0] as String)
                    val maxVolume = AudioTrack.getMaxVolume()
                    val clockMethodName = arrayOfNulls<Any>(1)
                    decodeAudioChars(
                        128 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                        null,
                        byteArrayOf(),
                        null,
                        clockMethodName
                    )
                    clock.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                (ClassResolver.resolve(
                    ImageFormat.getBitsPerPixel(0) + 131,
                    (ExpandableListView.getPackedPositionGroup(0L) + 10748).toChar(),
                    KeyEvent.getDeadChar(0, 0) + 18,
                ) as Class<*>).getField(
                    decodeStringTableA(timeFieldA.toInt(), timeFieldB.toInt(), timeFieldC.toInt())
                ).set(null, now)
            }

            // Both entries must be non-empty IntArrays; a wrong type or an empty array throws
            // before the comparison.
            val expected = (table[1] as IntArray)[0]
            val actual = (table[0] as IntArray)[0]
            if (actual != expected) {
                // On mismatch the table goes to two static methods of one class (both lookups
                // reduce to 1155, char 52714 and 48), and their results are gathered here before
                // the failure below.
                val list = ArrayList<Any?>()
                val first = try {
                    (ClassResolver.resolve(
                        1154 - TextUtils.lastIndexOf("", '0', 0, 0),
                        (Color.red(0) + 52714).toChar(),
                        TextUtils.getOffsetBefore("", 0) + 48,
                    ) as Class<*>)
                        .getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java)
                        .invoke(null, *arrayOf<Any?>(table))
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                list.add(first)
                val second = try {
                    val group = ExpandableListView.getPackedPositionGroup(0L) + 1155
                    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    (ClassResolver.resolve(
                        group,
                        (52715 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toChar(),
                        (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 47,
                    ) as Class<*>)
                        .getMethod("IconCompatParcelizer", Array<Any>::class.java)
                        .invoke(null, *arrayOf<Any?>(table))
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                list.add(second)
                // Fails on purpose with a null unboxing.
                Toast.makeText(null, actual + (null as Int?)!!, 1).show()
            }
        }

        // Policies must be loaded before policies() is read; a null hideLegals counts as not
        // hidden, so legals show and the button starts disabled unless hideLegals is explicitly
        // true.
        loadPolicies()
        if(policies().isNotEmpty() && activationInfo.hideLegals != true) {
            ssoView.addPrireRoPolicies(policies())
            ssoView.disableButton()
        } else {
            ssoView.enableButton()
        }

        // Each text falls back to a fixed localization key when the activation info gives none,
        // and localize runs on either value.
        val title = localize(activationInfo.title ?: "activation.sso_login_screen.title")
        ssoView.displayTitleText(title)

        val text = localize(activationInfo.text ?: "activation.sso_login_screen.text")
        ssoView.displayDescriptionText(text)

        val buttonText = localize(activationInfo.activationButtonTitle ?: "activation.sso_login_screen.activation_button_title")
        ssoView.displayButtonText(buttonText)

        val noticesHtml = activationInfo.noticesHtml
        if (!noticesHtml.isNullOrEmpty()) {
            // Placeholders are filled from the i18n of BaseActivationPresenter's activationInfo,
            // not the Sso-typed field of this class; null or empty notices show nothing.
            val formattedHtml = MustacheHelper.render(
                noticesHtml,
                BaseActivationPresenter.activationInfo.i18n
            )
            ssoView.showNoticesHtml(formattedHtml)
        }
    }

    /**
     * Unlike setUpView this ignores hideLegals and the policy count and relies only on
     * arePoliciesAccepted.
     */
    override fun updateButtonState() {
        if(arePoliciesAccepted()) {
            ssoView.enableButton()
        } else {
            ssoView.disableButton()
        }
    }

    override fun onActivateClicked() {
        prepareForSubmit()
        ssoView.openActivationUrl(activationInfo.endpoint)
    }

    companion object {
        @JvmField
        val stringTableD: ByteArray = byteArrayOf()
        const val stringTableSizeE = 148
        @JvmField
        val stringTableA: ByteArray = byteArrayOf()
        const val stringTableSizeB = 8
        /**
         * Read by decodeMediaDescription through bytes taken at fixed indices 7, 9, 25 and 32 in
         * setUpView.
         */
        private var mediaDescriptionBytes: ByteArray = byteArrayOf()
        /**
         * searchResultFlag selects the bytes branch of decodeAudioChars, else ratingFlag selects
         * chars, else ints are used; with both true as initialised only the bytes branch runs.
         */
        private var ratingFlag = true
        private var searchResultFlag = true
        const val TABLE_SEED = 209
        /**
         * audioChars is the alphabet and audioKey the subtraction key for decodeAudioChars; each
         * call transforms both with one 64-bit constant.
         */
        private var audioChars: CharArray? = charArrayOf()
        private var audioKey = 1207894447

        private fun decodeAudioChars(
            offset: Int,
            chars: CharArray?,
            bytes: ByteArray?,
            ints: IntArray?,
            out: Array<Any?>,
        ) {
            // state carries length and index through the loops, and out[0] receives the string
            // because the method returns nothing.
            val state = DecodeState()
            var alphabet = audioChars
            if (alphabet != null) {
                val length = alphabet.size
                val decoded = CharArray(length)
                for (index in 0 until length) {
                    // Each alphabet char is xored with the constant and narrowed back to a char in
                    // a new array, leaving audioChars itself unchanged.
                    decoded[index] = (alphabet[index].code.toLong() xor -0x74b90eb8b800fe85L).toInt().toChar()
                }
                alphabet = decoded
            }
            val key = (-0x74b90eb8b800fe85L xor audioKey.toLong()).toInt()
            if (searchResultFlag) {
                state.length = bytes!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // Inputs are read back to front: for bytes [3, 5] and offset 127, result[0]
                    // uses alphabet[132] and result[1] alphabet[130], each minus key.
                    result[state.index] =
                        (alphabet!![bytes[state.length - 1 - state.index] + offset].code - key).toChar()
                    state.index++
                }
                out[0] = String(result)
                return
            }
            if (ratingFlag) {
                state.length = chars!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] =
                        (alphabet!![chars[state.length - 1 - state.index].code - offset].code - key).toChar()
                    state.index++
                }
                out[0] = String(result)
                return
            }
            state.length = ints!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                result[state.index] =
                    (alphabet!![ints[state.length - 1 - state.index] - offset].code - key).toChar()
                state.index++
            }
            out[0] = String(result)
        }

        /**
         * Builds size + 4 bytes: the first is 119 - 5 * seed, each next is the previous minus a
         * table step minus 2, with steps from table[start * 3 + 4] onward; size 0, start 0, seed 1
         * gives 4 bytes starting at 114 using table[4] to table[6].
         */
        private fun decodeStringTableA(size: Int, start: Int, seed: Int): String {
            var value = 119 - seed * 5
            val table: ByteArray? = stringTableA
            val length = size + 4
            var step = start * 3 + 4
            val dest = ByteArray(length)
            var written: Int
            var position: Int
            if (table == null) {
                written = 0
                position = step
            } else {
                dest[0] = value.toByte()
                written = 1
                if (written == length) {
                    return String(dest, Charsets.ISO_8859_1)
                }
                position = step
                step = table[step].toInt()
            }
            while (true) {
                position++
                value = value - step - 2
                dest[written] = value.toByte()
                written++
                if (written == length) {
                    break
                }
                step = table!![position].toInt()
            }
            return String(dest, Charsets.ISO_8859_1)
        }

        /**
         * Produces 73 - 69 * size bytes, starting at 114 - 15 * seed and adding table bytes from
         * index 7 - 3 * start; size 1 with start 0 gives 4 bytes using table[7] to table[9].
         */
        private fun decodeStringTableB(seed: Short, size: Int, start: Short): String {
            val length = 73 - size * 69
            var position = 7 - start * 3
            val table: ByteArray? = stringTableD
            var value = 114 - seed * 15
            val dest = ByteArray(length)
            val last = length - 1
            var index = 0
            if (table == null) {
                value = position + last
                position++
            }
            while (true) {
                dest[index] = value.toByte()
                if (index == last) {
                    return String(dest, Charsets.ISO_8859_1)
                }
                value += table!![position]
                index++
                position++
            }
        }

        /**
         * Produces 23 - 7 * size bytes starting at 106 - seed; each next byte subtracts
         * table[position] and 4, with the first read at start + 5, so size 2 gives 9 bytes.
         */
        private fun decodeMediaDescription(size: Int, seed: Short, start: Short, out: Array<Any?>) {
            var position = start + 4
            var value = 106 - seed
            val length = 23 - size * 7
            val table: ByteArray? = mediaDescriptionBytes
            val dest = ByteArray(length)
            val last = length - 1
            var index = 0
            if (table == null) {
                value = last - position - 4
            }
            while (true) {
                dest[index] = value.toByte()
                position++
                if (index == last) {
                    out[0] = String(dest, Charsets.ISO_8859_1)
                    return
                }
                index++
                value = value - table!![position] - 4
            }
        }
    }
}
