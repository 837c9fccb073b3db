/*
 * Shows a non-cancelable offline card with a retry button and a close button, after onCreate has
 * run five checks that each compare two counters. Every check resolves holder classes through
 * ClassTable.resolve, rebuilds field and method names with decodeFieldName, and reads a stamp
 * field. If the stamp plus a per-check window is at least the value of a clock method called by
 * reflection, it reuses a table kept in a static field. Otherwise it computes a new table, stores
 * it and then stores the current time as the stamp. The companion's byte tables and key schedule
 * feed the decoders, and its init sets the schedule before any decoder can run.
 */
package com.prirero.android.offline

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.Window
import android.widget.ExpandableListView
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as UiColor
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.DialogFragment
import app.LocalContrastModeHelper
import app.LocalTranslations
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import o.ClassResolver as ClassTable
import o.DecodeState as CipherState
import o.IntegrityReport

class OfflineDialog : DialogFragment() {

    /**
     * All five checks run before super.onCreate and setStyle, so an exception thrown by any check
     * ends creation before the fragment's own setup and style are applied.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // decodeString returns its result through a one-element array, so each decode call gets a
        // fresh holder and its slot 0 is cast to String right after.
        val clockClassOut = arrayOfNulls<Any>(1)
        decodeString(22 - TextUtils.indexOf("", "", 0), intArrayOf(), clockClassOut)
        val clockClassName = clockClassOut[0] as String
        val clockMethodOut = arrayOfNulls<Any>(1)
        decodeString(15 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), intArrayOf(), clockMethodOut)
        val clockMethodName = clockMethodOut[0] as String
        // The same key rebuilds the stamp field name for the first and third checks and the table
        // field name for the fifth check, so those lookups share one decoded name.
        val stampKey: Byte = 54

        // Each check reuses its cached counters while the stored stamp is recent, otherwise recomputes and stores them
        val firstTable: Array<Any?>
        // The cached test passes only when the stamp has been set (not -1) and stamp + 1956 is at
        // least the clock value. For example, stamp 10000 with clock 11000 gives 11956 >= 11000
        // and the table is reused, but clock 12000 fails the test and the table is recomputed.
        val firstCached = try {
            val holder = ClassTable.resolve(68 - (ViewConfiguration.getTapTimeout() shr 16),
                (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(), Color.red(0) + 3) as Class<*>
            val stamp = holder.getField(decodeFieldName(fieldNameBytes[6].toInt(), stampKey, fieldNameBytes[102].toInt()))
                .getLong(null)
            stamp != -1L && stamp + 1956L >= (Class.forName(clockClassName).getDeclaredMethod(clockMethodName)
                .invoke(null) as Long)
        } catch (e: Exception) {
            // Any reflective failure, such as a missing class, field or method, surfaces as a bare
            // RuntimeException with no message or cause.
            throw RuntimeException()
        }
        if (firstCached) {
            val holder = ClassTable.resolve(67 - TextUtils.indexOf("", '0', 0, 0),
                (ViewConfiguration.getZoomControlsTimeout().compareTo(0L) - 1).toChar(),
                TextUtils.lastIndexOf("", '0', 0, 0) + 4) as Class<*>
            val key = fieldNameBytes[107]
            // The field name rebuilt here matches the one the recompute branch writes at the table
            // store below, so a fresh stamp leads to the table stored by an earlier run.
            firstTable = holder.getField(decodeFieldName(key.toInt(), (key.toInt() ushr 1).toByte(), 53)).get(null) as Array<Any?>
        } else {
            // The resolved class is created through its no-argument constructor, and that instance
            // is passed to the static method that yields the expected count.
            val instance = try {
                (ClassTable.resolve(MotionEvent.axisFromString("") + 149, Gravity.getAbsoluteGravity(0, 0).toChar(),
                    19 - Color.argb(0, 0, 0, 0)) as Class<*>).getDeclaredConstructor().newInstance()
            } catch (e: Throwable) {
                // Reflection wraps errors from the called code, so the cause is rethrown when one
                // exists, letting the underlying exception reach the caller rather than the
                // reflective wrapper.
                throw e.cause ?: e
            }
            val expectedValue = try {
                val holder = ClassTable.resolve(68 - TextUtils.getOffsetAfter("", 0),
                    (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar(), (Process.myPid() shr 22) + 3) as Class<*>
                val key = fieldNameBytes[9]
                // The static method takes one argument of the second resolved class and returns
                // the Int that becomes the expected count in slot 1 of the table.
                holder.getMethod(decodeFieldName(27, key, key.toInt() or 0x1e),
                    ClassTable.resolve(71 - TextUtils.getOffsetAfter("", 0),
                        ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 1383).toChar(),
                        35 - (ViewConfiguration.getTouchSlop() shr 8)) as Class<*>).invoke(null, instance) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Table layout shared by every check: slot 0 holds the actual count and slot 1 the
            // expected count, each in a one-element IntArray. Here the actual count is 0, so the
            // check passes only when the expected value is also 0.
            firstTable = arrayOf(IntArray(1), IntArray(1))
            (firstTable[0] as IntArray)[0] = 0
            (firstTable[1] as IntArray)[0] = expectedValue
            val holder = ClassTable.resolve(TextUtils.indexOf("", "", 0, 0) + 68,
                (ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 1).toChar(),
                3 - (ViewConfiguration.getKeyRepeatDelay() shr 16)) as Class<*>
            val key = fieldNameBytes[107]
            // The table is stored before the stamp, so once the stamp is fresh the table field
            // already holds this table on the next run.
            holder.getField(decodeFieldName(key.toInt(), (key.toInt() ushr 1).toByte(), 53)).set(null, firstTable)
            val now = try {
                Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val stampHolder = ClassTable.resolve(69 - SystemClock.elapsedRealtime().compareTo(0L),
                (1 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)).toChar(),
                -16777213 - Color.rgb(0, 0, 0)) as Class<*>
            // The stamp is the clock value read after the table was built, so the reuse window
            // counts from the end of the computation.
            stampHolder.getField(decodeFieldName(fieldNameBytes[6].toInt(), stampKey, fieldNameBytes[102].toInt()))
                .set(null, now)
        }
        // Slot 1 is read as expected and slot 0 as actual, for both cached and fresh tables.
        val firstExpected = (firstTable[1] as IntArray)[0]
        val firstActual = (firstTable[0] as IntArray)[0]
        if (firstActual != firstExpected) {
            // The first three checks build an IntegrityReport from the actual count, the expected
            // count and a constant of their own (4096, 512 and 4).
            IntegrityReport(firstActual, firstExpected, 4096)
            val missing: Int? = null
            Toast.makeText(null, firstActual + missing!!, 1).show()
        }

        // This key rebuilds the second check's stamp field name, and the third check reuses the
        // same decoded name as the name of the method that builds its table.
        val contextStampKey: Byte = 80
        // The labeled run block lets a missing context leave only this check, so onCreate carries
        // on with the third check.
        run secondCheck@{
            val secondTable: Array<Any?>
            val secondCached = try {
                val holder = ClassTable.resolve(105 - Process.getGidForName(""),
                    (ImageFormat.getBitsPerPixel(0) + 1).toChar(),
                    SystemClock.elapsedRealtime().compareTo(0L) + 23) as Class<*>
                val stamp = holder.getField(decodeFieldName(fieldNameBytes[34].toInt(), fieldNameBytes[7],
                    contextStampKey.toInt())).getLong(null)
                // The same stamp test as the first check, with a window of 1946.
                stamp != -1L && stamp + 1946L >= (Class.forName(clockClassName).getDeclaredMethod(clockMethodName)
                    .invoke(null) as Long)
            } catch (e: Exception) {
                throw RuntimeException()
            }
            if (secondCached) {
                val holder = ClassTable.resolve((ViewConfiguration.getDoubleTapTimeout() shr 16) + 106,
                    (Process.myTid() shr 22).toChar(),
                    25 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)) as Class<*>
                val key = fieldNameBytes[9]
                // The name rebuilt from fieldNameBytes[9] here is also the method name the first
                // check calls for its expected value, each lookup resolving its own holder class.
                secondTable = holder.getField(decodeFieldName(27, key, key.toInt() or 0x1e)).get(null) as Array<Any?>
            } else {
                val appClassOut = arrayOfNulls<Any>(1)
                // A class name and then a no-argument static method name are decoded, and that
                // method's result is taken as a Context.
                decodeString(25 - MotionEvent.axisFromString(""), intArrayOf(), appClassOut)
                val appClass = Class.forName(appClassOut[0] as String)
                val appMethodOut = arrayOfNulls<Any>(1)
                decodeString(SystemClock.uptimeMillis().compareTo(0L) + 17, intArrayOf(), appMethodOut)
                var context = appClass.getMethod(appMethodOut[0] as String).invoke(null) as Context?
                if (context != null) {
                    // The application context is preferred over whatever context the static method
                    // returned, as long as that result was not null.
                    context = context.applicationContext
                }
                if (context == null) {
                    // With no context this check ends with neither a new table nor a new stamp, so
                    // the next run tries again.
                    return@secondCheck
                }
                val instanceHash = try {
                    // The same seeds from classNameBytes[25] and [9] appear in every hash lookup,
                    // so every check that builds a hash decodes the same class and method names.
                    val hashClassSeed = classNameBytes[25]
                    val hashClassLength = classNameBytes[25]
                    val hashClassOut = arrayOfNulls<Any>(1)
                    decodeClassName(hashClassSeed.toInt(), (hashClassSeed.toInt() or 0x24).toByte(),
                        hashClassLength.toInt(), hashClassOut)
                    val hashClass = Class.forName(hashClassOut[0] as String)
                    val hashMethodSeed = classNameBytes[9]
                    val hashMethodLength = classNameBytes[25]
                    val hashMethodOut = arrayOfNulls<Any>(1)
                    decodeClassName(hashMethodSeed.toInt(), (hashMethodSeed.toInt() or 0x14).toByte(),
                        hashMethodLength.toInt(), hashMethodOut)
                    // The static hash method takes an Object and receives this dialog, and its Int
                    // result is passed on to the table builder.
                    hashClass.getMethod(hashMethodOut[0] as String, Any::class.java).invoke(null, this@OfflineDialog) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                secondTable = try {
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val holder = ClassTable.resolve(Drawable.resolveOpacity(0, 0) + 106,
                        (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                        (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 23) as Class<*>
                    val key = fieldNameBytes[107]
                    // The table builder takes the Context and the hash and returns the Object
                    // array whose first two slots hold the counts.
                    holder.getMethod(decodeFieldName(key.toInt(), (key.toInt() ushr 1).toByte(), 53),
                        Context::class.java, Int::class.javaPrimitiveType).invoke(null, context, instanceHash) as Array<Any?>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val holder = ClassTable.resolve(107 - SystemClock.elapsedRealtimeNanos().compareTo(0L),
                    (TextUtils.indexOf("", '0') + 1).toChar(),
                    24 - ExpandableListView.getPackedPositionType(0L)) as Class<*>
                val key = fieldNameBytes[9]
                // As in the first check, the table field is set before the stamp is written.
                holder.getField(decodeFieldName(27, key, key.toInt() or 0x1e)).set(null, secondTable)
                val now = try {
                    Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val minVolume = AudioTrack.getMinVolume()
                val stampHolder = ClassTable.resolve(106 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                    KeyEvent.normalizeMetaState(0).toChar(),
                    (ViewConfiguration.getScrollDefaultDelay() shr 16) + 24) as Class<*>
                stampHolder.getField(decodeFieldName(fieldNameBytes[34].toInt(), fieldNameBytes[7],
                    contextStampKey.toInt())).set(null, now)
            }
            val expected = (secondTable[1] as IntArray)[0]
            val actual = (secondTable[0] as IntArray)[0]
            // Unlike the other checks, a mismatch here throws a RuntimeException whose message is
            // the actual count.
            if (actual != expected) {
                IntegrityReport(actual, expected, 512)
                throw RuntimeException(actual.toString())
            }
        }

        // The third check follows the same pattern, with its own labeled block so a missing
        // context skips only this check.
        run thirdCheck@{
            val thirdTable: Array<Any?>
            val thirdCached = try {
                val complexToFloat = TypedValue.complexToFloat(0)
                val stamp = (ClassTable.resolve(106 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                    (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(),
                    24 - (ViewConfiguration.getWindowTouchSlop() shr 8)) as Class<*>)
                    .getField(decodeFieldName(fieldNameBytes[6].toInt(), stampKey, fieldNameBytes[102].toInt()))
                    .getLong(null)
                // The reuse window here is 1966.
                stamp != -1L && stamp + 1966L >= (Class.forName(clockClassName).getDeclaredMethod(clockMethodName)
                    .invoke(null) as Long)
            } catch (e: Exception) {
                throw RuntimeException()
            }
            if (thirdCached) {
                val holder = ClassTable.resolve(105 - TextUtils.indexOf("", '0', 0, 0),
                    (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                    25 - SystemClock.currentThreadTimeMillis().compareTo(-1L)) as Class<*>
                // This table field name matches the stamp field name of the fifth check, and the
                // holder class resolved by each check decides which field is read.
                thirdTable = holder.getField(decodeFieldName(fieldNameBytes[9].toInt(), fieldNameBytes[62], 83))
                    .get(null) as Array<Any?>
            } else {
                val appClassOut = arrayOfNulls<Any>(1)
                decodeString((ViewConfiguration.getPressedStateDuration() shr 16) + 26, intArrayOf(), appClassOut)
                val appClass = Class.forName(appClassOut[0] as String)
                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                val appMethodOut = arrayOfNulls<Any>(1)
                decodeString(18 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                    intArrayOf(), appMethodOut)
                var context = appClass.getMethod(appMethodOut[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                if (context == null) {
                    return@thirdCheck
                }
                val instanceHash = try {
                    val hashClassSeed = classNameBytes[25]
                    val hashClassLength = classNameBytes[25]
                    val hashClassOut = arrayOfNulls<Any>(1)
                    decodeClassName(hashClassSeed.toInt(), (hashClassSeed.toInt() or 0x24).toByte(),
                        hashClassLength.toInt(), hashClassOut)
                    val hashClass = Class.forName(hashClassOut[0] as String)
                    val hashMethodSeed = classNameBytes[9]
                    val hashMethodLength = classNameBytes[25]
                    val hashMethodOut = arrayOfNulls<Any>(1)
                    decodeClassName(hashMethodSeed.toInt(), (hashMethodSeed.toInt() or 0x14).toByte(),
                        hashMethodLength.toInt(), hashMethodOut)
                    hashClass.getMethod(hashMethodOut[0] as String, Any::class.java).invoke(null, this@OfflineDialog) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                thirdTable = try {
                    (ClassTable.resolve(ExpandableListView.getPackedPositionGroup(0L) + 106,
                        (-1 - Process.getGidForName("")).toChar(),
                        24 - (ViewConfiguration.getKeyRepeatDelay() shr 16)) as Class<*>)
                        .getMethod(decodeFieldName(fieldNameBytes[34].toInt(), fieldNameBytes[7], contextStampKey.toInt()),
                            Context::class.java, Int::class.javaPrimitiveType)
                        .invoke(null, context, instanceHash) as Array<Any?>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val holder = ClassTable.resolve(((Process.getThreadPriority(0) + 20) shr 6) + 106,
                    (1 - SystemClock.elapsedRealtimeNanos().compareTo(0L)).toChar(),
                    24 - (ViewConfiguration.getJumpTapTimeout() shr 16)) as Class<*>
                // The table is stored before the stamp, in the same order as the earlier checks.
                holder.getField(decodeFieldName(fieldNameBytes[9].toInt(), fieldNameBytes[62], 83)).set(null, thirdTable)
                val now = try {
                    Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val stampHolder = ClassTable.resolve(105 - ExpandableListView.getPackedPositionChild(0L),
                    View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                    ExpandableListView.getPackedPositionGroup(0L) + 24) as Class<*>
                // The stamp field name is the one the first check uses, and the arguments passed
                // to ClassTable.resolve pick the holder.
                stampHolder.getField(decodeFieldName(fieldNameBytes[6].toInt(), stampKey, fieldNameBytes[102].toInt()))
                    .set(null, now)
            }
            val expected = (thirdTable[1] as IntArray)[0]
            val actual = (thirdTable[0] as IntArray)[0]
            if (actual != expected) {
                IntegrityReport(actual, expected, 4)
                val probe = IntArray(actual)
                val lastIndex = actual - 1
                probe[lastIndex] = 1
                Toast.makeText(null, probe[actual * lastIndex % 2 - 1], 1).show()
            }
        }

        val fourthTable: Array<Any?>
        // The fourth check needs no context, so it has no early exit, and its reuse window is
        // 2032.
        val fourthCached = try {
            val holder = ClassTable.resolve(TextUtils.indexOf("", '0', 0, 0) + 107,
                (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 24) as Class<*>
            val key = fieldNameBytes[107]
            val stamp = holder.getField(decodeFieldName(key.toInt(), (key.toInt() ushr 1).toByte(), 53)).getLong(null)
            stamp != -1L && stamp + 2032L >= (Class.forName(clockClassName).getDeclaredMethod(clockMethodName)
                .invoke(null) as Long)
        } catch (e: Exception) {
            throw RuntimeException()
        }
        if (fourthCached) {
            val holder = ClassTable.resolve(106 - (ViewConfiguration.getScrollBarSize() shr 8),
                (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(),
                Process.getElapsedCpuTime().compareTo(0L) + 23) as Class<*>
            val first = fieldNameBytes[106]
            val second = fieldNameBytes[9]
            // The table field name comes from fieldNameBytes[106] and fieldNameBytes[9], a pair
            // used only by this check.
            fourthTable = holder.getField(decodeFieldName(first.toInt(), second, second.toInt())).get(null) as Array<Any?>
        } else {
            val instanceHash = try {
                val hashClassSeed = classNameBytes[25]
                val hashClassLength = classNameBytes[25]
                val hashClassOut = arrayOfNulls<Any>(1)
                decodeClassName(hashClassSeed.toInt(), (hashClassSeed.toInt() or 0x24).toByte(),
                    hashClassLength.toInt(), hashClassOut)
                val hashClass = Class.forName(hashClassOut[0] as String)
                val hashMethodSeed = classNameBytes[9]
                val hashMethodLength = classNameBytes[25]
                val hashMethodOut = arrayOfNulls<Any>(1)
                decodeClassName(hashMethodSeed.toInt(), (hashMethodSeed.toInt() or 0x14).toByte(),
                    hashMethodLength.toInt(), hashMethodOut)
                // Outside any lambda, this refers to the dialog, the same object the other checks
                // pass as this@OfflineDialog.
                hashClass.getMethod(hashMethodOut[0] as String, Any::class.java).invoke(null, this) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            fourthTable = try {
                val holder = ClassTable.resolve(106 - (ViewConfiguration.getTouchSlop() shr 8),
                    Color.argb(0, 0, 0, 0).toChar(), 24 - View.MeasureSpec.makeMeasureSpec(0, 0)) as Class<*>
                val key = fieldNameBytes[9]
                // This builder takes only the Int hash, with no Context.
                holder.getMethod(decodeFieldName(27, key, key.toInt() or 0x1e), Int::class.javaPrimitiveType)
                    .invoke(null, instanceHash) as Array<Any?>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val holder = ClassTable.resolve(154 - AndroidCharacter.getMirror('0').code,
                Color.argb(0, 0, 0, 0).toChar(), 24 - View.MeasureSpec.getMode(0)) as Class<*>
            val first = fieldNameBytes[106]
            val second = fieldNameBytes[9]
            holder.getField(decodeFieldName(first.toInt(), second, second.toInt())).set(null, fourthTable)
            val now = try {
                Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val scrollFriction = ViewConfiguration.getScrollFriction()
            val maxVolume = AudioTrack.getMaxVolume()
            val stampHolder = ClassTable.resolve(107 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar(),
                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 24) as Class<*>
            val key = fieldNameBytes[107]
            // The stamp field name is the same as the first check's table field name, on a holder
            // picked by the resolve arguments.
            stampHolder.getField(decodeFieldName(key.toInt(), (key.toInt() ushr 1).toByte(), 53)).set(null, now)
        }
        val fourthExpected = (fourthTable[1] as IntArray)[0]
        val fourthActual = (fourthTable[0] as IntArray)[0]
        if (fourthActual != fourthExpected) {
            // On a mismatch the table's third slot is read as a String, so tables from this
            // builder are expected to carry at least three entries.
            ArrayList<String>().add(fourthTable[2] as String)
            Toast.makeText(null, fourthActual / ((fourthActual - 1) * fourthActual % 2), 0).show()
        }

        val fifthTable: Array<Any?>
        // The fifth check has a reuse window of 2049, and its stamp and table field names are
        // swapped compared with the third and first checks.
        val fifthCached = try {
            val holder = ClassTable.resolve(129 - MotionEvent.axisFromString(""),
                ((ViewConfiguration.getScrollBarSize() shr 8) + 10748).toChar(),
                (KeyEvent.getMaxKeyCode() shr 16) + 18) as Class<*>
            val stamp = holder.getField(decodeFieldName(fieldNameBytes[9].toInt(), fieldNameBytes[62], 83)).getLong(null)
            stamp != -1L && stamp + 2049L >= (Class.forName(clockClassName).getDeclaredMethod(clockMethodName)
                .invoke(null) as Long)
        } catch (e: Exception) {
            throw RuntimeException()
        }
        if (fifthCached) {
            val holder = ClassTable.resolve((KeyEvent.getMaxKeyCode() shr 16) + 130,
                (10747 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)).toChar(),
                SystemClock.elapsedRealtimeNanos().compareTo(0L) + 17) as Class<*>
            fifthTable = holder.getField(decodeFieldName(fieldNameBytes[6].toInt(), stampKey, fieldNameBytes[102].toInt()))
                .get(null) as Array<Any?>
        } else {
            val appClassOut = arrayOfNulls<Any>(1)
            decodeString(26 - (ViewConfiguration.getEdgeSlop() shr 16), intArrayOf(), appClassOut)
            val appClass = Class.forName(appClassOut[0] as String)
            val appMethodOut = arrayOfNulls<Any>(1)
            decodeString(17 - TextUtils.lastIndexOf("", '0'), intArrayOf(), appMethodOut)
            var context = appClass.getMethod(appMethodOut[0] as String).invoke(null) as Context?
            if (context != null) {
                context = context.applicationContext
            }
            if (context == null) {
                // With no context, creation is finished right here: super.onCreate and setStyle
                // run as they do at the end, and the mismatch handling below is skipped.
                super.onCreate(savedInstanceState)
                setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog)
                return
            }
            val instanceHash = try {
                val hashClassSeed = classNameBytes[25]
                val hashClassLength = classNameBytes[25]
                val hashClassOut = arrayOfNulls<Any>(1)
                decodeClassName(hashClassSeed.toInt(), (hashClassSeed.toInt() or 0x24).toByte(),
                    hashClassLength.toInt(), hashClassOut)
                val hashClass = Class.forName(hashClassOut[0] as String)
                val hashMethodSeed = classNameBytes[9]
                val hashMethodLength = classNameBytes[25]
                val hashMethodOut = arrayOfNulls<Any>(1)
                decodeClassName(hashMethodSeed.toInt(), (hashMethodSeed.toInt() or 0x14).toByte(),
                    hashMethodLength.toInt(), hashMethodOut)
                hashClass.getMethod(hashMethodOut[0] as String, Any::class.java).invoke(null, this) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            fifthTable = try {
                // The class and the method name both come from decodeMemberName, which swaps the
                // same two methodNameBytes entries between its seed arguments.
                val target = Class.forName(decodeMemberName(methodNameBytes[68].toShort(), methodNameBytes[57],
                    methodNameBytes[68].toShort()))
                val methodName = decodeMemberName(methodNameBytes[57].toShort(), methodNameBytes[68],
                    methodNameBytes[57].toShort())
                val parameterTypes = arrayOfNulls<Class<*>>(3)
                val parameterClassOut = arrayOfNulls<Any>(1)
                // Negating a Byte gives an Int, and toByte wraps it back: -(-128) is 128, which
                // becomes -128 again.
                decodeClassName((-classNameBytes[32]).toByte().toInt(), classNameBytes[7], classNameBytes[9].toInt(),
                    parameterClassOut)
                parameterTypes[0] = Class.forName(parameterClassOut[0] as String)
                parameterTypes[1] = Int::class.javaPrimitiveType
                parameterTypes[2] = Int::class.javaPrimitiveType
                // The method is looked up as (parameter class, int, int) and called with the
                // context, the hash and 4.
                target.getMethod(methodName, *parameterTypes).invoke(null, context, instanceHash, 4) as Array<Any?>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val scrollFriction = ViewConfiguration.getScrollFriction()
            val holder = ClassTable.resolve((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 129,
                (ExpandableListView.getPackedPositionType(0L) + 10748).toChar(),
                18 - View.MeasureSpec.makeMeasureSpec(0, 0)) as Class<*>
            // The table is stored under the name the first and third checks use for their stamps,
            // on the holder these resolve arguments select.
            holder.getField(decodeFieldName(fieldNameBytes[6].toInt(), stampKey, fieldNameBytes[102].toInt()))
                .set(null, fifthTable)
            val now = try {
                Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val laterScrollFriction = ViewConfiguration.getScrollFriction()
            val stampHolder = ClassTable.resolve(131 - (if (laterScrollFriction > 0.0f) 1 else if (laterScrollFriction == 0.0f) 0 else -1),
                ((ViewConfiguration.getEdgeSlop() shr 16) + 10748).toChar(),
                17 - TextUtils.lastIndexOf("", '0', 0)) as Class<*>
            stampHolder.getField(decodeFieldName(fieldNameBytes[9].toInt(), fieldNameBytes[62], 83)).set(null, now)
        }
        val fifthExpected = (fifthTable[1] as IntArray)[0]
        val fifthActual = (fifthTable[0] as IntArray)[0]
        if (fifthActual != fifthExpected) {
            val list = ArrayList<Any?>()
            // On a mismatch, two static methods on one resolved class each receive the whole
            // table, and their results are collected into a local list.
            val firstPart = try {
                (ClassTable.resolve(SystemClock.elapsedRealtimeNanos().compareTo(0L) + 1154,
                    (TextUtils.indexOf("", "", 0, 0) + 52714).toChar(),
                    48 - (ViewConfiguration.getTapTimeout() shr 16)) as Class<*>)
                    .getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java).invoke(null, fifthTable)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            list.add(firstPart)
            val secondPart = try {
                (ClassTable.resolve(SystemClock.elapsedRealtime().compareTo(0L) + 1154,
                    (TextUtils.getTrimmedLength("") + 52714).toChar(),
                    48 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)) as Class<*>)
                    .getMethod("IconCompatParcelizer", Array<Any>::class.java).invoke(null, fifthTable)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            list.add(secondPart)
            val probe = IntArray(fifthActual)
            val lastIndex = fifthActual - 1
            probe[lastIndex] = 1
            Toast.makeText(null, probe[fifthActual * lastIndex % 2 - 1], 1).show()
        }
        // STYLE_NORMAL with the Material light dialog theme is applied once the checks have
        // finished.
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Back presses and outside touches no longer dismiss the dialog, so the close button and
        // the connection watcher are left as the ways out.
        isCancelable = false
        // The title bar is removed by a window feature request, which has to come before the
        // dialog's content is set.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val composeView = ComposeView(requireContext())
        // The composition is disposed when the view tree's lifecycle is destroyed, rather than
        // when the view is detached from its window.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            val fragment = this@OfflineDialog
            LaunchedEffect(Unit) {
                // A transparent window background leaves only the Column's rounded background
                // visible.
                fragment.dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
                // Closes the dialog as soon as the connection is back
                with(ConnectionWatcher(fragment)) { watch() }
            }
            // Set while a retry checks the connection again
            val retrying = remember { mutableStateOf(false) }
            // The effect is keyed on the retrying flag, so every change cancels the running effect
            // and starts HideAfterDelay again with the same state.
            LaunchedEffect(retrying.value) { HideAfterDelay(retrying).run() }

            val translator = LocalTranslations.current
            val themeHelper = ThemeHelper.getInstance()
            // The primary color comes from the theme's navigation_bar background_color entry, and
            // parseColorOrDefault falls back to -1, which as an ARGB int is opaque white.
            val primaryColor = UiColor(themeHelper.parseColorOrDefault(themeHelper.requireTheme()
                .default.path("navigation_bar").path("background_color").asText(), -1))
            val textColor = UiColor(themeHelper.getNavigationBarTitleColor())
            // Dark appearance picks the dark card, icon and text colors used below.
            val isDark = LocalContrastModeHelper.current.appearance == ContrastModeHelper.Appearance.Dark

            // Column holding the header row, the message and both buttons
            Column(
                Modifier
                    .background(if (isDark) UiColor(0xFF474A51) else UiColor.White, RoundedCornerShape(8.dp))
                    .padding(16.dp)
            ) {
                // Header row with the offline icon and the title
                Row(Modifier.padding(bottom = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The icon has no content description because the title beside it carries the
                    // meaning.
                    Icon(
                        painterResource(com.prirero.reraa17.R.drawable.ic_offline), null,
                        Modifier.padding(end = 12.dp).size(36.dp),
                        tint = if (isDark) UiColor(0xFFE4E6EB) else UiColor(0xFFBFC1C1)
                    )
                    Text(
                        translator.translate("offline.notification.title"),
                        color = if (isDark) UiColor(0xFFE4E6EB) else UiColor(0xFF1A1A1A),
                        fontSize = 17.sp, fontWeight = FontWeight.Bold
                    )
                }
                Text(
                    translator.translate("offline.notification.message"),
                    Modifier.padding(bottom = 12.dp),
                    color = if (isDark) UiColor(0xFFB0B3B8) else UiColor(0xFF4E4E4E),
                    fontSize = 14.sp
                )
                // Filled button checking the connection again
                Button(
                    onClick = SetStateOnClick(retrying)::invoke,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(primaryColor, textColor, UiColor.Transparent, textColor)
                ) {
                    Text(
                        translator.translate(if (retrying.value) "offline.notification.retrying" else "offline.notification.retry"),
                        color = textColor
                    )
                }
                // Outlined button closing the dialog
                OutlinedButton(
                    onClick = { fragment.dismiss() },
                    modifier = Modifier.fillMaxWidth(),
                    border = BorderStroke(1.dp, primaryColor),
                    colors = ButtonDefaults.outlinedButtonColors(UiColor.Transparent, primaryColor, primaryColor)
                ) {
                    Text(translator.translate("offline.notification.close"), color = primaryColor)
                }
            }
        }
        return composeView
    }

    companion object {
        /**
         * Holds the key words that decodeString unmasks. It is assigned by initKeySchedule from
         * the companion init, before any decoder in the companion can run.
         */
        private var keySchedule: IntArray? = null

