/*
 * Builds the list of bottom navigation items and turns raw row maps into BottomNavItem objects.
 * buildNavItems adds a "home_row" at the front and a "spotman_row" at the end when they are
 * missing, then trims the list to five entries. parseRowInternal converts a row map with the
 * Jackson ObjectMapper and maps "back_to_home_row" onto "home_row". The map keys it reads and
 * writes are built at runtime by decodeInto, which fills a char buffer one position at a time
 * through methods found by reflection, whose names come from decodeBytes.
 */
package app

import android.graphics.ImageFormat
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.bottombar.data.BottomNavItem
import com.prirero.android.models.DataSource
import com.prirero.android.models.SpotManRowNavDoc
import com.prirero.android.utils.ObjectMapperFactory
import kotlin.math.sign
import o.DatadogUserInfoProvider

// Constants
const val KEY_SEED: Int = 0xC5
private const val KEY: Long = -3842642025518825806L
val ENCODED_BYTES: ByteArray = byteArrayOf()

// Builds a reflective method name from a start value and the delta table.
private fun decodeBytes(offset: Short, length: Short, initial: Int): String {
    val data = ENCODED_BYTES
    // Each output byte is the current running key, and a table delta is added only between bytes.
    // So with length 0 the array has one element, the loop runs once and the table is never read.
    var key = 71 - initial * 2
    var idx = 3 - offset * 3
    val result = ByteArray(1 - length * 3)
    val last = result.size - 1
    for (i in 0..last) {
        idx++
        result[i] = key.toByte()
        if (i != last) key += data[idx]
    }
    // ISO_8859_1 maps each byte to exactly one char, so the string length equals the byte count.
    return String(result, Charsets.ISO_8859_1)
}

