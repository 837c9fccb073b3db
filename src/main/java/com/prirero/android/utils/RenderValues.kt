/*
 * Builds the key/value map that Mustache templates render against. It is a LinkedHashMap seeded
 * from an optional caller map and then filled by initValues from the active event, with device,
 * app, network and URL entries and named Mustache.Lambda helpers. Values shared across instances
 * live in the companion's globalValues map. setEvent, setActivatedPerson and putGlobal write that
 * map, and initValues copies it in, so those setters must run before an instance is built for
 * their values to appear. Each get call first refreshes the time and orientation entries, and the
 * translate helpers resolve key paths through lookupTranslation against the template context.
 */
package com.prirero.android.utils

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.ImageFormat
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.prirero.android.domain.data.model.PrireRoEvent
import com.samskivert.mustache.Escapers
import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template
import o.AppManifestSource
import o.ClassResolver
import o.DecodeState
import o.DeviceContext
import o.DeviceInfo
import o.ErrorReporter
import o.NetworkStatus
import o.PrireRoApplication
import o.UserInfoDeserializer
import o.VitalLogger
import org.joda.time.format.DateTimeFormat
import java.io.IOException
import java.io.Serializable
import java.io.StringWriter
import java.io.Writer
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.regex.Pattern

/**
 * Values and template functions made available to template rendering.
 */
open class RenderValues : LinkedHashMap<String, Any?>, Serializable {

    /**
     * With no caller map, initValues is the only source of entries, so the map stays empty when
     * there is no active event.
     */
    constructor() : super() {
        initValues()
    }

    /**
     * Caller entries are copied before initValues runs, so any key that initValues also writes
     * ends up with initValues' value; a null map skips the copy.
     */
    constructor(pValues: Map<String, Any?>?) : super() {
        try {
            if (pValues != null) {
                this.putAll(pValues)
            }
        } catch (e: Exception) {
            throw e
        }

        initValues()
    }

    /**
     * Every lookup rewrites the timestamp and orientation entries before reading, so these keys
     * reflect the moment of the lookup rather than construction time. Because of this, get always
     * writes to the map, even for unrelated keys.
     */
    override fun get(key: String): Any? {
        // timestamps rely on the system time
        put("currenttimestamp", (System.currentTimeMillis() / 1000).toString())
        put("", (System.currentTimeMillis() / 1000).toString())
        // Integer division drops the milliseconds, e.g. 1700000000123 ms becomes "1700000000".
        put("unixtime", (System.currentTimeMillis() / 1000).toString())

        // device orientation can change
        val context =
            appInfo.applicationContext
        val orientationInt = context.resources.configuration.orientation
        // Any value other than portrait, including undefined, is reported as "landscape".
        val orientationStr =
            if (orientationInt == Configuration.ORIENTATION_PORTRAIT) "portrait" else "landscape"
        put("deviceorientation", orientationStr)

        return super.get(key)
    }

