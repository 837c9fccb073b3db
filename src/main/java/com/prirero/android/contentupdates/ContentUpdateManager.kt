/*
 * Turns server content-version data into ContentUUIDs maps keyed by SESSIONS_UPDATE, MENU_UPDATE
 * and I18N_UPDATE, from either a full ContentChangeResponse or a single ContentChangeSignal.
 * calculateContentUpdateDelta then compares two such maps to keep only the changed entries, and
 * carries the bannerOnly flag through. The signal path decodes a comparison string with
 * decryptString, which reads from a shared DecodeState and calls helpers found by reflection
 * through ClassResolver. Method names for those helpers come from methodName, and every decoded
 * character is also XORed with the file's constants.
 */
package com.prirero.android.contentupdates

import android.graphics.Color
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.sign
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import kotlinx.coroutines.flow.SharedFlow
import o.ClassResolver
import o.DecodeState

const val SESSIONS_UPDATE = "SESSIONS_UPDATE"
const val MENU_UPDATE = "MENU_UPDATE"
const val I18N_UPDATE = "I18N_UPDATE"

private val scrambleBytes: ByteArray = byteArrayOf()
private val scrambleMask = 37

/**
 * Every result holds all three keys, and a null field becomes an empty string, so each key in the
 * map is always present.
 */
internal fun ContentChangeResponse.toContentUpdate(bannerOnly: Boolean): ContentUUIDs {
    val sessionsStateSame = this.sessions ?: ""
    val menuStateSame = this.navSpotman ?: ""
    val updates = mapOf(SESSIONS_UPDATE to sessionsStateSame,
        MENU_UPDATE to menuStateSame,
        I18N_UPDATE to (this.i18n ?: ""))

    return ContentUUIDs(updates, bannerOnly = bannerOnly)
}

// Keeps only the entries whose value differs from a known previous value.
internal fun ContentUUIDs.calculateContentUpdateDelta(previous: ContentUUIDs?): ContentUUIDs {
    // A key missing from previous, or a null previous, counts as unchanged; for example, previous
    // {SESSIONS_UPDATE: "a"} and current {SESSIONS_UPDATE: "b", MENU_UPDATE: "c"} give
    // {SESSIONS_UPDATE: "b"}, and a null previous gives an empty map.
    val updatedOnly = updates.mapNotNull {
        val previousValue = previous?.updates?.get(it.key)
        if (previousValue != null && previousValue != it.value) {
            it.key to it.value
        } else null
    }.toMap()

    return ContentUUIDs(updatedOnly, bannerOnly)
}