        /**
         * JvmField exposes these tables as static fields on OfflineDialog for access from Java or
         * reflection.
         */
        @JvmField
        val methodNameBytes: ByteArray = byteArrayOf()

        @JvmField
        val methodNameSeed: Int = 171

        /**
         * decodeFieldName reads its deltas from this table, starting at 87 minus its offset
         * argument.
         */
        @JvmField
        val fieldNameBytes: ByteArray = byteArrayOf()

        @JvmField
        val fieldNameSeed: Int = 47

        /**
         * Read only by decodeClassName, one byte per output byte after the first.
         */
        private var classNameBytes: ByteArray = byteArrayOf()

        @JvmField
        val classNameSeed: Int = 155

        init {
            initKeySchedule()
        }

        /**
         * Builds a dialog with no arguments. All setup happens in onCreate and onCreateView.
         */
        fun newInstance(): OfflineDialog = OfflineDialog()

        // Block cipher decoding of packed string data with the shared key schedule
        private fun decodeString(length: Int, data: IntArray, out: Array<Any?>) {
            // CipherState holds the block index and the two 32-bit halves for the whole run.
            val state = CipherState()
            val block = CharArray(4)
            // Each input int yields two chars, so the output holds twice as many chars as there
            // are input ints.
            val chars = CharArray(data.size shl 1)
            var keys = keySchedule
            if (keys != null) {
                val size = keys.size
                val unmasked = IntArray(size)
                for (i in 0 until size) {
                    // Each key is sign-extended to a Long, XORed with the 64-bit constant and
                    // truncated, so only the constant's low 32 bits affect the result.
                    unmasked[i] = (keys[i].toLong() xor 0x37b0d591347c54c2L).toInt()
                }
                keys = unmasked
            }
            // The rounds work on a clone, so the reversals applied to working never change
            // keySchedule itself.
            val working = keys!!.clone()
            state.index = 0
            // The data is read two ints at a time, each pair forming one 64-bit block.
            while (state.index < data.size) {
                // Every int is split into its high 16 bits and its low 16 bits as two chars.
                block[0] = (data[state.index] shr 16).toChar()
                block[1] = data[state.index].toChar()
                block[2] = (data[state.index + 1] shr 16).toChar()
                block[3] = data[state.index + 1].toChar()
                // Putting the chars back together rebuilds the original int. For example,
                // 0x00410042 splits into 0x0041 and 0x0042 and comes back as 0x00410042.
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // The key order is reversed before the rounds and again after the block, so every
                // block begins with working in the same order.
                CipherState.reverseKeys(working)
                // Each of the 16 rounds XORs the left half with a subkey, mixes the feistel output
                // into the right half, and swaps the halves.
                for (i in 0 until 16) {
                    state.left = state.left xor working[i]
                    state.right = CipherState.feistel(state.left) xor state.right
                    val swap = state.left
                    state.left = state.right
                    state.right = swap
                }
                // This swap undoes the last round's swap, and subkeys 16 and 17 are then XORed
                // into the right and left halves.
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor working[16]
                state.left = state.left xor working[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                CipherState.reverseKeys(working)
                // Output chars go to positions index*2 through index*2+3, because index moves by
                // two ints per block and each int gives two chars.
                chars[state.index shl 1] = block[0]
                chars[(state.index shl 1) + 1] = block[1]
                chars[(state.index shl 1) + 2] = block[2]
                chars[(state.index shl 1) + 3] = block[3]
                state.index += 2
            }
            // Only the first length chars are kept, which drops padding chars from the last block.
            out[0] = String(chars, 0, length)
        }

        private fun decodeFieldName(sizeSeed: Int, startSeed: Byte, offsetSeed: Int): String {
            // Bytes are built as running sums. The first is startSeed + 65, and each next byte is
            // the previous one plus the next table delta plus 2, with deltas read from position 87
            // - offsetSeed onward.
            var value = startSeed + 65
            val size = sizeSeed + 4
            var index = 87 - offsetSeed
            val source: ByteArray? = fieldNameBytes
            val out = ByteArray(size)
            val last = size - 1
            var delta: Int
            var position: Int
            if (source == null) {
                delta = index
                position = 0
            } else {
                out[0] = value.toByte()
                position = 1
                if (last == 0) {
                    // A size of 1 (sizeSeed -3) returns the single starting byte without reading
                    // the table.
                    return asciiString(out)
                }
                delta = source[index].toInt()
            }
            // Example: startSeed 0, sizeSeed 0 and deltas 1, 0, 3 give the bytes 65, 68, 70, 75.
            // The loop stops after writing position size - 1.
            while (true) {
                index++
                value = value + delta + 2
                val current = position
                out[current] = value.toByte()
                position = current + 1
                if (current == last) {
                    break
                }
                delta = source!![index].toInt()
            }
            return asciiString(out)
        }

        private fun decodeMemberName(offsetSeed: Short, sizeSeed: Byte, startSeed: Short): String {
            // Bytes are built as running differences: the first is 114 - startSeed * 15, and each
            // next one subtracts the next table byte, reading from offsetSeed * 3 + 4 onward.
            var value = 114 - startSeed * 15
            var index = offsetSeed * 3 + 4
            // The length is 73 - sizeSeed * 69, so sizeSeed 0 gives 73 bytes and sizeSeed 1 gives
            // 4.
            val size = 73 - sizeSeed * 69
            val source: ByteArray? = methodNameBytes
            val out = ByteArray(size)
            val last = size - 1
            var position: Int
            if (source == null) {
                index++
                position = 0
                value = -last + value
            } else {
                position = 0
            }
            // Example: startSeed 0, sizeSeed 1 and table bytes 2, -3, 5 give 114, 112, 115, 110.
            // The loop returns once position reaches size - 1.
            while (true) {
                out[position] = value.toByte()
                val next = position + 1
                if (position == last) {
                    return asciiString(out)
                }
                val delta = source!![index]
                index++
                position = next
                value = -delta + value
            }
        }

        private fun decodeClassName(startSeed: Int, offsetSeed: Byte, sizeSeed: Int, out: Array<Any?>) {
            // The first byte is 106 - startSeed, and the length is sizeSeed * 7 + 16, so sizeSeed
            // 0 gives 16 bytes.
            var value = 106 - startSeed
            val source: ByteArray? = classNameBytes
            var index = offsetSeed + 4
            val size = sizeSeed * 7 + 16
            val bytes = ByteArray(size)
            var position = -1
            val last = size - 1
            if (source == null) {
                value = index - value - 4
                position = -1
            }
            // index is advanced before each read, so the first delta comes from offsetSeed + 5.
            // Each next byte is the previous one minus that table byte minus 4, so a table byte of
            // -2 turns 106 into 104.
            while (true) {
                position++
                bytes[position] = value.toByte()
                if (position == last) {
                    // The result goes into out[0], following the same out-array pattern as
                    // decodeString.
                    out[0] = asciiString(bytes)
                    return
                }
                index++
                value = value - source!![index] - 4
            }
        }

        // Each byte becomes the char with the same low eight bits
        private fun asciiString(bytes: ByteArray): String = String(bytes, Charsets.ISO_8859_1)

        /**
         * JvmStatic also exposes this as a static method on OfflineDialog. It runs from the
         * companion init, so keySchedule is set before any decoding starts.
         */
        @JvmStatic
        internal fun initKeySchedule() {
            keySchedule = intArrayOf()
        }
    }
}
