/*
 * Opens the sync screen for one event, but first runs a reflective integrity check whose result is
 * cached in static fields together with a stamp. run reads the stamp and reuses the stored result
 * array while the stamp is fresh. Otherwise it gets an application context, computes a code from
 * this instance, asks a reflectively found method for a new result, and writes both the result and
 * a new stamp back. When the two int values in that result differ, run ends with an exception
 * before any navigation. The companion's four decoders rebuild class, method and field names from
 * its tables, and every reflective lookup depends on them.
 */
package o

import android.content.Context
import android.graphics.Color
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import java.util.ArrayList
import java.util.Locale

/**
 * eventId is the key checked against known events and handed to the sync fragment;
 * navigationHelper supplies both the host that shows screens or dialogs and the localizer.
 */
class SyncOpener(private val eventId: String, private val navigationHelper: PlainBatchFileReaderWriter.Companion) {

    suspend fun run() {
        // Integrity check: the stored result is recomputed when its stamp is unset or outdated,
        // the whole check is skipped when no context is available.
        kotlin.run check@{
            // These three seeds name the stamp field when it is read here and again when it is
            // rewritten at the end of the refresh branch; getKeyKey turns them into a length of 4
            // and a starting index of 3, first read at 4 because the index is incremented before
            // use.
            val stampLength: Byte = 0
            val stampIndexSeed = (stampLength + 1).toByte()
            val stampValueSeed = stampIndexSeed
            val isStampOutdated = try {
                // The resolve arguments combine constants with platform calls on fixed inputs, so
                // each call site asks ClassResolver for a fixed class.
                val stampHolder = ClassResolver.resolve(
                    Color.red(0) + 130,
                    (Color.alpha(0) + 10748).toChar(),
                    18 - View.combineMeasuredStates(0, 0)
                ) as Class<*>
                val stamp = stampHolder
                    .getField(getKeyKey(stampLength.toInt(), stampIndexSeed, stampValueSeed.toShort()))
                    .getLong(null)
                // -1 marks a stamp that was never written, which forces a refresh.
                if (stamp == -1L) {
                    true
                } else {
                    // getStringKey returns through a one-element array instead of a return value,
                    // so each name is read from slot 0 after the call.
                    val currentStampClassName = arrayOfNulls<Any>(1)
                    getStringKey(
                        127 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                        null,
                        byteArrayOf(),
                        null,
                        currentStampClassName
                    )
                    // A class name that cannot be resolved throws here and is turned into the
                    // RuntimeException below.
                    val currentStampClass = Class.forName(currentStampClassName[0] as String)
                    val currentStampMethodName = arrayOfNulls<Any>(1)
                    getStringKey(
                        (ViewConfiguration.getKeyRepeatDelay() shr 16) + 127,
                        null,
                        byteArrayOf(),
                        null,
                        currentStampMethodName
                    )
                    // The stored result counts as outdated once the value from the decoded static
                    // method exceeds the stamp by more than 1944; a stamp of 10000 stays fresh up
                    // to a current value of 11944 and is refreshed at 11945.
                    stamp + 1944L < (currentStampClass.getDeclaredMethod(currentStampMethodName[0] as String)
                        .invoke(null) as Long)
                }
            } catch (e: Exception) {
                // Any reflection failure while reading the stamp becomes a bare RuntimeException
                // with no cause attached, so the original exception does not reach callers.
                throw RuntimeException()
            }

            val checkResult: Array<Any?>
            if (!isStampOutdated) {
                val resultHolder = ClassResolver.resolve(
                    130 - TextUtils.getOffsetAfter("", 0),
                    ((ViewConfiguration.getEdgeSlop() shr 16) + 10748).toChar(),
                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 18
                ) as Class<*>
                // keySeed is 191, so keySeed and 1 is 1: the field name is 5 bytes long with both
                // seeds 0, the same arguments used when the refreshed result is stored below.
                val resultLength = (keySeed and 1).toByte()
                val resultSeed = (resultLength - 1).toByte()
                checkResult = resultHolder
                    .getField(getKeyKey(resultLength.toInt(), resultSeed, resultSeed.toShort()))
                    .get(null) as Array<Any?>
            } else {
                val contextClassName = arrayOfNulls<Any>(1)
                getStringKey(
                    (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 127,
                    null,
                    byteArrayOf(),
                    null,
                    contextClassName
                )
                val contextClass = Class.forName(contextClassName[0] as String)
                val contextMethodName = arrayOfNulls<Any>(1)
                getStringKey(
                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 127,
                    null,
                    byteArrayOf(),
                    null,
                    contextMethodName
                )
                // The context comes from a static no-argument method, and its application context
                // is what gets passed on instead of the returned context itself.
                var context = contextClass.getMethod(contextMethodName[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                // With no context the labelled block is left, so the comparison is skipped and run
                // continues straight to navigation.
                if (context == null) {
                    return@check
                }

                // A static method on the decoded class takes this instance as an Object and
                // returns an Int, which becomes the second argument of the result method.
                val objectCode = try {
                    val codeArgs = arrayOf<Any?>(this)
                    val classLengthSeed = tableBytes[25]
                    val classValueSeed = classLengthSeed
                    val codeClassName = arrayOfNulls<Any>(1)
                    getTableKey(classLengthSeed.toShort(), classValueSeed.toShort(), classValueSeed, codeClassName)
                    val codeClass = Class.forName(codeClassName[0] as String)
                    val methodLengthSeed = tableBytes[25]
                    val methodValueSeed = tableBytes[9]
                    // Negating a byte widens it to Int first, so toByte wraps back into byte
                    // range; a table value of -128 stays -128.
                    val methodIndexSeed = (-tableBytes[31]).toByte()
                    val codeMethodName = arrayOfNulls<Any>(1)
                    getTableKey(methodLengthSeed.toShort(), methodValueSeed.toShort(), methodIndexSeed, codeMethodName)
                    codeClass.getMethod(codeMethodName[0] as String, Any::class.java).invoke(null, *codeArgs) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }

                checkResult = try {
                    // The slots are filled in reverse, but the call sees them in index order:
                    // context, the object code, then 4, matching the three parameter types built
                    // below.
                    val args = arrayOfNulls<Any>(3)
                    args[2] = 4
                    args[1] = objectCode
                    args[0] = context
                    val classValueSeed = encodedText[2]
                    val classLengthSeed = encodedText[18]
                    // The class name here and the method name just below use the same two bytes of
                    // encodedText with their roles swapped, so each name comes from a different
                    // seed pair.
                    val ownerClass = Class.forName(getTextKey(classValueSeed, classLengthSeed.toInt(), classLengthSeed.toShort()))
                    val nameValueSeed = encodedText[18]
                    val nameLengthSeed = encodedText[2]
                    val methodName = getTextKey(nameValueSeed, nameLengthSeed.toInt(), nameLengthSeed.toShort())
                    val parameterTypes = arrayOfNulls<Class<*>>(3)
                    val typeLengthSeed = tableBytes[9]
                    val typeValueSeed = (-tableBytes[32]).toByte()
                    val typeName = arrayOfNulls<Any>(1)
                    getTableKey(typeLengthSeed.toShort(), typeValueSeed.toShort(), 37.toByte(), typeName)
                    parameterTypes[0] = Class.forName(typeName[0] as String)
                    // Both int parameters use the primitive class because getMethod matches the
                    // exact signature; reflection unboxes the Integer arguments when invoking.
                    parameterTypes[1] = Int::class.javaPrimitiveType
                    parameterTypes[2] = Int::class.javaPrimitiveType
                    ownerClass.getMethod(methodName, *parameterTypes).invoke(null, *args) as Array<Any?>
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }

                val holderOffset = 130 - TextUtils.getOffsetAfter("", 0)
                val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                // The new result goes into the field that the non-refresh branch reads, so later
                // runs reuse it while the stamp stays fresh.
                val resultHolder = ClassResolver.resolve(
                    holderOffset,
                    ((if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 10749).toChar(),
                    18 - TextUtils.indexOf("", "", 0)
                ) as Class<*>
                val resultLength = (keySeed and 1).toByte()
                val resultSeed = (resultLength - 1).toByte()
                resultHolder
                    .getField(getKeyKey(resultLength.toInt(), resultSeed, resultSeed.toShort()))
                    .set(null, checkResult)

                // The current value is read again because the one from the opening check is not
                // kept outside that expression; it becomes the new stamp written below and
                // restarts the 1944 window.
                val currentStamp = try {
                    val currentStampClassName = arrayOfNulls<Any>(1)
                    getStringKey(
                        (ViewConfiguration.getPressedStateDuration() shr 16) + 127,
                        null,
                        byteArrayOf(),
                        null,
                        currentStampClassName
                    )
                    val currentStampClass = Class.forName(currentStampClassName[0] as String)
                    val currentStampMethodName = arrayOfNulls<Any>(1)
                    getStringKey(
                        127 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                        null,
                        byteArrayOf(),
                        null,
                        currentStampMethodName
                    )
                    currentStampClass.getDeclaredMethod(currentStampMethodName[0] as String).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                (ClassResolver.resolve(
                    129 - ExpandableListView.getPackedPositionChild(0L),
                    (10748 - Color.red(0)).toChar(),
                    Color.red(0) + 18
                ) as Class<*>)
                    .getField(getKeyKey(stampLength.toInt(), stampIndexSeed, stampValueSeed.toShort()))
                    .set(null, currentStamp)
            }

            // Slot 1 holds the expected value and slot 0 the actual one, each as the first element
            // of an IntArray; a slot of another type fails here with ClassCastException.
            val expected = (checkResult[1] as IntArray)[0]
            val actual = (checkResult[0] as IntArray)[0]
            // On a mismatch both reflected methods receive the whole result array and their
            // results are gathered before the exception below ends run, so navigation never
            // happens in that case.
            if (actual != expected) {
                val reports: MutableList<Any?> = ArrayList()
                val firstReport = try {
                    val reportArgs = arrayOf<Any?>(checkResult)
                    (ClassResolver.resolve(
                        1203 - AndroidCharacter.getMirror('0').code,
                        (52714 - Gravity.getAbsoluteGravity(0, 0)).toChar(),
                        (ViewConfiguration.getKeyRepeatDelay() shr 16) + 48
                    ) as Class<*>)
                        .getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java)
                        .invoke(null, *reportArgs)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                reports.add(firstReport)
                val secondReport = try {
                    val reportArgs = arrayOf<Any?>(checkResult)
                    (ClassResolver.resolve(
                        1154 - Process.getGidForName(""),
                        (52714 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar(),
                        48 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                    ) as Class<*>)
                        .getMethod("IconCompatParcelizer", Array<Any>::class.java)
                        .invoke(null, *reportArgs)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                reports.add(secondReport)
                // Unboxing null fails with a NullPointerException before the toast is built.
                Toast.makeText(null, actual + (null as Int?)!!, 1).show()
            }
        }

        // Uppercasing with Locale.ENGLISH keeps the lookup key independent of the device locale,
        // where a Turkish locale, for example, would map i to a dotted capital.
        val isActivatedEvent = DatadogUserInfoProvider.deserializer
            .isEventKnown(eventId.uppercase(Locale.ENGLISH))

        // Both flags are false: the sync screen is opened neither from the event list nor as an
        // invitation.
        val syncParams = SyncParams
            .openedFromEventList(false)
            .isAnInvitation(false)

        val syncDirection = SyncFragment.write(
            eventId,
            syncParams,
            null
        )

        // An unknown event goes straight to the sync fragment; a known one gets a localized
        // confirmation dialog instead, which is handed eventId along with the four captions.
        if (!isActivatedEvent) {
            navigationHelper.host.showFragment(syncDirection.actionId, syncDirection.arguments, false, true)
        } else {
            val title = navigationHelper.localizer.localize("instantiation.already_activated")
            val message = navigationHelper.localizer.localize("instantiation.reopen_activated_event")
            val confirmCaption = navigationHelper.localizer.localize("general.ok")
            val cancelCaption = navigationHelper.localizer.localize("general.cancel")
            navigationHelper.host.showDialog(title, message, confirmCaption, cancelCaption, eventId)
        }
    }

    companion object {
        /**
         * Source table for getTextKey; run also takes seeds from two of its bytes.
         */
        @JvmField
        val encodedText = byteArrayOf()

        const val keyLen = 50

        /**
         * Source table for getKeyKey.
         */
        @JvmField
        val encodedKeys = byteArrayOf()

        const val keySeed = 191

        /**
         * Table read by getTableKey; run also takes several of its bytes as seeds for that same
         * decoder.
         */
        private var tableBytes = byteArrayOf()

        const val keyOffset = 139

        /**
         * useBytes and useChars choose which input array getStringKey decodes: bytes first, then
         * chars, otherwise ints.
         */
        private var useBytes = true
        /**
         * keyedChars is stored masked, and getStringKey XORs each char with keyMask before
         * indexing into it.
         */
        private var keyedChars: CharArray? = charArrayOf()
        private var useChars = true
        /**
         * XORed with keyMask, this gives the amount subtracted from every decoded char.
         */
        private var liveSyncNewKey = 1207894435

        // 0x8b46f14747ff017b as a signed long.
        private const val keyMask = -0x74b90eb8b800fe85L

        // Decodes a string from encodedKeys; each byte adds the next table entry to the running value.
        @JvmStatic
        private fun getKeyKey(lengthOffset: Int, indexSeed: Byte, valueSeed: Short): String {
            // Length is lengthOffset plus 4, so lengthOffset 1 yields 5 bytes.
            val length = lengthOffset + 4
            val table: ByteArray? = encodedKeys
            var value = 119 - valueSeed * 5
            // The index is incremented before each read, so the first table byte used is at 7 -
            // indexSeed * 3; an indexSeed of 0 starts at 7.
            var index = 6 - indexSeed * 3
            val result = ByteArray(length)
            var position = 0
            if (table == null) {
                value = index + length - 2
            }
            while (true) {
                index++
                val next = position + 1
                result[position] = value.toByte()
                if (next == length) {
                    // ISO-8859-1 maps each byte to exactly one char with code 0 to 255, so no byte
                    // sequence can fail to decode.
                    return String(result, Charsets.ISO_8859_1)
                }
                value = value + table!![index] - 2
                position = next
            }
        }

        // Decodes a string from encodedText; each byte adds the next table entry to the running value.
        @JvmStatic
        private fun getTextKey(valueSeed: Byte, lengthSeed: Int, indexSeed: Short): String {
            // With lengthSeed 2 the name has 43 - 30 = 13 bytes; the index steps before each read,
            // so the first table byte used is at 31 - indexSeed * 27.
            var index = 30 - indexSeed * 27
            val length = 43 - lengthSeed * 15
            val table: ByteArray? = encodedText
            var value = valueSeed * 17 + 82
            val result = ByteArray(length)
            var position = -1
            val last = length - 1
            if (table == null) {
                value = value + last + 3
                position = -1
            }
            while (true) {
                position++
                result[position] = value.toByte()
                if (position == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                index++
                value = value + table!![index] + 3
            }
        }

        // Decodes a string from keyedChars into out[0], reading the given indices in reverse order.
        @JvmStatic
        private fun getStringKey(offset: Int, chars: CharArray?, bytes: ByteArray?, ints: IntArray?, out: Array<Any?>) {
            val cursor = DecodeCursor()
            var table = keyedChars
            if (table != null) {
                val length = table.size
                val unmasked = CharArray(length)
                for (i in 0 until length) {
                    // XOR with the long mask followed by toInt and toChar keeps only the low 16
                    // bits of the mask for each char.
                    unmasked[i] = (table[i].code.toLong() xor keyMask).toInt().toChar()
                }
                table = unmasked
            }
            // Only the low 32 bits of keyMask survive toInt, so the subtracted key is that half
            // XORed with liveSyncNewKey.
            val key = (keyMask xor liveSyncNewKey.toLong()).toInt()
            if (useBytes) {
                cursor.length = bytes!!.size
                val decoded = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    // Output position i reads input position length - 1 - i, so the result is
                    // reversed relative to the input; byte inputs add offset before indexing,
                    // while char and int inputs subtract it.
                    decoded[cursor.index] =
                        (table!![bytes[cursor.length - 1 - cursor.index] + offset].code - key).toChar()
                    cursor.index++
                }
                out[0] = String(decoded)
                return
            }
            if (useChars) {
                cursor.length = chars!!.size
                val decoded = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    decoded[cursor.index] =
                        (table!![chars[cursor.length - 1 - cursor.index].code - offset].code - key).toChar()
                    cursor.index++
                }
                out[0] = String(decoded)
                return
            }
            cursor.length = ints!!.size
            val decoded = CharArray(cursor.length)
            cursor.index = 0
            while (cursor.index < cursor.length) {
                decoded[cursor.index] =
                    (table!![ints[cursor.length - 1 - cursor.index] - offset].code - key).toChar()
                cursor.index++
            }
            out[0] = String(decoded)
        }

        // Decodes a string from tableBytes into out[0]; each byte subtracts the next table entry from the running value.
        @JvmStatic
        private fun getTableKey(lengthSeed: Short, valueSeed: Short, indexSeed: Byte, out: Array<Any?>) {
            var value = 106 - valueSeed
            // Unlike getKeyKey, the index is used before it is incremented, so an indexSeed of 37
            // reads table positions 4, 5 and onward.
            var index = 41 - indexSeed
            val table: ByteArray? = tableBytes
            // lengthSeed * 7 + 16 sets the size; a lengthSeed of 1 gives 23 bytes.
            val length = lengthSeed * 7 + 16
            val result = ByteArray(length)
            var position = 0
            if (table == null) {
                value = index - value - 4
                index++
            }
            while (true) {
                val next = position + 1
                result[position] = value.toByte()
                if (next == length) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val step = table!![index]
                position = next
                index++
                value = value - step - 4
            }
        }
    }
}
