/*
 * Maps navigation keys to fragment destinations: each constant pairs a key string with a
 * navigation action id and the fragment class to show. fromNavString walks the constants in
 * declaration order and returns the first one whose key matches. It switches to ComposeBlocksNav
 * when the caller's name matches one of three strings built by decode and a feature flag is on.
 * decode builds each string from charTable through per-character transforms looked up by
 * reflection, then an optional rotation, reversal and subtraction. decodeName supplies the names
 * of the reflected methods from NAME_BYTES.
 */
package com.prirero.android

import android.graphics.Color
import android.graphics.PointF
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.prirero.android.fragments.BlankFragment
import com.prirero.android.fragments.BlocksListNavFragment
import com.prirero.android.fragments.BlocksNavFragment
import com.prirero.android.fragments.CarouselNavFragment
import com.prirero.android.fragments.DocumentNavFragment
import com.prirero.android.fragments.EnumNavFragment
import com.prirero.android.fragments.ListNavFragment
import com.prirero.android.fragments.LoadingFragment
import com.prirero.android.fragments.MediaNavFragment
import com.prirero.android.fragments.ScanNavFragment
import com.prirero.android.fragments.SessionsNavFragment
import com.prirero.android.fragments.WebViewNavFragment
import com.prirero.android.fragments.agenda.AgendaNavFragment
import com.prirero.android.fragments.conversation.ConversationNavFragment
import com.prirero.android.fragments.conversation.NewMessageNavFragment
import com.prirero.android.homefeed.HomeFeedComposeFragment
import com.prirero.android.modules.meeting.NewMeetingNavUi
import com.prirero.android.modules.qrscanner.ScannerNavFragment
import com.prirero.android.notes.NoteNavUi
import com.prirero.android.offline.OfflineHomeFragment
import com.prirero.reraa17.R
import o.ClassResolver
import o.DecodeState
import o.DatadogUserInfoProvider

/**
 * Every constant passes a key, a destination id and a class; the secondary constructor below fills
 * in fragmentName, so no constant sets it directly.
 */
enum class NavDirectionsType(@JvmField val navString: String, @JvmField val fragmentDestination: Int, @JvmField val fragmentClass: Class<*>, @JvmField val fragmentName: String) {
    EnumNav("enum_nav", R.id.to_fragment_enum, EnumNavFragment::class.java),
    BlocksNav("blocks_nav", R.id.to_fragment_blocks, BlocksNavFragment::class.java),
    /**
     * BetterBlocksNav and ComposeBlocksNav share the key "blocks_list_nav". fromNavString returns
     * the first match in declaration order, so a key lookup never reaches ComposeBlocksNav. It is
     * returned only through the name and feature-flag branch, which can apply after any key
     * matches.
     */
    BetterBlocksNav("blocks_list_nav", R.id.to_fragment_blocks_list, BlocksListNavFragment::class.java),
    ComposeBlocksNav("blocks_list_nav", R.id.to_fragment_compose_blocks, HomeFeedComposeFragment::class.java),
    ConversationNav("conversation_nav", R.id.to_fragment_conversation, ConversationNavFragment::class.java),
    CarouselNav("carousel_nav", R.id.to_fragment_carousel, CarouselNavFragment::class.java),
    ListNav("list_nav", R.id.to_fragment_list_nav, ListNavFragment::class.java),
    NoteNav("note_nav", R.id.to_fragment_note, NoteNavUi::class.java),
    NewMessageNav("newmessage_nav", R.id.to_fragment_new_message, NewMessageNavFragment::class.java),
    NewMeetingNav("newmeeting_nav", R.id.to_fragment_new_meeting, NewMeetingNavUi::class.java),
    ScanNav("scan_nav", R.id.to_fragment_scan, ScanNavFragment::class.java),
    ScannerNav("scanner_nav", R.id.to_fragment_scanner, ScannerNavFragment::class.java),
    SessionsNav("sessionslist_nav", R.id.to_fragment_sessions, SessionsNavFragment::class.java),
    AgendaNav("agenda_nav", R.id.to_fragment_agenda, AgendaNavFragment::class.java),
    /**
     * WebViewNav and UNKNOWN both have an empty key, and an empty navString matches WebViewNav
     * first. UNKNOWN is therefore only returned as the fallback.
     */
    WebViewNav("", R.id.to_fragment_webView, WebViewNavFragment::class.java),
    DocumentNav("document_nav", R.id.to_fragment_document, DocumentNavFragment::class.java),
    MediaNav("media_nav", R.id.to_fragment_media, MediaNavFragment::class.java),
    LoadingNav("downloading_nav", R.id.to_fragment_loading, LoadingFragment::class.java),
    OfflineHome("offline_home", R.id.to_fragment_offline_home, OfflineHomeFragment::class.java),
    UNKNOWN("", R.id.to_fragment_blank, BlankFragment::class.java);

