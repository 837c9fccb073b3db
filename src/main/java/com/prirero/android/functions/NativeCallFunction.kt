/*
 * Answers named requests from web content by gathering event, device, locale or time data and
 * sending it to a JavaScript function in the hosting WebView. execute reads the parameter map and
 * picks a branch by the case-insensitive "name" value. It passes each result to invokeJsCallback,
 * which builds a javascript: URL and loads it only when the fragment is a WebViewHost. One branch
 * compares the name against a string that decryptString builds at run time from the companion's
 * cipher fields. Those fields must be set by initCipherData before decryptString runs, and the
 * companion's serializer and manifest source are shared by all instances.
 */
package com.prirero.android.functions

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import app.MustacheHelper
import o.AppManifestSource
import o.ClassResolver
import o.DatadogUserInfoProvider
import o.DecodeState
import o.DeviceInfo
import o.VitalLogger
import o.WebViewHost
import org.joda.time.DateTimeZone
import java.util.HashMap
import java.util.LinkedList
import java.util.Locale
import java.util.TimeZone

open class NativeCallFunction : PrireRoFunction() {
	override fun execute(fragment: Fragment) {
		// Without a parameter map there is nothing to answer, so the call ends silently.
		val parameters = parameters?: return

		// Stays null when the fragment is not a WebViewHost; invokeJsCallback then builds the
		// script but loads nothing.
		val frg = fragment as? WebViewHost
		// A missing key yields null, and branches that reply through callback then send nothing,
		// since invokeJsCallback returns early on null or empty names.
		val callback = parameters["callback"] as String?
		if (parameters.containsKey("name")) {
			val name = parameters["name"] as String?
			if ("activatedperson".equals(name, true) || "actpax".equals(name, true)) {
				try {
					val event = DatadogUserInfoProvider.deserializer.event
					invokeJsCallback(frg, name, mapper.writeValueAsString(event.user), false)
				} catch (e: Exception) {
					// Serialization or lookup failures are only logged, and no reply reaches the
					// page.
					VitalLogger.error(TAG, "Unable to write activated person")
				}

				return
			} else if ("logger".equals(name, true)) {
				VitalLogger.debug(TAG, "[Native Log] " + parameters["msg"])
				return
			} else if ("".equals(name, true)) {
				// The event's eid is sent as a quoted string, and only when a callback was given.
				if (!callback.isNullOrEmpty()) {
					val event = DatadogUserInfoProvider.deserializer.event
					invokeJsCallback(frg, callback, event.eid, true)
				}

				return
			}

			// The name of the locale call is stored encrypted
			val decodedName = arrayOfNulls<Any>(1)
			decryptString(TextUtils.getOffsetBefore("", 0), (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 4, (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(), decodedName)
			// The decoded text sits in decodedName[0]; interning keeps its characters, so the
			// case-insensitive match is unaffected.
			if ((decodedName[0] as String).intern().equals(name, true)) {
				val locale: Locale = DeviceInfo.currentLocale()
				val map = HashMap<String, Any?>()
				val settings = DeviceInfo.instance()

				map["current_locale"] = locale.toString()
				map["current_locale_country_code"] = locale.country
				map["current_locale_language_code"] = DeviceInfo.languageCode()
				// Both language-code entries take the same DeviceInfo value.
				map["system_language_code"] = DeviceInfo.languageCode()

				val decodedKey = arrayOfNulls<Any>(1)
				decryptString(ViewConfiguration.getScrollBarFadeDuration() shr 16, 3 - ExpandableListView.getPackedPositionChild(0L), (TextUtils.lastIndexOf("", '0', 0) + 1).toChar(), decodedKey)
				// The key for settings.currentValue() also comes from decryptString rather than
				// from a literal.
				map[(decodedKey[0] as String).intern()] = settings.currentValue()

				val objectMapper = ObjectMapperFactory.getMapper()
				try {
					// The map is sent unquoted, so the page receives an object literal rather than
					// a string.
					invokeJsCallback(frg, callback, objectMapper.writeValueAsString(map), false)
				} catch (e: Exception) {
					VitalLogger.debug(TAG, "Unable to execute callback!", e)
				}

				return
			} else if ("manifest".equals(name, true)) {
				try {
					val event = DatadogUserInfoProvider.deserializer.event
					invokeJsCallback(frg, name, mapper.writeValueAsString(event.manifest), false)
				} catch (e: Exception) {
					VitalLogger.error(TAG, "Unable to write the event manifest")
				}

				return
			} else if ("app_manifest".equals(name, true)) {
				try {
					invokeJsCallback(frg, name, mapper.writeValueAsString(app.appManifest()), false)
				} catch (e: Exception) {
					VitalLogger.error(TAG, "Unable to write the application manifest")
				}

				return
			} else if ("todevicets".equals(name, true)) {
				val values = RenderValues()
				// The timestamps are read from the empty-string key, as either a single value or a
				// list.
				val tmp = parameters[""]

				val data: String
				// A list is rendered item by item and sent as a JSON array string; any other
				// value, including null, is rendered once, so a null becomes the text null between
				// the tags.
				if (tmp is List<*>) {
					val list = LinkedList<String>()
					for (ts in tmp as List<String>) {
						list.add(MustacheHelper.render("{{todevicets}}" + ts + "{{/todevicets}}", values))
					}

					try {
						data = ObjectMapperFactory.getMapper().writeValueAsString(list)
					} catch (e: Exception) {
						// If the list cannot be serialized, no reply is sent at all.
						return
					}

				} else {
					data = MustacheHelper.render("{{todevicets}}$tmp{{/todevicets}}", values)
				}

				// Quoted, so even the JSON array reaches the page as a string argument.
				invokeJsCallback(frg, callback, data, true)
				return
			} else if ("tzoffsetsecs".equals(name, true)) {
				// Checked before any work, since without a callback key the result could not be
				// delivered.
				if (!parameters.containsKey("callback")) return

				val event = DatadogUserInfoProvider.deserializer.event
				// A missing zone name falls back to the device zone, which makes the final offset
				// 0.
				val tz = event.timeZoneName?.let { DateTimeZone.forID(it) }
				val eventOffset: Int

				if (tz != null) {
					eventOffset = tz.getOffset(System.currentTimeMillis())
				} else {
					val now = System.currentTimeMillis()
					eventOffset = DateTimeZone.forID(TimeZone.getDefault().id).getOffset(now)
				}

				val eventOffsetSec = eventOffset / 1000L
				val now = System.currentTimeMillis()
				val deviceOffset = DateTimeZone.forID(TimeZone.getDefault().id).getOffset(now)
				val deviceOffsetSec = deviceOffset / 1000L
				// Seconds to add to device time to reach event time; an event at UTC+2 (7200) and
				// a device at UTC-5 (-18000) give 7200 - (-18000) = 25200.
				val finalOffset = eventOffsetSec - deviceOffsetSec
				invokeJsCallback(frg, callback, finalOffset.toString(), true)
				return
			} else if ("udid".equals(name, true)) {
				val tmp = DeviceInfo.instance().deviceId()
				invokeJsCallback(frg, callback, tmp, true)
				return
			} else if ("mac".equals(name, true)) {
				var tmp = ""
				val mac = DeviceInfo.instance().macAddress()

				if (mac != null) {
					// Colons are removed, so 01:23:45:67:89:ab is sent as 0123456789ab; a null
					// address sends an empty string.
					tmp = mac.replace(":", "")
				}

				invokeJsCallback(frg, callback, tmp, true)
				return
			} else if ("appversion".equals(name, true)) {
				invokeJsCallback(frg, callback, "2.20.0+1", true)
				return
			} else if ("".equals(name, true)) {
				invokeJsCallback(frg, callback, "Android", true)
				return
			} else if ("osVersion".equals(name, true)) {
				// Sends the numeric SDK level, not the release name.
				invokeJsCallback(frg, callback, Build.VERSION.SDK_INT.toString(),true)
				return
			} else if ("platform".equals(name, true)) {
				invokeJsCallback(frg, callback, DeviceInfo.platformName(), true)
				return
			} else if ("platformCode".equals(name, true)) {
				invokeJsCallback(frg, callback, Build.DEVICE, true)
				return
			} else if ("nav_id".equals(name, true)) {
				// Answers with an empty string.
				invokeJsCallback(frg, callback, "", true)
			} else {
				// Unknown names still get "error" when a callback key exists; the warning is
				// logged either way.
				if (parameters.containsKey("callback")) {
					invokeJsCallback(frg, callback, "error", true)
				}

				VitalLogger.warn(TAG, "No support for native call: $name")
			}
		}
	}

	/**
	 * Invoke a function call in the WebView:
	 *  functionCallback(value)
	 * Or if quoted is true, executes:
	 *  functionCallback('value')
	 */
	protected open fun invokeJsCallback(frg: WebViewHost?, callback: String?, value: String?, quoted: Boolean) {
		// Without a function name nothing is logged or loaded.
		if (callback.isNullOrEmpty()) return

		val buffer = StringBuilder("javascript:")
		buffer.append(callback)

		if (quoted) {
			buffer.append("('")
			// Backslashes are escaped first so that those added for quotes and line breaks are not
			// doubled; it's becomes it\'s inside the single-quoted literal, and a null value
			// appends the text null.
			buffer.append(value?.replace("\\", "\\\\")?.replace("'", "\\'")?.replace("\n", "\\n")?.replace("\r", "\\r"))
			buffer.append("')")
		} else {
			buffer.append('(')
			// Unquoted values are inserted as they are, so they must already be valid JavaScript,
			// such as the serializers' JSON.
			buffer.append(value)
			buffer.append(')')
		}

		val func = buffer.toString()

		// The full script, including any device data it carries, is written to the debug log.
		VitalLogger.debug(TAG, "invoking callback: $func")
		frg?.loadUrlOnTarget(func)
	}

	// Hook for subclasses; does nothing here.
	protected open fun setActivatedPerson(source: String?) {
	}

	companion object {
		private const val TAG = "NativeCallFunction"

		const val NAME_SEED = 154

		@JvmField
		val nameBytes = byteArrayOf()

		/**
		 * Set by initCipherData and read for every character that decryptString mixes.
		 */
		private var cipherKey = 0L
		private lateinit var encryptedChars: CharArray

		/**
		 * Runs before app and mapper are set; encryptedChars is lateinit, so decryptString would
		 * throw if this had not run.
		 */
		init {
			initCipherData()
		}

		protected val app: AppManifestSource = AppManifestSource
		/**
		 * Serializes the event, user and manifest replies in execute.
		 */
		protected val mapper: ObjectMapper = ObjectMapperFactory.getMapper()

		@JvmStatic
		internal fun initCipherData() {
			cipherKey = -3460843991294239154L
			encryptedChars = charArrayOf()
		}

		// Decodes length chars of encryptedChars starting at offset and stores the result in out[0].
		private fun decryptString(offset: Int, length: Int, key: Char, out: Array<Any?>) {
			// Two passes share one DecodeState: the first turns each encrypted char into a Long
			// through helpers resolved by reflection, and the second narrows those values to
			// chars. The position advances only through the stepper helper, so both loops depend
			// on it to finish.
			val state = DecodeState()
			val values = LongArray(length)
			state.position = 0
			while (state.position < length) {
				val index = state.position
				// Reads from offset onward; offset + length past the end of encryptedChars throws
				// ArrayIndexOutOfBoundsException.
				val encoded = encryptedChars[offset + state.position]
				val decoded = try {
					val elapsed = SystemClock.elapsedRealtime()
					val decoder = ClassResolver.resolve(Color.red(0) + 824, (elapsed.compareTo(0L) + 42041).toChar(), ImageFormat.getBitsPerPixel(0) + 4) as Class<*>
					decoder.getMethod(decodeName(0, 0, 3), Int::class.javaPrimitiveType).invoke(null, encoded.code) as Long
				} catch (e: Throwable) {
					// Unwraps the InvocationTargetException from reflection so the helper's own
					// exception reaches the caller.
					throw e.cause ?: e
				}

				val position = state.position.toLong()
				val currentKey = cipherKey
				val mixed = try {
					val mixer = ClassResolver.resolve(560 - TextUtils.getTrimmedLength(""), (TextUtils.lastIndexOf("", '0') + 17641).toChar(), 21 - Color.argb(0, 0, 0, 0)) as Class<*>
					// The mixer receives the decoded value together with its position, cipherKey
					// and the caller's key char.
					mixer.getMethod(decodeName(0, 0, 1), Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
						.invoke(null, decoded, position, currentKey, key.code) as Long
				} catch (e: Throwable) {
					throw e.cause ?: e
				}
				values[index] = mixed

				try {
					val stepper = ClassResolver.resolve(398 - (android.os.Process.myTid() shr 22), (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(), 26 - Color.red(0)) as Class<*>
					stepper.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java).invoke(null, state, state)
				} catch (e: Throwable) {
					throw e.cause ?: e
				}
			}

			val chars = CharArray(length)
			state.position = 0
			while (state.position < length) {
				// Only the low 16 bits of each mixed Long survive as the char.
				chars[state.position] = values[state.position].toInt().toChar()
				try {
					val stepper = ClassResolver.resolve(View.resolveSizeAndState(0, 0, 0) + 398, (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(), 26 - (ViewConfiguration.getJumpTapTimeout() shr 16)) as Class<*>
					stepper.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java).invoke(null, state, state)
				} catch (e: Throwable) {
					throw e.cause ?: e
				}
			}

			// Passed back through out[0]; callers cast it to String.
			out[0] = String(chars)
		}

		// Builds a reflective method name from nameBytes.
		private fun decodeName(offsetSeed: Int, lengthSeed: Int, valueSeed: Int): String {
			// With lengthSeed 0, which every caller here passes, length is 1, so the loop returns
			// after the first byte without reading nameBytes, and the name is the single byte
			// valueSeed + 65.
			val source: ByteArray? = nameBytes
			var position = offsetSeed * 2 + 4
			val length = 1 - lengthSeed * 3
			var value = valueSeed + 65
			val result = ByteArray(length)
			var index = -1
			val last = length - 1

			if (source == null) {
				position++
				value = last + -value
			}

			while (true) {
				index++
				result[index] = value.toByte()
				if (index == last) {
					// ISO-8859-1 maps each byte to exactly one char, so every byte value carries
					// over unchanged.
					return String(result, Charsets.ISO_8859_1)
				}

				val delta = source!![position]
				position++
				value += -delta
			}
		}
	}
}
