/*
 * Defines a FrameLayout that inflates a layout holding an image, an overlay and a progress bar,
 * and a nested object that turns a notification parameter map into an Intent broadcast. read pulls
 * content, style, action info and duration out of the map; buildBundle packs them under fixed
 * keys; broadcast sends the bundle under an action string that decode rebuilds at runtime. decode
 * reads the keys and encoded arrays that initKeys sets once, when the nested object is
 * initialized. The view part and the nested object share no state.
 */
package app

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Bundle
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.prirero.android.helpers.CouchTyper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.notification.inapp.data.InAppNotificationContent
import com.prirero.android.notification.inapp.data.InAppNotificationStyle
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.reraa17.R

class ImageProgressView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    val image: ImageView
    val overlay: View
    val progressBar: ProgressBar

    /**
     * A plain nested object, not a companion object, so callers reach it as
     * ImageProgressView.Companion.
     */
    object Companion {

        // 0xb851419bc615ed8a
        private const val XOR_MASK = -0x47aebe6439ea1276L

        @JvmField
        val methodNameData: ByteArray = byteArrayOf()
        /**
         * Not read by any code in this object.
         */
        const val keyLength = 57
        /**
         * Read by decode whenever encodedData is null; nothing here assigns it, so it stays null.
         */
        private var encodedShorts: ShortArray? = null
        private var encodedData: ByteArray? = null
        /**
         * startKey, lengthKey and offsetKey are stored raw and XORed with XOR_MASK where decode
         * uses them.
         */
        private var startKey = 0
        private var lengthKey = 0
        private var offsetKey = 0

        /**
         * This block comes after the field initializers, so the defaults of 0 and null are set
         * first and initKeys then overwrites them; moving it above the fields would let the
         * defaults win.
         */
        init {
            initKeys()
        }

        /**
         * Entry point: a null map is only logged and nothing is sent; otherwise all four parts are
         * read and broadcast in one pass.
         */
        fun read(json: Map<String, Any>?) {
            if (json == null) {
                log("Non intrusive notification parameters are NULL!")
            } else {
                read(readContent(json), readStyle(json), readInfo(json), readDuration(json))
            }
        }

        private fun readContent(json: Map<String, Any>): InAppNotificationContent {
            // The cast throws if "message" is missing or is not a map, so read fails before
            // anything is broadcast.
            val dataJson = json.get("message") as Map<String, Any>
            val title = readString("title", dataJson)
            val body = readString("body", dataJson)
            return InAppNotificationContent(title, body)
        }

        private fun readString(key: String, json: Map<String, Any>): String {
            // A missing key or a null value both become an empty string, so the parsed objects
            // never hold null strings.
            return json[key]?.toString() ?: ""
        }

        private fun readDuration(json: Map<String, Any>): Int {
            return readInt("duration", json)
        }

        /**
         * An absent key gives 0 without calling CouchTyper; for a present key, 0 is passed to
         * CouchTyper.toInt as the default.
         */
        private fun readInt(key: String, json: Map<String, Any>): Int {
            var duration = 0
            if (json.containsKey(key)) duration = CouchTyper.toInt(json[key], 0)
            return duration
        }

        private fun readStyle(json: Map<String, Any>): InAppNotificationStyle {
            val icon = readString("icon", json)
            val iconColor = readString("iconColor", json)
            val backgroundColor = readString("backgroundColor", json)
            val contentColor = readString("contentColor", json)
            // The colours are passed in the order icon, iconColor, contentColor, backgroundColor,
            // which differs from the order they are read above.
            return InAppNotificationStyle(icon, iconColor, contentColor, backgroundColor)
        }

        private fun readInfo(json: Map<String, Any>): AppScriptInfo {
            val mapper = ObjectMapperFactory.getObjectMapper()
            // Only the "action" entry is converted; the rest of the map is ignored here.
            return mapper.convertValue(json["action"], AppScriptInfo::class.java)
        }

        private fun read(content: InAppNotificationContent,
                         style: InAppNotificationStyle,
                         info: AppScriptInfo,
                         duration: Int) =
                broadcast(buildBundle(content, style, info, duration))

        /**
         * The four keys here are the extras a receiver of the broadcast Intent reads.
         */
        private fun buildBundle(content: InAppNotificationContent,
                                style: InAppNotificationStyle,
                                info: AppScriptInfo,
                                duration: Int) =
                Bundles.of(
                        "data" to content,
                        "notification_style" to style,
                        "notification_action" to info,
                        "notification_duration" to duration)

        // The intent action is decoded at runtime.
        private fun broadcast(bundle: Bundle) {
            // The framework calls in this block take fixed arguments. View.resolveSize(0, 0)
            // resolves against an unspecified measure spec and returns 0, so start is -95.
            val start = View.resolveSize(0, 0) - 95
            // A pid below 4194304 shifts to 0, which leaves offset at 672429486.
            val offset = (android.os.Process.myPid() shr 22) + 672429486
            val complexToFloat = TypedValue.complexToFloat(0)
            // complexToFloat(0) is 0.0, so the sign term is 0 and seed is 697998763.
            val seed = 697998763 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
            val mask = (-1 - ImageFormat.getBitsPerPixel(0)).toByte()
            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
            val shift = (-123 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)).toShort()
            // decode reports its result through this one-slot array instead of returning it.
            val result = arrayOfNulls<Any>(1)
            decode(start, offset, seed, mask, shift, result)
            // Interning makes every call that decodes the same action share one String instance.
            val action = (result[0] as String).intern()
            BroadcastDispatcher.getInstance().send(Intent(action).apply { putExtras(bundle) })
        }

        private fun log(message: String) = AppLog.log(message)

        /**
         * Works in two stages: first it finds the character count, then it builds the string. For
         * the count, a reflective call with start and lengthKey returns either the count or -1. On
         * -1 the count is stored in the data, and it is read at a position from a second
         * reflective call, then adjusted by lengthKey. If the count is positive, a third
         * reflective call seeds the builder and state. The remaining characters are then read
         * backwards from state.position. Each one is the previous character's code plus ((element
         * + shift), truncated, XOR mask).
         */
        private fun decode(start: Int, offset: Int, seed: Int, mask: Byte, shift: Short, out: Array<Any?>) {
            val state = DecodeState()
            val builder = StringBuilder()
            val b1: Byte = 0
            val b2: Byte = b1
            val b3 = (b2 + 1).toByte()
            var count: Int = try {
                val id = ImageFormat.getBitsPerPixel(0) + 131
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                (ClassTable.lookup(id,
                        (10749 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)).toChar(),
                        (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 18) as Class<*>)
                        .getMethod(methodName(b1.toInt(), b2.toInt(), b3), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        .invoke(null, start, lengthKey) as Int
            } catch (e: Throwable) {
                // Reflection wraps exceptions thrown by the invoked method; rethrowing the cause
                // makes that exception reach the caller directly.
                throw e.cause ?: e
            }
            // flag records the stored-count path, and it later moves the start position up by one.
            val flag = if (count == -1) 1 else 0
            if (flag != 0) {
                var bytes = encodedData
                if (bytes != null) {
                    val length = bytes.size
                    val transformed = ByteArray(length)
                    var index = 0
                    while (index < length) {
                        val value = try {
                            (ClassTable.lookup(View.combineMeasuredStates(0, 0) + 581,
                                    ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 63609).toChar(),
                                    25 - (ViewConfiguration.getWindowTouchSlop() shr 8)) as Class<*>)
                                    .getMethod(methodName(b1.toInt(), b2.toInt(), (b2 + 3).toByte()), Int::class.javaPrimitiveType)
                                    .invoke(null, bytes[index].toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        transformed[index] = value
                        index++
                    }
                    bytes = transformed
                }
                count = if (bytes != null) {
                    val position = try {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        (ClassTable.lookup(131 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                                (10748 - Color.red(0)).toChar(),
                                18 - (KeyEvent.getMaxKeyCode() shr 16)) as Class<*>)
                                .getMethod(methodName(b1.toInt(), b2.toInt(), b3), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                .invoke(null, offset, offsetKey) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    ((encodedData!![position].toLong() xor XOR_MASK).toInt().toByte()
                            + (lengthKey.toLong() xor XOR_MASK).toInt()).toByte().toInt()
                } else {
                    ((encodedShorts!![offset + (offsetKey.toLong() xor XOR_MASK).toInt()].toLong() xor XOR_MASK).toInt().toShort()
                            + (lengthKey.toLong() xor XOR_MASK).toInt()).toShort().toInt()
                }
            }
            if (count > 0) {
                // Position of the last element to read; the loop below counts it down by one for
                // each character.
                state.position = offset + count - 2 + (offsetKey.toLong() xor XOR_MASK).toInt() + (if (flag != 0) 1 else 0)
                val result = try {
                    val complexToFloat = TypedValue.complexToFloat(0)
                    (ClassTable.lookup(541 - View.MeasureSpec.getSize(0),
                            (Color.red(0) + 13159).toChar(),
                            19 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)) as Class<*>)
                            .getMethod(methodName(b1.toInt(), b2.toInt(), b2), Any::class.java,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java)
                            .invoke(null, state, seed, startKey, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result as StringBuilder).append(state.current)
                // Each character is built from the one before it, so previous must be updated
                // after every append.
                state.previous = state.current
                var bytes = encodedData
                if (bytes != null) {
                    val copy = ByteArray(bytes.size)
                    for (index in bytes.indices) {
                        copy[index] = (bytes[index].toLong() xor XOR_MASK).toInt().toByte()
                    }
                    bytes = copy
                }
                // The choice between the byte array and the short array is made once, on whether
                // encodedData is null. The loop itself reads encodedData directly rather than the
                // XORed copy.
                val useBytes = bytes != null
                state.index = 1
                while (state.index < count) {
                    if (useBytes) {
                        val value = (encodedData!![state.position--].toLong() xor XOR_MASK).toInt().toByte()
                        // Adding shift and truncating to a byte happens before XOR with mask. The
                        // low bits therefore wrap first, and only then is the result added to the
                        // previous character code.
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (encodedShorts!![state.position--].toLong() xor XOR_MASK).toInt().toShort()
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.index++
                }
            }
            // With a count of zero or less, the loop is skipped and an empty string is written.
            out[0] = builder.toString()
        }

        /**
         * Builds a string of size * 3 + 1 characters. The first character's code is 110 - base,
         * and each later code adds the next step from methodNameData. decode always passes size 0,
         * so the length is 1 and the loop returns on its first pass without reading
         * methodNameData.
         */
        private fun methodName(first: Int, size: Int, base: Byte): String {
            val data = methodNameData
            val length = size * 3 + 1
            var value = 110 - base
            var index = 3 - first * 2
            val chars = ByteArray(length)
            val last = length - 1
            var position = 0
            while (true) {
                index++
                chars[position] = value.toByte()
                if (position == last) {
                    return String(chars, Charsets.ISO_8859_1)
                }
                val step = data[index]
                position++
                value += step
            }
        }

        @JvmStatic
        internal fun initKeys() {
            offsetKey = 301885400
            startKey = 275812146
            encodedData = byteArrayOf()
            lengthKey = -971641388
        }
    }

    /**
     * Inflation must run before the findViewById calls, or they find no children. The three vals
     * can be assigned only here, because they have no initializers.
     */
    init {
        LayoutInflater.from(context).inflate(2131624210, this)
        image = findViewById(R.id.image)
        overlay = findViewById(R.id.overlay)
        progressBar = findViewById(R.id.progressBar)
    }
}