// Decodes an obfuscated string through reflectively resolved helpers; result[0] receives the text.
private fun decodeInto(byteOffset: Int, chars: CharArray, result: Array<Any?>) {
    val ctx = DecoderState()
    val keyChars = DecoderState.prepare(KEY xor 0x7be7a6d9b6d46151L, chars, byteOffset)
    val start: Short = 0
    val size: Short = 0
    ctx.position = 4
    while (true) {
        // The loop only ends when ctx.position reaches keyChars.size, so it relies on the third
        // reflective call below moving the position forward.
        if (ctx.position >= keyChars.size) {
            result[0] = String(keyChars, 4, keyChars.size - 4)
            return
        } else {
            val buffer: Any? = try {
                val args = arrayOfNulls<Any>(3)
                args[0] = ctx
                args[1] = ctx
                args[2] = keyChars
                val gid = 394 - Process.getGidForName("")
                val floatVal = TypedValue.complexToFloat(0)
                val floatSign = if (floatVal > 0.0f) 1 else if (floatVal == 0.0f) 0 else -1
                val resolved = ClassResolver.resolveClass(
                    gid,
                    (floatSign + 44091).toChar(),
                    3 - View.getDefaultSize(0, 0)
                ) as Class<*>
                val method = resolved.getMethod(
                    decodeBytes(start, size, size + 2),
                    Any::class.java,
                    Any::class.java,
                    Any::class.java
                )
                method.invoke(null, *args)
            } catch (t: Throwable) {
                val cause = t.cause
                throw (if (cause != null) cause else t)
            }
            val target = buffer as CharArray
            // The index is captured before the step call runs, so the decoded char lands at the
            // position that was just read.
            val index = ctx.position
            // Each char is xored with the prefix char at position % 4, so the four-char prefix
            // repeats across the text.
            val codeProduct = ((keyChars[ctx.position].toInt() xor keyChars[ctx.position % 4].toInt())).toLong()
            val key = ctx.stateLong
            val keyLong = KEY
            val decoded: Any? = try {
                val args = arrayOfNulls<Any>(3)
                args[0] = codeProduct
                args[1] = key
                args[2] = keyLong
                val resolved = ClassResolver.resolveClass(
                    (Process.getElapsedCpuTime().sign + 742),
                    (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(),
                    (View.combineMeasuredStates(0, 0) + 3)
                ) as Class<*>
                val method = resolved.getMethod(
                    decodeBytes(start, size, size + 1),
                    java.lang.Long.TYPE,
                    java.lang.Long.TYPE,
                    java.lang.Long.TYPE
                )
                method.invoke(null, *args)
            } catch (t: Throwable) {
                val cause = t.cause
                throw (if (cause != null) cause else t)
            }
            target[index] = (decoded as Char)
            // This step runs last in each pass, after the char for the current position has been
            // stored.
            val stepArgs = arrayOfNulls<Any>(2)
            stepArgs[0] = ctx
            stepArgs[1] = ctx
            try {
                val resolved = ClassResolver.resolveClass(
                    (TextUtils.indexOf("", "", 0, 0) + 392),
                    (Process.myTid() shr 22).toChar(),
                    3 - TextUtils.getTrimmedLength("")
                ) as Class<*>
                val method = resolved.getMethod(
                    decodeBytes(start, size, size.toInt()),
                    Any::class.java,
                    Any::class.java
                )
                method.invoke(null, *stepArgs)
            } catch (t: Throwable) {
                val cause = t.cause
                throw (if (cause != null) cause else t)
            }
        }
    }
}

/**
 * Public entry point. It delegates to buildNavItems and does not change the input list.
 */
fun navItems(rows: List<BottomNavItem>): List<BottomNavItem> {
    val result = buildNavItems(rows)
    return result
}
suspend fun parseRow(rowObj: Map<String, Any>): BottomNavItem? = parseRowInternal(rowObj)
private fun buildNavItems(rows: List<BottomNavItem>): List<BottomNavItem> {
    var state = rows.toMutableList()
    // The home row is added only when no row has this id, and it goes in at index 0 so it stays
    // first.
    if (rows.none { it.id == "home_row" }) {
        val title = DatadogUserInfoProvider.addOnConfigurationChangedListener().RemoteActionCompatParcelizer("section_title.home")
        val item1 = HashMap<String, Any>().apply {
            put("method", "resetNavigation")
            val paramsMap = HashMap<String, Any>().apply {
                put(
                    "",
                    decodeStringForBuildNavItems(TextUtils.getTrimmedLength("") + 1)
                )
                // Passes 0 for "animated" as a number, not as a boolean.
                put("animated", 0)
            }
            put("params", paramsMap)
        }
        val item2 = BottomNavItem(
            "home_row",
            title,
            "icon.spotman.home/file.png",
            null,
            listOf(item1)
        )
        state.add(0, item2)
    }

    // The "more" row is appended, so it ends up last unless the input already contained it.
    if (rows.none { it.id == "spotman_row" }) {
        val title = DatadogUserInfoProvider.addOnConfigurationChangedListener().RemoteActionCompatParcelizer("section_title.more")
        val item = HashMap<String, Any>().apply {
            put("method", "presentNav")
            val paramsMap = HashMap<String, Any>().apply {
                put(
                    "",
                    decodeStringForBuildNavItems(-ImageFormat.getBitsPerPixel(0))
                )
            }
            put("params", paramsMap)
        }
        state.add(
            BottomNavItem(
                "spotman_row",
                title,
                "icon.tabbar.more/file.png",
                null,
                listOf(item)
            )
        )
    }

    // Removes the second-to-last entry until five remain, so the last entry survives. With 7 rows,
    // indices 5 and then 4 are removed, which leaves the original 0, 1, 2, 3 and 6.
    while (state.size > 5) state.removeAt(state.lastIndex - 1)
    return state.toList()
}

private suspend fun parseRowInternal(row: Map<String, Any>): BottomNavItem? {
    val mapper = ObjectMapperFactory.getObjectMapper()
    // Returns null when conversion yields null or when the inflater yields no display info.
    val spotManRow = mapper.convertValue(row, SpotManRowNavDoc::class.java) ?: return null
    val info = spotManRow.inflater.inflate(null) ?: return null

    // Renaming this id to "home_row" lets buildNavItems treat it as the home row and skip adding a
    // second one.
    val rowId = if (spotManRow.id == "back_to_home_row") "home_row" else spotManRow.id
    val displayName = info.displayName
    val iconName = info.iconName

    var onItemTapNavRowsTree: JsonNode? = null
    // The tap tree is set only for JavaScript data sources; every other source type leaves it
    // null.
    if (spotManRow.dataSource.sourceType == DataSource.Type.JavaScript) {
        onItemTapNavRowsTree = ObjectMapperFactory.getObjectMapper().valueToTree<JsonNode>(row[""])
    }

    val webFrame = spotManRow.platform["web"] as? Map<*, *>
    var navRows: List<Any>? = null
    if (webFrame != null) {
        val decoded = arrayOfNulls<Any>(1)
        decodeInto(1 - (ViewConfiguration.getScrollBarFadeDuration() shr 0x10), charArrayOf(), decoded)
        navRows = webFrame[(decoded[0] as String).intern()] as? List<Any>
    }

    val result = BottomNavItem(
        rowId,
        displayName,
        iconName,
        onItemTapNavRowsTree,
        navRows ?: emptyList()
    )
    return result
}

/**
 * Interning makes every call with the same offset return one shared String instance.
 */
private fun decodeStringForBuildNavItems(offset: Int): String {
    val decoded = arrayOfNulls<Any>(1)
    decodeInto(offset, charArrayOf(), decoded)
    return (decoded[0] as String).intern()
}