    /**
     * Sets fragmentName to the class's fully qualified name, as Class.getName reports it.
     */
    constructor(navString: String, fragmentDestination: Int, clazz: Class<*>) : this(navString, fragmentDestination, clazz, clazz.name)

    fun toNavString() = navString

    companion object {
        /**
         * decodeName subtracts successive entries of this array from a running byte value. Its
         * size also seeds one decodeName call inside decode.
         */
        @JvmField
        val NAME_BYTES = byteArrayOf()
        const val NAME_SEED = 153
        /**
         * These counters are kept modulo 128 and shared across all calls. The lookup pair is only
         * written and never feeds the value fromNavString returns.
         */
        private var decodeTick = 0
        private var decodeTock = 1
        private var lookupTick = 0
        private var lookupTock = 1
        /**
         * Holds decode's source characters. Each call maps the whole table, then copies a slice of
         * it selected by the offset and length keys.
         */
        private var charTable: CharArray? = charArrayOf()

        @JvmStatic
        fun fromNavString(name: String?, navString: String?): NavDirectionsType {
            lookupTock = (lookupTick + 5) % 128
            val types = values()
            lookupTock = (lookupTick + 5) % 128
            // Stops at the first constant whose key equals navString, so a duplicate key resolves
            // to the earlier constant.
            for (type in types) {
                if (type.navString == navString) {
                    // Builds three candidate names with decode and interns each one; only the
                    // third call asks for reversal.
                    val names = arrayOfNulls<String>(3)
                    val out = arrayOfNulls<Any>(1)
                    decode(intArrayOf(), false, byteArrayOf(0, 1, 1, 1, 1, 1, 0, 0, 0, 1, 1, 0, 1), out)
                    names[0] = (out[0] as String).intern()
                    val out1 = arrayOfNulls<Any>(1)
                    decode(intArrayOf(), false, byteArrayOf(), out1)
                    names[1] = (out1[0] as String).intern()
                    val out2 = arrayOfNulls<Any>(1)
                    decode(intArrayOf(), true, byteArrayOf(), out2)
                    names[2] = (out2[0] as String).intern()
                    // Compares with equals against the three strings. A null name matches none of
                    // them, so the matched type is returned.
                    if (name in listOf(*names)) {
                        // With the flag off, a matching name changes nothing, and the key's own
                        // constant is returned below.
                        if (DatadogUserInfoProvider.featureFlags.isFeedComposeColumnsEnabled()) {
                            return ComposeBlocksNav
                        }
                    }
                    lookupTick = (lookupTock + 109) % 128
                    return type
                }
                lookupTick = (lookupTock + 103) % 128
            }
            // Reached when no key matches, including for a null navString. For example, "foo_nav"
            // yields UNKNOWN, which routes to the blank fragment.
            return UNKNOWN
        }

        // Decodes an obfuscated string and stores the result in out[0].
        private fun decode(keys: IntArray, reverse: Boolean, flags: ByteArray?, out: Array<Any?>) {
            val holder = DecodeState()
            val offset = keys[0]
            val length = keys[1]
            val shift = keys[2]
            val rotation = keys[3]
            var table = charTable
            if (table != null) {
                val size = table.size
                // The mapped copy replaces table only in this local variable. charTable itself is
                // unchanged, so every call maps the table again.
                val mapped = CharArray(size)
                for (i in 0 until size) {
                    decodeTick = (decodeTock + 5) % 128
                    val c = table[i]
                    val mappedChar = try {
                        val args = arrayOf<Any?>(c.code)
                        val classId = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 787
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val pointLength = PointF.length(0.0f, 0.0f)
                        // ClassResolver.resolve finds the class from three values computed by
                        // platform calls. decodeName names a static method on it that takes one
                        // int and returns a Char.
                        val clazz = ClassResolver.resolve(
                            classId,
                            (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1).toChar(),
                            3 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1)
                        ) as Class<*>
                        val b: Byte = 3
                        val b1 = (b - 3).toByte()
                        clazz.getMethod(decodeName(b, b1.toInt(), b1.toInt()), Int::class.javaPrimitiveType)
                            .invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[i] = mappedChar
                }
                table = mapped
            }
            var chars = CharArray(length)
            // offset plus length must not exceed the table size, or arraycopy throws.
            System.arraycopy(table, offset, chars, 0, length)
            // flags picks, at each index, which of two reflected methods handles that character,
            // so flags needs at least length entries. Both methods receive the current character
            // and the previous decoded one.
            if (flags != null) {
                decodeTock = (decodeTick + 33) % 128
                val decoded = CharArray(length)
                holder.index = 0
                var previous = '\u0000'
                while (holder.index < length) {
                    decodeTick = (decodeTock + 57) % 128
                    if (flags[holder.index].toInt() == 1) {
                        val index = holder.index
                        val current = chars[holder.index]
                        val decodedChar = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            val classId = 743 - TextUtils.indexOf("", "", 0)
                            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                            val clazz = ClassResolver.resolve(
                                classId,
                                (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1).toChar(),
                                3 - View.getDefaultSize(0, 0)
                            ) as Class<*>
                            val b: Byte = 0
                            val b1 = b
                            clazz.getMethod(decodeName(b, b1.toInt(), b1.toInt()), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                .invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        decoded[index] = decodedChar
                    } else {
                        val index = holder.index
                        val current = chars[holder.index]
                        val decodedChar = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            val classId = (ViewConfiguration.getPressedStateDuration() shr 16) + 372
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val clazz = ClassResolver.resolve(
                                classId,
                                (7256 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toChar(),
                                (KeyEvent.getMaxKeyCode() shr 16) + 3
                            ) as Class<*>
                            val b = (NAME_SEED and 7).toByte()
                            val b1 = (b - 1).toByte()
                            clazz.getMethod(decodeName(b, b1.toInt(), b1.toInt()), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                .invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        decoded[index] = decodedChar
                    }
                    // Chains the transforms: the next character's result depends on this decoded
                    // one, so characters cannot be decoded independently.
                    previous = decoded[holder.index]
                    // The loop has no increment of its own. This call receives holder twice, and
                    // the loop ends only if the call moves holder.index forward.
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = holder
                        args[0] = holder
                        val converted = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val clazz = ClassResolver.resolve(
                            (if (converted > 0.0) 1 else if (converted == 0.0) 0 else -1) + 821,
                            (Color.rgb(0, 0, 0) + 16812077).toChar(),
                            View.getDefaultSize(0, 0) + 3
                        ) as Class<*>
                        val b = NAME_BYTES.size.toByte()
                        val b1 = (b - 4).toByte()
                        clazz.getMethod(decodeName(b, b1.toInt(), b1.toInt()), Any::class.java, Any::class.java)
                            .invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                chars = decoded
            }
            // Rotates left through a copy. For "abcde" with rotation 2, split is 3, so "ab" moves
            // to positions 3 and 4 and "cde" to 0 to 2, giving "cdeab".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Writes the characters in reverse order, so "abc" becomes "cba".
            if (reverse) {
                val next = decodeTick + 99
                decodeTock = next % 128
                val reversed: CharArray
                if (next % 2 == 0) {
                    reversed = CharArray(length)
                    holder.index = 1
                } else {
                    reversed = CharArray(length)
                    holder.index = 0
                }
                while (holder.index < length) {
                    reversed[holder.index] = chars[length - holder.index - 1]
                    holder.index++
                    decodeTock = (decodeTick + 105) % 128
                }
                chars = reversed
            }
            // Subtracts the shift key from every character, so 'd' with shift 3 becomes 'a'. A
            // shift of zero or less skips this step.
            if (shift > 0) {
                holder.index = 0
                while (holder.index < length) {
                    chars[holder.index] = chars[holder.index] - keys[2]
                    holder.index++
                    decodeTick = (decodeTock + 45) % 128
                }
            }
            out[0] = String(chars)
        }

        // Builds a reflective method name from NAME_BYTES.
        private fun decodeName(b: Byte, i: Int, i1: Int): String {
            val size = i * 2 + 1
            var index = i1 * 2 + 4
            val source = NAME_BYTES
            var value = b + 118
            val result = ByteArray(size)
            var position = -1
            val last = size - 1
            if (source == null) {
                value += -last
                position = -1
                index++
            }
            while (true) {
                position++
                result[position] = value.toByte()
                if (position == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                value += -source[index]
                index++
            }
        }
    }
}