// Decodes a scrambled string; the helper methods are looked up reflectively.
private fun decryptString(key: CharArray, data: CharArray, table: CharArray, offset: Int, seed: Char): String {
    // The state's index and carry fields are shared with every reflective helper, so the calls in
    // each loop pass must stay in this order.
    val state = DecodeState()
    // The inputs are cloned and only the copies are changed, so the caller's arrays stay as they
    // were.
    val keyCopy = key.clone()
    val tableCopy = table.clone()
    keyCopy[0] = (keyCopy[0].code xor seed.code).toChar()
    tableCopy[2] = (tableCopy[2].code + offset).toChar()
    val length = data.size
    val result = CharArray(length)
    state.index = 0
    // Each pass produces exactly one output character for the data character at state.index.
    while (state.index < length) {
        val first: Int = try {
            val cls = ClassResolver.resolve(
                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 821,
                (34862 - ViewConfiguration.getZoomControlsTimeout().sign).toChar(),
                51 - AndroidCharacter.getMirror('0').code
            ) as Class<*>
            val b = (scrambleMask and 3).toByte()
            val b1 = (b - 1).toByte()
            cls.getMethod(methodName(b.toShort(), b1, b1.toInt()), Any::class.java).invoke(null, state) as Int
        } catch (e: Throwable) {
            // Method.invoke wraps exceptions in InvocationTargetException, so the cause is
            // rethrown to surface the helper's own exception.
            throw e.cause ?: e
        }

        val second: Int = try {
            val cls = ClassResolver.resolve(
                Color.red(0) + 740,
                ((ViewConfiguration.getTapTimeout() shr 16) + 39595).toChar(),
                3 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
            ) as Class<*>
            val b: Byte = 0
            val b1: Byte = b
            cls.getMethod(methodName(b.toShort(), b1, b1.toInt()), Any::class.java).invoke(null, state) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        val mixed = keyCopy[state.index % 4].code * 32718
        val tableChar = tableCopy[first]
        try {
            (ClassResolver.resolve(
                1 - ViewConfiguration.getGlobalActionKeyTimeout().sign,
                View.combineMeasuredStates(0, 0).toChar(),
                20 - (ViewConfiguration.getFadingEdgeLength() shr 16)
            ) as Class<*>)
                .getMethod("", Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                .invoke(null, state, mixed, tableChar.code)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        val mixedSecond = keyCopy[second].code * 32718
        val tableCharSecond = tableCopy[first]
        val charValue: Char = try {
            val cls = ClassResolver.resolve(
                272 - Color.red(0),
                (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                TextUtils.getOffsetAfter("", 0) + 24
            ) as Class<*>
            val b: Byte = 2
            val b1 = (b - 2).toByte()
            cls.getMethod(methodName(b.toShort(), b1, b1.toInt()), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                .invoke(null, mixedSecond, tableCharSecond.code) as Char
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // These writes feed the next pass, because later characters read keyCopy and tableCopy at
        // positions set here.
        tableCopy[second] = charValue
        keyCopy[second] = state.carry
        val position = state.index
        val dataChar = data[state.index]
        // The key character taken from the carry is XORed with the data character and with values
        // derived from the file's constants.
        result[position] = (keyCopy[second].code.toLong() xor dataChar.code.toLong()
                xor (methodID2 xor METHOD_ID)
                xor (methodId1.toLong() xor METHOD_ID).toInt().toLong()
                xor (METHOD_ID2.code.toLong() xor METHOD_ID).toInt().toChar().code.toLong()).toInt().toChar()
        state.index++
    }
    return String(result)
}

// Builds a reflective method name from the seed bytes.
private fun methodName(seed: Short, lengthFactor: Byte, offset: Int): String {
    // Each call builds a name of length 1 - lengthFactor * 4 characters; when lengthFactor is 0
    // the loop returns after writing seed * 2 + 104 and never reads the byte table.
    val bytes = scrambleBytes
    var index = offset * 3 + 4
    var value = seed * 2 + 104
    val length = 1 - lengthFactor * 4
    val nameBytes = ByteArray(length)
    var position = 0
    while (true) {
        val next = position + 1
        nameBytes[position] = value.toByte()
        if (next == length) {
            return String(CharArray(length) { (nameBytes[it].toInt() and 0xff).toChar() })
        }
        // Each later character is the previous value minus the next table byte, read from offset *
        // 3 + 4 onward.
        val step = bytes[index]
        index++
        value += -step
        position = next
    }
}

/**
 * This and the three values below are folded by XOR into every character that decryptString
 * returns.
 */
private const val METHOD_ID = 0x7cacac06128bf11cL

private val METHOD_ID2: Char = '\u2d4a'

private val methodId1: Int = 311161116

private val methodID2: Long = 8983744498778239260L

internal fun ContentChangeSignal.toContentUpdate(bannerOnly: Boolean): ContentUUIDs {
    // The uuid counts as a sessions version only when the signal type is "session/update"; any
    // other type leaves the sessions entry empty.
    val tmp =
        if ((uuid != null && type == "session/update")) uuid else null;
    val responseSessionsUUID =
        if ((tmp != null)) tmp else { "" }

    return ContentUUIDs(
        mapOf(
            SESSIONS_UPDATE to responseSessionsUUID,
            MENU_UPDATE to (uuid?.takeIf {
                // MENU_UPDATE gets the uuid only when the signal's id equals the decoded string,
                // and otherwise it is empty; the string is decoded again on every call.
                id == decryptString(
                    charArrayOf(),
                    charArrayOf(),
                    charArrayOf(),
                    SystemClock.elapsedRealtimeNanos().sign - 235488413,
                    (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                ).intern()
            } ?: ""),
            I18N_UPDATE to (uuid?.takeIf { type == "i18n/update" } ?: "")
        ),
        bannerOnly
    )
}

/**
 * Watches the event's content (sessions, menu, translations) for changes, from the server and its
 * live signals, and tells the app: flows for the screens, broadcasts for the banner.
 */
interface ContentUpdateManager {
    fun getContentUpdatesFlow(): SharedFlow<ContentUUIDs>
    fun getTranslationsUpdateFlow(): SharedFlow<Unit>
    fun getRefreshBadgesFlow(): SharedFlow<Unit>
    /**
     * The converters above copy their bannerOnly argument unchanged into each ContentUUIDs they
     * build.
     */
    fun start(bannerOnly: Boolean)
    fun stop()
}

/** The content versions (uuids) by kind (SESSIONS_UPDATE, MENU_UPDATE, I18N_UPDATE, ...). */
data class ContentUUIDs(val updates: Map<String, String>, val bannerOnly: Boolean)

/** The server's current content versions. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContentChangeResponse(val sessions: String? = null, val navSpotman: String? = null, val i18n: String? = null)

/** A live signal that one kind of content changed: its new uuid, its signal type, the changed document. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContentChangeSignal(val uuid: String? = null, val type: String? = null, val id: String? = null)