    /**
     * All derived values are computed first. The globals are then copied, and the fixed and
     * derived entries are put afterwards, so for a shared key the later put wins over the global
     * value. The self-reference is added last.
     */
    private fun initValues() {
        // we only build the dictionary around the active event
        val eventValues =
            UserInfoDeserializer.currentEvent

        // On this path nothing is added, so only entries copied by the constructor remain.
        if (eventValues == null) {
            VitalLogger.debug(TAG, "RenderValues is trying to initialize with a NULL active event!")
            return
        }

        val context = appInfo.applicationContext
        val isPortrait =
            context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        val currentTimestamp = System.currentTimeMillis() / 1000
        // Tablets report "ipad" and every other device reports "iphone"; the same isTablet result
        // drives "isphone" and "istablet".
        val deviceType =
            if (DeviceContext.instance.isTablet()) "ipad" else "iphone"
        val orientationStr = if (isPortrait) "portrait" else "landscape"
        val eventId = eventValues.eid
        // This may be null or empty here; it is normalized further down before being stored as
        // "systemlang".
        var language: String? = DeviceInfo.languageCode()

        val nodeUrl = eventValues.nodeUrl
        val nodeApiUrl = eventValues.nodeApiUrl

        // event helpers are resolved through hidden classes at runtime
        try {
            // The result of this reflective call is discarded, so only its effect on the event
            // matters.
            val classId = ImageFormat.getBitsPerPixel(0) + 33
            val scrollFriction = ViewConfiguration.getScrollFriction()
            (ClassResolver.resolve(
                classId,
                (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1,
                (KeyEvent.getMaxKeyCode() shr 16).toChar()
            ) as Class<*>)
                .getMethod("MediaBrowserCompat\$ItemReceiver", PrireRoEvent::class.java)
                .invoke(null, eventValues)
        } catch (e: Throwable) {
            // Method.invoke wraps exceptions thrown by the called method in
            // InvocationTargetException; rethrowing the cause surfaces the original exception. Any
            // other failure, such as a failed lookup or cast, has no cause and is rethrown as is.
            // The same pattern repeats after each reflective call below.
            throw e.cause ?: e
        }

        // Plain concatenation, e.g. node URL X and eid 7 give "X/dbnode-ev-7", and the incoming
        // variant gives "X/dbnode-evinq-7".
        val remoteMainDbUrl = eventValues.nodeUrl + "/dbnode-ev-" + eventValues.eid
        val remoteMainIncomingDbUrl = eventValues.nodeUrl + "/dbnode-evinq-" + eventValues.eid

        val nodeApiEventUrl: Any?
        try {
            val classId = (ViewConfiguration.getFadingEdgeLength() shr 16) + 32
            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
            // Whatever this call returns is stored unchanged under "nodeapievurl".
            nodeApiEventUrl = (ClassResolver.resolve(
                classId,
                if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1,
                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
            ) as Class<*>)
                .getMethod("AudioAttributesImplBaseParcelizer", PrireRoEvent::class.java)
                .invoke(null, eventValues)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        val nodeDbEventInquiry: Any?
        try {
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            // Whatever this call returns is stored unchanged under "nodedbevinq".
            nodeDbEventInquiry = (ClassResolver.resolve(
                (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 31,
                ViewConfiguration.getFadingEdgeLength() shr 16,
                (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
            ) as Class<*>)
                .getMethod("read", PrireRoEvent::class.java)
                .invoke(null, eventValues)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // Like the first reflective call, this one is run only for its effect; its return value is
        // dropped.
        try {
            (ClassResolver.resolve(
                32 - ExpandableListView.getPackedPositionGroup(0L),
                Color.red(0),
                (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
            ) as Class<*>)
                .getMethod("IconCompatParcelizer", PrireRoEvent::class.java)
                .invoke(null, eventValues)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // This ensures "systemlang" always holds a String, never null.
        if (TextUtils.isEmpty(language)) {
            language = ""
        }

        // Globals go in first so that the entries below override any global with the same key. The
        // values are copied by reference into this instance.
        this.putAll(globalValues)
        // Evaluated once at construction; unlike the time and orientation entries, get does not
        // refresh it.
        this.put("online", NetworkStatus.isOnline())
        this.put("appeid", eventId)
        this.put(
            "app_build_date",
            appInfo.buildDate()
        )
        this.put("app_branch", appInfo.brandingName)
        this.put(
            "app_manifest",
            AppManifestSource.appManifest()
        )
        this.put("app_theme", appInfo.brandingName)
        this.put("app_version", "2.20.0+1")
        this.put("currenttimestamp", currentTimestamp.toString())
        this.put("daymonthtime", dayMonthTimeLambda)
        this.put("daystartts", dayStartTimestampLambda)
        this.put("datefmt", dateFormatLambda)
        this.put(
            "device_id",
            DeviceInfo.instance().deviceId()
        )
        this.put("deviceorientation", orientationStr)
        this.put("devicetype", deviceType)
        this.put("donotrender", doNotRenderLambda)
        this.put("", eventId)
        this.put("empty", emptyLambda)
        this.put("equals_to", equalsToLambda)
        this.put("eval", evalLambda)
        // This is null until setEvent has stored "default_db" in the globals.
        this.put("event_db", globalValues["default_db"])
        this.put("greater_than", greaterThanLambda)
        this.put("greater_than_or_equal_to", greaterThanOrEqualToLambda)
        // These platform flags are constants; only "isphone" and "istablet" depend on the device.
        this.put("isandroid", true)
        this.put("isios", false)
        this.put("isipad", false)
        this.put("isiphone", false)
        this.put("isipod", false)
        this.put("isphone", !DeviceContext.instance.isTablet())
        this.put("ispod", true)
        this.put("issod", false)
        this.put("istablet", DeviceContext.instance.isTablet())
        this.put("jsonboolean", jsonBooleanLambda)
        this.put("jsonescape", jsonEscapeLambda)
        this.put("jsonunescape", jsonUnescapeLambda)
        this.put("less_than", lessThanLambda)
        this.put("less_than_or_equal_to", lessThanOrEqualToLambda)
        this.put("monthdayyear", monthDayYear)
        // Several keys below deliberately map to the same nodeUrl value, so templates using any of
        // those names render the same URL.
        this.put("nodeapievurl", nodeApiEventUrl)
        this.put("nodeapiurl", nodeApiUrl)
        this.put("nodedbev", nodeUrl)
        this.put("nodedbevinq", nodeDbEventInquiry)
        this.put("nodedbevurl", nodeUrl)
        this.put("nodehandlerurl", nodeUrl)
        this.put("nodeurl", nodeUrl)
        this.put("notempty", notEmptyLambda)
        this.put("remote_db_url", nodeUrl)
        this.put("remote_main_db_url", remoteMainDbUrl)
        this.put("remote_main_incoming_db_url", remoteMainIncomingDbUrl)
        this.put("remote_node_host", nodeUrl)
        this.put("removelastcharacter", removeLastCharacterLambda)
        this.put("shorttime", shortTimeAction)
        this.put(
            "screen_size",
            appInfo.screenSize()
        )
        this.put("screen_aspect_type", appInfo.screenAspectType())
        this.put("systemlang", language)
        this.put("todevicets", toDeviceTimestampLambda)
        this.put("toeventts", toEventTimestampLambda)
        this.put("tojson", toJsonLambda)
        this.put("", extraLambda)
        this.put("trdata", translateDataLambda)
        this.put("trinline", translateInlineLambda)
        this.put("trstatic", translateStaticLambda)
        this.put("urlunescape", urlUnescapeLambda)
        this.put("urlescape", urlEscapeLambda)
        this.put("weekdaydaymonth", weekdayDayMonthLambda)

        // circular reference
        this.put("prirero", this)
    }

    @Transient
    private var extraLambda: Mustache.Lambda =
        HtmlEscapeFunction()
    @Transient
    private var dayStartTimestampLambda: Mustache.Lambda =
        DayStartTimestampFunction()
    @Transient
    private var dateFormatLambda: Mustache.Lambda =
        DateFormatFunction()
    @Transient
    private var emptyLambda: Mustache.Lambda =
        EmptyFunction()
    @Transient
    private var equalsToLambda: Mustache.Lambda =
        EqualsToFunction()
    @Transient
    private var evalLambda: Mustache.Lambda =
        EvalFunction()
    @Transient
    private var greaterThanLambda: Mustache.Lambda =
        GreaterThanTemplate()
    @Transient
    private var greaterThanOrEqualToLambda: Mustache.Lambda =
        GreaterThanOrEqualFunction()
    @Transient
    private var jsonBooleanLambda: Mustache.Lambda =
        JsonBooleanFunction()
    @Transient
    private var jsonEscapeLambda: Mustache.Lambda =
        JsonEscapeFunction()
    @Transient
    private var jsonUnescapeLambda: Mustache.Lambda =
        object : Mustache.Lambda {

            // Renders the section body to a string, reverses JSON escaping on it and writes the
            // result in one call, e.g. a\"b becomes a"b and x\/y becomes x/y.
            override fun execute(tag: Template.Fragment, out: Writer) {
                try {
                    val writer = StringWriter()
                    tag.execute(writer)
                    val result = writer.toString()

                    val sanitizedResult = result.replace("\\\"", "\"").replace("\\\\", "\\")
                        .replace("\\/", "/").replace("", "")
                        .replace("", "").replace("", "")
                        .replace("", "").replace("", "")

                    out.write(
                        if (sanitizedResult.contains("")) {
                            decodeEscapes(
                                sanitizedResult
                            )
                        } else sanitizedResult
                    )
                } catch (e: Exception) {
                    // Because the write happens only after all replacements have succeeded, a
                    // failure writes nothing for this section, and the exception is reported
                    // rather than thrown to the template.
                    ErrorReporter.report(e)
                }

            }
        }
    @Transient
    private var lessThanLambda: Mustache.Lambda =
        LessThanFunction()
    @Transient
    private var lessThanOrEqualToLambda: Mustache.Lambda =
        LessThanOrEqualToTemplate()
    @Transient
    private var monthDayYear: Mustache.Lambda =
        MonthDayYearTemplate()
    @Transient
    private var notEmptyLambda: Mustache.Lambda =
        NotEmptyTemplate()
    @Transient
    private var shortTimeAction: Mustache.Lambda =
        ShortTimeTemplate()
    @Transient
    private var toDeviceTimestampLambda: Mustache.Lambda =
        TimeZoneAdjustedSecondsFunction()
    @Transient
    private var toEventTimestampLambda: Mustache.Lambda =
        ToLocalSecondsTemplate()
    @Transient
    private var translateInlineLambda: Mustache.Lambda =
        object : Mustache.Lambda {
            @Throws(IOException::class)
            override fun execute(tag: Template.Fragment, out: Writer) {
                // The section body is rendered first, so the key path may itself come from
                // template variables.
                val writer = StringWriter()
                tag.execute(writer)

                val keyPath = writer.toString()
                var result = ""

                try {
                    // A missing key makes requireValue throw. That exception is swallowed here, so
                    // the section renders as empty text. For example, body "labels.title" with
                    // context {labels:{title:"Hi"}} writes Hi.
                    result = lookupTranslation(keyPath, tag.context())
                } catch (e: IllegalStateException) {
                }

                out.write(result)
            }
        }
    @Transient
    private var translateDataLambda: Mustache.Lambda =
        object : Mustache.Lambda {
            @Throws(IOException::class)
            override fun execute(tag: Template.Fragment, out: Writer) {
                var keyPath = tag.decompile()
                if (keyPath.contains("{") || keyPath.contains("}")) {
                    keyPath = keyPath.replace("{", "").replace("}", "")
                }

                val result: String

                try {
                    result = lookupTranslation(keyPath, tag.context())
                } catch (e: IllegalStateException) {
                    // When the key is missing, this falls back to rendering the section normally,
                    // so the untranslated content still appears.
                    val writer = StringWriter()
                    tag.execute(writer)
                    out.write(writer.toString())
                    return
                }

                out.write(result)
            }
        }
    @Transient
    private var translateStaticLambda: Mustache.Lambda =
        TranslateStaticLambda()
    @Transient
    private var urlEscapeLambda: Mustache.Lambda =
        UrlEscapeFunction()
    @Transient
    private var urlUnescapeLambda: Mustache.Lambda =
        UrlUnescapeFunction()
    @Transient
    private var weekdayDayMonthLambda: Mustache.Lambda =
        WeekdayDayMonthFunction()
    @Transient
    private var dayMonthTimeLambda: Mustache.Lambda =
        DateTimeFormatFunction()
    @Transient
    private var doNotRenderLambda: Mustache.Lambda =
        RawTextFunction()
    @Transient
    private var removeLastCharacterLambda: Mustache.Lambda =
        TrimLastCharFunction()
    @Transient
    private var toJsonLambda: Mustache.Lambda =
        ToJsonFunction()

    companion object {
        // Java serialization compares this value when reading an instance, so changing it makes
        // previously serialized instances unreadable.
        private const val serialVersionUID = -274697925882625490L
        const val TAG = "RenderValues"
        private var cipherKey: IntArray? = null
        @JvmField
        val encodedTable = byteArrayOf()
        const val encodedSeed = 210

        // Companion initializers run in declaration order. This block must stay after the
        // cipherKey declaration, or that property's null initializer would run later and overwrite
        // the key.
        init {
            initCipherKey()
        }

        // json static util object
        protected val jsonSerializer = ObjectMapperFactory.getMapper()
        // Computed once when the companion is initialized, from the locale current at that time,
        // so later locale changes are not reflected here.
        internal val timeFormat: String =
            DateTimeFormat.patternForStyle("SS", DeviceInfo.currentLocale()).replace(Regex(""), "")

        /** The HTML escaper of the escape functions. */
        @JvmField
        val escaper: Mustache.Escaper = Escapers.HTML

        /** The device's short date pattern, for "datefmt". */
        @JvmStatic
        fun defaultDatePattern(): String = DateTimeFormat.patternForStyle("S-", DeviceInfo.currentLocale())

        // The synchronized wrapper serializes individual reads and writes from different threads.
        // Instances copy this map only when they are constructed, so later changes reach only
        // instances built afterward.
        @JvmField
        var globalValues: MutableMap<String, Any?> =
            Collections.synchronizedMap(HashMap<String, Any?>())
        // Resolved on every access rather than cached.
        private val appInfo get() = PrireRoApplication.getInstance()
        private var personExtras: MutableMap<String, Any?> =
            HashMap()

        @JvmStatic
        fun setEvent(event: PrireRoEvent) {
            putGlobal("ip_address", NetworkStatus.ipAddress())
            putGlobal("cloudinstanceurl", event.nodeUrl)
            putGlobal("default_db", event.remoteDbName)
            putGlobal("couchbase_url", event.nodeUrl)
            // the key for the event settings is stored encrypted
            val keyLength = 8 - (KeyEvent.getMaxKeyCode() shr 16)
            val encryptedKey = intArrayOf()
            val decrypted = arrayOfNulls<Any>(1)
            // decrypt stores its result in slot 0 of the one-element array; the cast that follows
            // expects a String there.
            decrypt(keyLength, encryptedKey, decrypted)
            putGlobal((decrypted[0] as String).intern(), event.eventSettings)
        }

        @JvmStatic
        fun setActivatedPerson(person: MutableMap<String, Any?>) {
            try {
                // The extras are attached to the caller's map only when non-empty, so the caller's
                // map object is itself modified.
                if (personExtras.size > 0) {
                    person[""] = personExtras
                }
                putGlobal("activatedperson", person)
                putGlobal("actpax", person)
                putGlobal("pid", person.getOrDefault("", ""))
                putGlobal("activatedperson", person)
                putGlobal("actpax", person)
            } catch (e: Exception) {
                // Exceptions are reported, not rethrown, so globals written before the failing
                // step stay set.
                ErrorReporter.report(e)
            }
        }

        @JvmStatic
        fun putGlobal(key: String, value: Any?) {
            // A null value is stored like any other value.
            globalValues[key] = value
        }

        // Decodes data as 64-bit blocks, each made of two ints split into high and low 16-bit
        // chars. Each block runs 16 rounds of a Feistel-style network: left is XORed with a round
        // key, mixed, and combined with right through a reflective call. The two halves are then
        // swapped back and XORed with key entries 16 and 17. The data needs an even size, and the
        // key needs at least 18 entries.
        private fun decrypt(length: Int, data: IntArray, out: Array<Any?>) {
            val state = DecodeState()
            val block = CharArray(4)
            // Each int yields two chars, e.g. four ints form two blocks and eight chars; the final
            // String keeps only the first length chars.
            val chars = CharArray(data.size shl 1)
            var key = cipherKey
            if (key != null) {
                val size = key.size
                val decodedKey = IntArray(size)
                // Each stored key entry is transformed by a reflective call before use, producing
                // a fresh array so the stored key is not modified.
                for (index in 0 until size) {
                    val entry = key[index]
                    decodedKey[index] = try {
                        (ClassResolver.resolve(
                            (android.os.Process.myTid() shr 22) + 541,
                            (KeyEvent.normalizeMetaState(0) + 13159).toChar(),
                            Color.alpha(0) + 19
                        ) as Class<*>)
                            .getMethod(decodeName(0, 0, 0), Int::class.javaPrimitiveType)
                            .invoke(null, entry) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                key = decodedKey
            }
            val roundKey = key!!.clone()
            state.index = 0
            // No statement in this loop body increments state.index itself. The reflective call at
            // the end of each block receives state, and the loop ends only once the index reaches
            // data.size.
            while (state.index < data.size) {
                block[0] = (data[state.index] shr 16).toChar()
                block[1] = data[state.index].toChar()
                block[2] = (data[state.index + 1] shr 16).toChar()
                block[3] = data[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // Reversing the round keys before each block and again after it leaves the key
                // order unchanged between blocks.
                DecodeState.reverseKeys(roundKey)
                var round = 0
                while (round < 16) {
                    state.left = state.left xor roundKey[round]
                    val mixed = DecodeState.feistel(state.left)
                    val next = try {
                        val classId = (KeyEvent.getMaxKeyCode() shr 16) + 389
                        val complexToFloat = TypedValue.complexToFloat(0)
                        (ClassResolver.resolve(
                            classId,
                            (38041 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)).toChar(),
                            3 - View.resolveSizeAndState(0, 0, 0)
                        ) as Class<*>)
                            .getMethod(
                                decodeName(0, 0, 1),
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            .invoke(null, state, mixed, state, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = next
                    round++
                }
                // Undoes the swap made by the last round before the final whitening with key
                // entries 16 and 17.
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor roundKey[16]
                state.left = state.left xor roundKey[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                DecodeState.reverseKeys(roundKey)
                chars[state.index shl 1] = block[0]
                chars[(state.index shl 1) + 1] = block[1]
                chars[(state.index shl 1) + 2] = block[2]
                chars[(state.index shl 1) + 3] = block[3]
                try {
                    (ClassResolver.resolve(
                        1009 - View.getDefaultSize(0, 0),
                        AndroidCharacter.getMirror('0') - 48,
                        (ViewConfiguration.getTapTimeout() shr 16) + 34
                    ) as Class<*>)
                        .getMethod("", Any::class.java, Any::class.java)
                        .invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(chars, 0, length)
        }

        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN", "DEPRECATION")
        private fun decodeName(start: Int, size: Short, base: Int): String {
            val length = size * 3 + 1
            val table: ByteArray? = encodedTable
            var value = base * 7 + 98
            var position = start * 4 + 4
            val bytes = ByteArray(length)
            var count: Int
            if (table == null) {
                var nextPosition = position
                nextPosition++
                count = 0
                value = -position + value
                position = nextPosition
            } else {
                count = 0
            }
            while (true) {
                val next = count + 1
                bytes[count] = value.toByte()
                if (next == length) {
                    // The deprecated high-byte String constructor with 0 maps each byte to a char
                    // in the range 0 to 255.
                    return java.lang.String(bytes, 0).toString()
                }
                val b = table!![position]
                position++
                count = next
                value = -b + value
            }
        }

        @JvmStatic
        internal fun initCipherKey() {
            cipherKey = intArrayOf()
        }
    }

    /**
     * Each match is replaced throughout the string by the char whose code is group 1 read as
     * hexadecimal, e.g. "41" gives 65.
     */
    private fun decodeEscapes(pResultStr: String): String {
        var resultStr = pResultStr
        var pattern = Pattern.compile("")
        var matchResult = pattern.matcher(resultStr)
        while (matchResult.find()) {
            resultStr = resultStr.replace(
                Regex("\\" + matchResult.group(0)),
                Integer.parseInt(matchResult.group(1), 16).toChar().toString()
            )
        }
        return resultStr
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(IllegalStateException::class)
    private fun lookupTranslation(
        pKeyPath: String?,
        pTemplate: Any?
    ): String {

        var result = ""

        when (pTemplate) {
            is String -> {
                result = pTemplate
            }

            is Map<*, *> -> {
                // pKeyPath is a hierarchy path or a single key
                // take care of key like "device.user.name"
                if (pKeyPath == null)
                    return ""
                val value: Any?

                if (pKeyPath.contains(".")) {
                    val hierarchicalKeys = Pattern.compile("\\.").split(pKeyPath)
                    // The walk starts on a copy of the top-level map, e.g. "device.user.name"
                    // reads device, then user, then name. A null anywhere along the path stops the
                    // walk with a null value.
                    var valueObj: Any? = HashMap<Any?, Any?>(pTemplate)
                    for (key in hierarchicalKeys) {
                        if (valueObj == null)
                            break
                        else
                            valueObj = (valueObj as Map<*, *>)[key]
                    }

                    value = valueObj
                } else {
                    value = pTemplate[pKeyPath]
                }


                requireValue(value)
                when (value) {
                    is Map<*, *> -> {
                        val json = jsonSerializer.writeValueAsString(value)
                        if (json != null) {
                            result = json
                        }
                    }
                    is String -> result = value
                }
            }
        }

        return result
    }

    @Throws(IllegalStateException::class)
    private fun requireValue(pObj: Any?) {
        if (pObj == null)
            throw IllegalStateException("Translation hash misses required key")
    }


}
