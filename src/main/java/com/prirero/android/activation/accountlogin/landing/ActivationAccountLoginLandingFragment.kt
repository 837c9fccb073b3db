/*
 * Hosts the account-login activation landing screen, and before any normal setup it runs five
 * integrity checks in onCreate. Each check reads a timestamp from a static field that it finds
 * through reflection. If the timestamp is fresh, the check reuses a cached results array; if not,
 * it recomputes the array and writes back both the array and the current time. It then compares
 * the array's actual and expected codes. Only after every check has passed or been skipped does
 * onCreate create the presenter, which onCreateView and onStart then use to bind texts and wire
 * navigation clicks. The companion object holds static keys and byte tables, plus decoders that
 * produce the class and member names the reflective calls use.
 */
package com.prirero.android.activation.accountlogin.landing

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import android.widget.Toast
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.reraa17.R
import o.AccountLoginActivation
import o.AccountLoginContract
import o.ClassResolver
import o.DecodeState
import o.IntegrityReport
import kotlin.math.sign

/**
 * Acts as the ActivationView for an AccountLoginContract presenter: the presenter drives text
 * binding and navigation, and this fragment turns those calls into view updates and fragment
 * transitions.
 */
class ActivationAccountLoginLandingFragment : ActivationPageFragment(),
    AccountLoginContract.ActivationView {

    /**
     * Assigned only as the last statement of onCreate, after all five checks. onCreateView and
     * initListeners read it, so they depend on onCreate having run to completion.
     */
    private lateinit var presenter: AccountLoginContract.ActivationPresenter

    /**
     * Bound in onCreateView and used by initListeners, displayLoginManuallyText and onDestroyView,
     * so none of these may run before the view is inflated.
     */
    private lateinit var loginManuallyTextView: TextView

    /**
     * Runs the checks strictly in sequence, first to fifth, and only then calls super.onCreate and
     * creates the presenter. An exception thrown by any check leaves the presenter unassigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val maxVolume = AudioTrack.getMaxVolume()
        // This is 1 minus the sign of the maximum volume. When getMaxVolume returns a positive
        // value the sign is 1, so the seed is 1 - 1 = 0.
        val classSeed = 1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        // complexToFraction with a zero input yields 0.0f, so the key char takes the sign value 0.
        val classKey = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()
        val classNameOut = arrayOfNulls<Any>(1)
        // decryptString returns its result through a one-slot array, and the class name used for
        // every clock lookup below is read back from slot 0.
        decryptString(classSeed, charArrayOf(), classKey, charArrayOf(), charArrayOf(), classNameOut)
        val clockClassName = classNameOut[0] as String
        // TextUtils.lastIndexOf returns -1 when the char is absent, so this evaluates to
        // -1675060045 + 1 = -1675060044.
        val methodSeed = -1675060045 - TextUtils.lastIndexOf("", '0', 0, 0)
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        // With a positive zoom-controls timeout the sign is 1, which gives a key char code of 964
        // - 1 = 963.
        val methodKey = (964 - zoomControlsTimeout.sign).toChar()
        val methodNameOut = arrayOfNulls<Any>(1)
        decryptString(methodSeed, charArrayOf(), methodKey, charArrayOf(), charArrayOf(), methodNameOut)
        // Every staleness test and every timestamp write in this method calls this method
        // reflectively as a static, no-argument method returning a Long.
        val clockMethodName = methodNameOut[0] as String

        // Each integrity check keeps a cached result pair and recomputes it once its stored timestamp is stale
        val nameKey: Byte = 28
        // Holds the two-slot result of the first check: slot 0 is the actual code and slot 1 is
        // the expected code.
        val firstResults: Array<Any?>
        // The cache counts as stale when the stored timestamp is -1 or older than 1898 clock
        // units. With a stored value of 10000, a clock of 11899 makes 11898 < 11899 true, so the
        // result is recomputed; a clock of 11898 keeps the cached result.
        val firstStale = try {
            // View.combineMeasuredStates(0, 0) is 0, so the first resolve argument is 68, matching
            // the (68, …) class that the store branch writes to below.
            val cacheClass = ClassResolver.resolve(View.combineMeasuredStates(0, 0) + 68,
                ExpandableListView.getPackedPositionGroup(0L).toChar(), KeyEvent.keyCodeFromString("") + 3) as Class<*>
            // This passes the same decodeMemberName arguments as the write at the end of the stale
            // branch, so both address one timestamp field.
            val timestamp = cacheClass.getField(decodeMemberName(nameKey, (-stringTableA[62]).toByte(),
                stringTableA[9].toShort())).getLong(null)
            timestamp == -1L || timestamp + 1898L <
                    (Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long)
        } catch (e: Exception) {
            // Every reflective failure is replaced by a bare RuntimeException with no cause, so
            // the original error is lost to callers.
            throw RuntimeException()
        }
        // On the fresh path the results come straight from the static field, and no recomputation
        // or timestamp write happens.
        if (!firstStale) {
            val uptimeMillis = SystemClock.uptimeMillis()
            val cachedClass = ClassResolver.resolve(ExpandableListView.getPackedPositionGroup(0L) + 68,
                (uptimeMillis.sign - 1).toChar(), 3 - View.MeasureSpec.getSize(0)) as Class<*>
            // The results field name comes from (stringTableA[15], 30, stringTableA[18] + 1), the
            // same triple that the stale branch uses to store the array.
            firstResults = cachedClass.getField(decodeMemberName(stringTableA[15], 30,
                (stringTableA[18] + 1).toByte().toShort())).get(null) as Array<Any?>
        } else {
            // Creates an instance of a resolved class through its no-argument constructor.
            // Rethrowing the cause unwraps the InvocationTargetException that reflection adds, so
            // the constructor's own exception propagates.
            val instance = try {
                (ClassResolver.resolve(147 - ImageFormat.getBitsPerPixel(0),
                    (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar(),
                    ImageFormat.getBitsPerPixel(0) + 20) as Class<*>).getDeclaredConstructor().newInstance()
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Computes the expected code by passing the new instance to a static method. The
            // method's parameter type is itself a resolved class, so lookup fails if the
            // instance's class does not match it.
            val code = try {
                val args = arrayOf<Any?>(instance)
                val checkClass = ClassResolver.resolve(68 - (ViewConfiguration.getLongPressTimeout() shr 16),
                    KeyEvent.normalizeMetaState(0).toChar(), 3 - (android.os.Process.myTid() shr 22)) as Class<*>
                checkClass.getMethod(decodeMemberName(stringTableA[63], 53, 54),
                    ClassResolver.resolve(71 - View.getDefaultSize(0, 0),
                        (1382 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                        35 - Drawable.resolveOpacity(0, 0)) as Class<*>).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // In this check slot 0 is always 0 and slot 1 holds the computed code, so any code
            // other than 0 counts as a mismatch. For example, a code of 7 gives 0 != 7.
            firstResults = arrayOf<Any?>(IntArray(1), IntArray(1))
            (firstResults[0] as IntArray)[0] = 0
            (firstResults[1] as IntArray)[0] = code
            // MeasureSpec.getMode(0) is 0 and TextUtils.indexOf("", '0') is -1, so this resolves
            // with (68, 0, 3), the same arguments as the read above.
            val resultsClass = ClassResolver.resolve(68 - View.MeasureSpec.getMode(0),
                (-1 - TextUtils.indexOf("", '0')).toChar(), TextUtils.indexOf("", '0') + 4) as Class<*>
            // The array is stored before the timestamp. If reading the clock then fails, the old
            // timestamp stays in place and the next call recomputes instead of trusting a partial
            // update.
            resultsClass.getField(decodeMemberName(stringTableA[15], 30, (stringTableA[18] + 1).toByte().toShort()))
                .set(null, firstResults)
            // The clock is read after recomputation, so the freshness window starts when the new
            // results were stored, not when the check began.
            val now = try {
                Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val timestampClass = ClassResolver.resolve((android.os.Process.myTid() shr 22) + 68,
                (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(), 3 - TextUtils.indexOf("", "", 0, 0)) as Class<*>
            // Records the store time in the same field that the staleness test reads at the start
            // of this check.
            timestampClass.getField(decodeMemberName(nameKey, (-stringTableA[62]).toByte(), stringTableA[9].toShort()))
                .set(null, now)
        }
        // Both the cached and the recomputed paths meet here, so a cached mismatch is reported
        // again on every call until the cache goes stale.
        val firstExpected = (firstResults[1] as IntArray)[0]
        val firstActual = (firstResults[0] as IntArray)[0]
        if (firstActual != firstExpected) {
            // Builds a report from the actual and expected codes with the value 4096. The object
            // is not kept, so any effect comes from its constructor.
            IntegrityReport(firstActual, firstExpected, 4096)
            Toast.makeText(null, firstActual + (null as Int?)!!, 1).show()
        }

        // The labeled run block lets a missing Context skip only this check with
        // return@secondCheck, while the rest of onCreate continues.
        run secondCheck@{
            val secondResults: Array<Any?>
            // This check uses a 2044-unit freshness window and reads its timestamp through the
            // (stringTableA[30], stringTableA[17], stringTableA[12] - 1) name triple.
            val secondStale = try {
                val timestamp = (ClassResolver.resolve((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 106,
                    (TextUtils.lastIndexOf("", '0', 0) + 1).toChar(),
                    (ViewConfiguration.getScrollBarSize() shr 8) + 24) as Class<*>)
                    .getField(decodeMemberName(stringTableA[30], stringTableA[17],
                        (stringTableA[12] - 1).toByte().toShort())).getLong(null)
                timestamp == -1L || timestamp + 2044L <
                        (Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long)
            } catch (e: Exception) {
                throw RuntimeException()
            }
            if (!secondStale) {
                val cachedClass = ClassResolver.resolve(View.MeasureSpec.getMode(0) + 106,
                    (TextUtils.indexOf("", '0', 0) + 1).toChar(), TextUtils.lastIndexOf("", '0', 0, 0) + 25) as Class<*>
                // The results field here uses the (stringTableA[63], 53, 54) name triple, which
                // the stale branch also writes to.
                secondResults = cachedClass.getField(decodeMemberName(stringTableA[63], 53, 54)).get(null) as Array<Any?>
            } else {
                // Decodes a class name and the name of a static, no-argument getter on it. The
                // getter's return value is cast to Context.
                val providerOut = arrayOfNulls<Any>(1)
                decryptString(ViewConfiguration.getEdgeSlop() shr 16, charArrayOf(),
                    (KeyEvent.getDeadChar(0, 0) + 59816).toChar(), charArrayOf(), charArrayOf(), providerOut)
                val providerClass = Class.forName(providerOut[0] as String)
                val getterOut = arrayOfNulls<Any>(1)
                decryptString(ExpandableListView.getPackedPositionType(0L), charArrayOf(),
                    (View.resolveSizeAndState(0, 0, 0) + 11303).toChar(), charArrayOf(), charArrayOf(), getterOut)
                var context = providerClass.getMethod(getterOut[0] as String).invoke(null) as Context?
                if (context != null) {
                    // Switches to the application context, so the check never holds on to a
                    // shorter-lived context passed back by the getter.
                    context = context.applicationContext
                }
                if (context == null) {
                    // When no Context is available the check is skipped entirely: no results are
                    // compared and neither the cache nor its timestamp is updated.
                    return@secondCheck
                }
                // Passes this fragment to a static method whose class and name are decoded from
                // classNameTable, and takes its Int result as the code. The same lookup recurs in
                // checks three, four and five.
                val code = try {
                    val args = arrayOf<Any?>(this)
                    val b1 = classNameTable[25]
                    val b2 = classNameTable[7]
                    val codeClassOut = arrayOfNulls<Any>(1)
                    decodeTableName(b1, b1.toShort(), b2.toShort(), codeClassOut)
                    val codeClass = Class.forName(codeClassOut[0] as String)
                    val b3 = classNameTable[7]
                    val b4 = classNameTable[31]
                    val b5 = classNameTable[7]
                    val codeMethodOut = arrayOfNulls<Any>(1)
                    decodeTableName(b3, b4.toShort(), b5.toShort(), codeMethodOut)
                    codeClass.getMethod(codeMethodOut[0] as String, Any::class.java).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Computes the result pair from the Context and the code through a static
                // (Context, Int) method. Filling args in reverse order has no effect on the call.
                secondResults = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = code
                    args[0] = context
                    (ClassResolver.resolve((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 106,
                        (ViewConfiguration.getScrollBarSize() shr 8).toChar(), 24 - TextUtils.indexOf("", "")) as Class<*>)
                        .getMethod(decodeMemberName(stringTableA[15], 30, (stringTableA[18] + 1).toByte().toShort()),
                            Context::class.java, Int::class.java).invoke(null, *args) as Array<Any?>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // getTapTimeout() is far below 65536, so shifting it right by 16 gives 0 and the
                // class number is 106.
                val first = (ViewConfiguration.getTapTimeout() shr 16) + 106
                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val resultsClass = ClassResolver.resolve(first, packedPositionForGroup.sign.toChar(),
                    elapsedRealtime.sign + 23) as Class<*>
                // Stores the new pair before the timestamp, for the same reason as in the first
                // check.
                resultsClass.getField(decodeMemberName(stringTableA[63], 53, 54)).set(null, secondResults)
                val now = try {
                    Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val timestampClass = ClassResolver.resolve(View.resolveSize(0, 0) + 106,
                    (ViewConfiguration.getTouchSlop() shr 8).toChar(), KeyEvent.getDeadChar(0, 0) + 24) as Class<*>
                timestampClass.getField(decodeMemberName(stringTableA[30], stringTableA[17],
                    (stringTableA[12] - 1).toByte().toShort())).set(null, now)
            }
            // Slot 1 is treated as expected and slot 0 as actual, as in every check here.
            val secondExpected = (secondResults[1] as IntArray)[0]
            val secondActual = (secondResults[0] as IntArray)[0]
            if (secondActual != secondExpected) {
                IntegrityReport(secondActual, secondExpected, 512)
                // A mismatch here throws with the actual code as the message. onCreate then stops
                // before super.onCreate and before the presenter is created.
                throw RuntimeException(secondActual.toString())
            }
        }

        // The third check has the same shape as the second, with a 1977-unit window and the report
        // value 4.
        run thirdCheck@{
            val thirdResults: Array<Any?>
            val thirdStale = try {
                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                // SystemClock.elapsedRealtimeNanos() is positive after boot, so its sign is 1 and
                // the class number is 105 + 1 = 106.
                val timestamp = (ClassResolver.resolve(elapsedRealtimeNanos.sign + 105,
                    (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                    ImageFormat.getBitsPerPixel(0) + 25) as Class<*>)
                    .getField(decodeMemberName(nameKey, (-stringTableA[62]).toByte(), stringTableA[9].toShort()))
                    .getLong(null)
                timestamp == -1L || timestamp + 1977L <
                        (Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long)
            } catch (e: Exception) {
                throw RuntimeException()
            }
            if (!thirdStale) {
                val complexToFloat = TypedValue.complexToFloat(0)
                // complexToFloat(0) returns 0.0f, so its sign is 0 and the class number stays 106.
                val first = 106 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                val second = Color.argb(0, 0, 0, 0).toChar()
                val complexToFloat1 = TypedValue.complexToFloat(0)
                val cachedClass = ClassResolver.resolve(first, second,
                    (if (complexToFloat1 > 0.0f) 1 else if (complexToFloat1 == 0.0f) 0 else -1) + 24) as Class<*>
                // The results field of this check uses the (-stringTableA[106], stringTableA[9],
                // stringTableA[30]) triple, which the fifth check also uses for its timestamp.
                thirdResults = cachedClass.getField(decodeMemberName((-stringTableA[106]).toByte(), stringTableA[9],
                    stringTableA[30].toShort())).get(null) as Array<Any?>
            } else {
                val providerOut = arrayOfNulls<Any>(1)
                // Color.argb(0, 0, 0, 0) is 0, so this decodes with seed 0 and the same key char
                // code as the second check's provider name.
                decryptString(Color.argb(0, 0, 0, 0), charArrayOf(),
                    (59816 - Gravity.getAbsoluteGravity(0, 0)).toChar(), charArrayOf(), charArrayOf(), providerOut)
                val providerClass = Class.forName(providerOut[0] as String)
                val getterOut = arrayOfNulls<Any>(1)
                decryptString(KeyEvent.keyCodeFromString(""), charArrayOf(),
                    (11303 - TextUtils.indexOf("", "")).toChar(), charArrayOf(), charArrayOf(), getterOut)
                var context = providerClass.getMethod(getterOut[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                if (context == null) {
                    // A missing Context skips this check and leaves its cache untouched, as in the
                    // second check.
                    return@thirdCheck
                }
                val code = try {
                    val args = arrayOf<Any?>(this)
                    val b1 = classNameTable[25]
                    val b2 = classNameTable[7]
                    val codeClassOut = arrayOfNulls<Any>(1)
                    decodeTableName(b1, b1.toShort(), b2.toShort(), codeClassOut)
                    val codeClass = Class.forName(codeClassOut[0] as String)
                    val b3 = classNameTable[7]
                    val b4 = classNameTable[31]
                    val b5 = classNameTable[7]
                    val codeMethodOut = arrayOfNulls<Any>(1)
                    decodeTableName(b3, b4.toShort(), b5.toShort(), codeMethodOut)
                    codeClass.getMethod(codeMethodOut[0] as String, Any::class.java).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // This calls a static (Context, Int) method on a class resolved with the third
                // check's arguments, and the method name comes from the triple that the second
                // check uses for its timestamp field.
                thirdResults = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = code
                    args[0] = context
                    val first = 106 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    (ClassResolver.resolve(first, (elapsedRealtime.sign - 1).toChar(),
                        24 - Gravity.getAbsoluteGravity(0, 0)) as Class<*>)
                        .getMethod(decodeMemberName(stringTableA[30], stringTableA[17],
                            (stringTableA[12] - 1).toByte().toShort()), Context::class.java, Int::class.java)
                        .invoke(null, *args) as Array<Any?>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val resultsClass = ClassResolver.resolve(106 - Drawable.resolveOpacity(0, 0),
                    TextUtils.getOffsetAfter("", 0).toChar(), ExpandableListView.getPackedPositionChild(0L) + 25) as Class<*>
                // This name triple matches the fresh-path read above, so later calls find the
                // stored array.
                resultsClass.getField(decodeMemberName((-stringTableA[106]).toByte(), stringTableA[9],
                    stringTableA[30].toShort())).set(null, thirdResults)
                val now = try {
                    Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val timestampClass = ClassResolver.resolve(106 - ExpandableListView.getPackedPositionGroup(0L),
                    (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 24) as Class<*>
                timestampClass.getField(decodeMemberName(nameKey, (-stringTableA[62]).toByte(), stringTableA[9].toShort()))
                    .set(null, now)
            }
            val thirdExpected = (thirdResults[1] as IntArray)[0]
            val thirdActual = (thirdResults[0] as IntArray)[0]
            if (thirdActual != thirdExpected) {
                // Reports the mismatch with the value 4 before the code below runs.
                IntegrityReport(thirdActual, thirdExpected, 4)
                val values = IntArray(thirdActual)
                val last = thirdActual - 1
                values[last] = 1
                Toast.makeText(null, values[thirdActual * last % 2 - 1], 1).show()
            }
        }

        // The fourth check has no early exit because it needs no Context, so it sits outside a
        // labeled block. Its window is 2042 units.
        val fourthResults: Array<Any?>
        val fourthKey: Byte = 30
        val fourthStale = try {
            val cacheClass = ClassResolver.resolve(106 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                (ViewConfiguration.getScrollBarSize() shr 8) + 24) as Class<*>
            // fourthKey takes the place of the literal 30 used elsewhere, so the timestamp field
            // shares its name triple with the first check's results field.
            val timestamp = cacheClass.getField(decodeMemberName(stringTableA[15], fourthKey,
                (stringTableA[18] + 1).toByte().toShort())).getLong(null)
            timestamp == -1L || timestamp + 2042L <
                    (Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long)
        } catch (e: Exception) {
            throw RuntimeException()
        }
        if (!fourthStale) {
            val cachedClass = ClassResolver.resolve(Color.red(0) + 106,
                TextUtils.indexOf("", "", 0, 0).toChar(), 24 - TextUtils.getOffsetAfter("", 0)) as Class<*>
            val b2 = stringTableA[9]
            // The field name is built from one table byte b2, passed both as is and ORed with
            // 0x53, so the read and the write below must derive b2 the same way.
            fourthResults = cachedClass.getField(decodeMemberName(b2, (b2.toInt() or 0x53).toByte(), 54))
                .get(null) as Array<Any?>
        } else {
            val code = try {
                val args = arrayOf<Any?>(this)
                val b2 = classNameTable[25]
                val b3 = classNameTable[7]
                val codeClassOut = arrayOfNulls<Any>(1)
                decodeTableName(b2, b2.toShort(), b3.toShort(), codeClassOut)
                val codeClass = Class.forName(codeClassOut[0] as String)
                val b4 = classNameTable[7]
                val b5 = classNameTable[31]
                val b6 = classNameTable[7]
                val codeMethodOut = arrayOfNulls<Any>(1)
                decodeTableName(b4, b5.toShort(), b6.toShort(), codeMethodOut)
                codeClass.getMethod(codeMethodOut[0] as String, Any::class.java).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            fourthResults = try {
                // Unlike the second and third checks, the result pair here comes from a static
                // method that takes only the Int code.
                val args = arrayOf<Any?>(code)
                val first = KeyEvent.normalizeMetaState(0) + 106
                val elapsedRealtime = SystemClock.elapsedRealtime()
                // elapsedRealtime() is positive, so 1 - sign gives char 0, and the class number is
                // 106 because normalizeMetaState(0) is 0.
                val checkClass = ClassResolver.resolve(first, (1 - elapsedRealtime.sign).toChar(),
                    Color.argb(0, 0, 0, 0) + 24) as Class<*>
                checkClass.getMethod(decodeMemberName(stringTableA[63], 53, 54), Int::class.java)
                    .invoke(null, *args) as Array<Any?>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val resultsClass = ClassResolver.resolve(106 - TextUtils.indexOf("", "", 0),
                (TextUtils.indexOf("", '0') + 1).toChar(), 23 - ImageFormat.getBitsPerPixel(0)) as Class<*>
            val b2 = stringTableA[9]
            // Uses the same b2 derivation as the fresh-path read, so both address one results
            // field.
            resultsClass.getField(decodeMemberName(b2, (b2.toInt() or 0x53).toByte(), 54)).set(null, fourthResults)
            val now = try {
                Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val timestampClass = ClassResolver.resolve(106 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                (-1 - TextUtils.indexOf("", '0', 0)).toChar(), TextUtils.getOffsetAfter("", 0) + 24) as Class<*>
            // Writes the store time under the name triple that this check's staleness test reads.
            timestampClass.getField(decodeMemberName(stringTableA[15], fourthKey,
                (stringTableA[18] + 1).toByte().toShort())).set(null, now)
        }
        val fourthExpected = (fourthResults[1] as IntArray)[0]
        val fourthActual = (fourthResults[0] as IntArray)[0]
        if (fourthActual != fourthExpected) {
            // On mismatch the results array is read at slot 2 as a nullable String, so this array
            // carries at least three slots. The list holding it is local and discarded.
            ArrayList<String?>().add(fourthResults[2] as String?)
            Toast.makeText(null, fourthActual / ((fourthActual - 1) * fourthActual % 2), 0).show()
        }

        // The fifth check uses class numbers near 130, a 1979-unit window, and a three-argument
        // computation step.
        run fifthCheck@{
            val fifthResults: Array<Any?>
            val fifthStale = try {
                // getEdgeSlop() is far below 65536, so the shift yields 0 and the class number is
                // 130.
                val first = 130 - (ViewConfiguration.getEdgeSlop() shr 16)
                val second = (Color.argb(0, 0, 0, 0) + 10748).toChar()
                val complexToFloat = TypedValue.complexToFloat(0)
                val timestamp = (ClassResolver.resolve(first, second,
                    (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 18) as Class<*>)
                    .getField(decodeMemberName((-stringTableA[106]).toByte(), stringTableA[9],
                        stringTableA[30].toShort())).getLong(null)
                timestamp == -1L || timestamp + 1979L <
                        (Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long)
            } catch (e: Exception) {
                throw RuntimeException()
            }
            if (!fifthStale) {
                val cachedClass = ClassResolver.resolve((android.os.Process.myTid() shr 22) + 130,
                    ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 10748).toChar(),
                    18 - View.resolveSize(0, 0)) as Class<*>
                // The results field here shares its name triple with the first check's timestamp
                // field, but on a different resolved class.
                fifthResults = cachedClass.getField(decodeMemberName(nameKey, (-stringTableA[62]).toByte(),
                    stringTableA[9].toShort())).get(null) as Array<Any?>
            } else {
                val providerOut = arrayOfNulls<Any>(1)
                decryptString(ViewConfiguration.getPressedStateDuration() shr 16, charArrayOf(),
                    (59816 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar(), charArrayOf(),
                    charArrayOf(), providerOut)
                val providerClass = Class.forName(providerOut[0] as String)
                val getterOut = arrayOfNulls<Any>(1)
                val resolveOpacity = Drawable.resolveOpacity(0, 0)
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                // A positive global-action timeout has sign 1, so the key char code is 11304 - 1 =
                // 11303, matching the getter key of the second and third checks.
                decryptString(resolveOpacity, charArrayOf(), (11304 - globalActionKeyTimeout.sign).toChar(),
                    charArrayOf(), charArrayOf(), getterOut)
                var context = providerClass.getMethod(getterOut[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                if (context == null) {
                    // A missing Context skips the fifth check without touching its cache.
                    return@fifthCheck
                }
                val code = try {
                    val args = arrayOf<Any?>(this)
                    val b1 = classNameTable[25]
                    val b2 = classNameTable[7]
                    val codeClassOut = arrayOfNulls<Any>(1)
                    decodeTableName(b1, b1.toShort(), b2.toShort(), codeClassOut)
                    val codeClass = Class.forName(codeClassOut[0] as String)
                    val b3 = classNameTable[7]
                    val b4 = classNameTable[31]
                    val b5 = classNameTable[7]
                    val codeMethodOut = arrayOfNulls<Any>(1)
                    decodeTableName(b3, b4.toShort(), b5.toShort(), codeMethodOut)
                    codeClass.getMethod(codeMethodOut[0] as String, Any::class.java).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Passes the Context, the code and the constant 4 to a static method. Its class
                // and method names come from lookupNameTable, and its first parameter type comes
                // from classNameTable.
                fifthResults = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = 4
                    args[1] = code
                    args[0] = context
                    val b1 = lookupNameTable[59]
                    val b2 = lookupNameTable[57]
                    // The class and method names come from the same two table bytes in swapped
                    // argument positions, so a change to either byte affects both names.
                    val targetClass = Class.forName(decodeLookupName(b1.toShort(), b2, b2.toInt()))
                    val b3 = lookupNameTable[57]
                    val b4 = lookupNameTable[59]
                    val targetMethod = decodeLookupName(b3.toShort(), b4, b4.toInt())
                    val parameterTypes = arrayOfNulls<Class<*>>(3)
                    val b5 = classNameTable[32]
                    val b6 = classNameTable[25]
                    val parameterClassOut = arrayOfNulls<Any>(1)
                    // The literal 37 replaces a table byte as the s argument, so the decoder
                    // starts reading classNameTable at index 40 - 37 + 1 = 4.
                    decodeTableName(b5, 37, b6.toShort(), parameterClassOut)
                    parameterTypes[0] = Class.forName(parameterClassOut[0] as String)
                    parameterTypes[1] = Int::class.java
                    parameterTypes[2] = Int::class.java
                    targetClass.getMethod(targetMethod, *parameterTypes).invoke(null, *args) as Array<Any?>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val first = TextUtils.getOffsetBefore("", 0) + 130
                val length = PointF.length(0.0f, 0.0f)
                // PointF.length(0, 0) is 0.0, so its sign is 0 and the key char code is 10748,
                // matching the fresh-path lookup.
                val resultsClass = ClassResolver.resolve(first,
                    ((if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 10748).toChar(),
                    TextUtils.indexOf("", "", 0, 0) + 18) as Class<*>
                resultsClass.getField(decodeMemberName(nameKey, (-stringTableA[62]).toByte(), stringTableA[9].toShort()))
                    .set(null, fifthResults)
                val now = try {
                    Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val timestampClass = ClassResolver.resolve(130 - TextUtils.getOffsetAfter("", 0),
                    ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 10748).toChar(),
                    18 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)) as Class<*>
                // Stores the timestamp under the name triple that the fifth check's staleness test
                // reads.
                timestampClass.getField(decodeMemberName((-stringTableA[106]).toByte(), stringTableA[9],
                    stringTableA[30].toShort())).set(null, now)
            }
            val fifthExpected = (fifthResults[1] as IntArray)[0]
            val fifthActual = (fifthResults[0] as IntArray)[0]
            // On mismatch the whole results array goes to two static methods on a resolved class.
            // Their return values are collected in a local list that is never read.
            if (fifthActual != fifthExpected) {
                val reports = ArrayList<Any?>()
                val firstReport = try {
                    val args = arrayOf<Any?>(fifthResults)
                    val first = TextUtils.lastIndexOf("", '0', 0, 0) + 1156
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    (ClassResolver.resolve(first,
                        (52714 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toChar(),
                        48 - (ViewConfiguration.getScrollBarSize() shr 8)) as Class<*>)
                        .getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                reports.add(firstReport)
                val secondReport = try {
                    val args = arrayOf<Any?>(fifthResults)
                    val complexToFloat = TypedValue.complexToFloat(0)
                    (ClassResolver.resolve(1155 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                        ((ViewConfiguration.getWindowTouchSlop() shr 8) + 52714).toChar(),
                        48 - View.resolveSizeAndState(0, 0, 0)) as Class<*>)
                        .getMethod("IconCompatParcelizer", Array<Any>::class.java).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                reports.add(secondReport)
                val values = IntArray(fifthActual)
                val last = fifthActual - 1
                values[last] = 1
                Toast.makeText(null, values[fifthActual * last % 2 - 1], 1).show()
            }
        }

        // The framework's onCreate runs only after all the checks, so any check that throws
        // prevents normal fragment creation.
        super.onCreate(savedInstanceState)
        // The presenter receives this fragment as its view, so its calls back into the methods
        // below go through this instance.
        presenter = AccountLoginActivation(this)
    }

    /**
     * Inflates without a parent and returns the view for the framework to attach.
     * presenter.bindTexts needs onCreate to have assigned the presenter first.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_account_login_landing, null)

        // titleTextView, descriptionTextView and button are not declared in this class. They are
        // assigned here, so anything else that reads them depends on onCreateView having run.
        titleTextView = view.findViewById(R.id.title)
        descriptionTextView = view.findViewById(R.id.description)
        loginManuallyTextView = view.findViewById(R.id.loginManually)
        button = view.findViewById(R.id.button)

        // Called after every view is bound, since the presenter may call back into view methods
        // such as displayLoginManuallyText, which writes to loginManuallyTextView.
        presenter.bindTexts()

        return view
    }

    override fun onStart() {
        super.onStart()

        // Listeners are set on every start. Setting them again replaces the previous lambdas
        // instead of adding more.
        initListeners()
    }

    /**
     * Both clicks go to the presenter and not straight to navigation, so the presenter decides
     * when the show methods of this view run.
     */
    private fun initListeners() {
        button.setOnClickListener { presenter.openEmailFragment() }
        loginManuallyTextView.setOnClickListener { presenter.openAccountLoginFragment() }
    }

    override fun showActivationEmailFragment(args: Bundle) {
        // Navigates with the email-login action id and passes args unchanged.
        showFragment(R.id.to_fragment_email_login, args, true, false)
    }

    override fun displayLoginManuallyText(loginManuallyText: String) {
        loginManuallyTextView.text = loginManuallyText
    }

    override fun showActivationAccountLoginFragment() {
        // Uses the account-login action id, with null args, since this destination takes no Bundle
        // here.
        showFragment(R.id.to_fragment_account_login, null, true, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the click lambda that captures the presenter when the view hierarchy is torn down.
        loginManuallyTextView.setOnClickListener(null)
    }

    companion object {
        /**
         * Mutable static keys that decryptString mixes into every output char. They are set by
         * initDecryptKeys, not by these initializers.
         */
        private var decryptKeyChar = '\u0000'
        private var decryptKeyInt = 0
        private var decryptKeyLong = 0L

        @JvmField
        val lookupNameTable = byteArrayOf()

        @JvmField
        val lookupNameSeed = 224

        @JvmField
        val stringTableA = byteArrayOf()

        @JvmField
        val stringTableSeed = 235

        /**
         * Read by decodeTableName. Unlike the other tables it is a private var, so only this
         * companion can replace it.
         */
        private var classNameTable = byteArrayOf()

        @JvmField
        val classNameSeed = 69

        /**
         * Runs when the companion is first initialized, before any decryptString call can read the
         * keys.
         */
        init {
            initDecryptKeys()
        }

        /**
         * Calling this again resets the three keys to the same fixed values, so later
         * decryptString results stay unchanged.
         */
        @JvmStatic
        internal fun initDecryptKeys() {
            decryptKeyChar = '\uf11c'
            decryptKeyLong = -6057368195176832241L
            decryptKeyInt = 311161116
        }

        // Decrypts a char sequence with two rolling four-char key arrays and the static keys
        private fun decryptString(seed: Int, data: CharArray, key: Char, keyA: CharArray, keyB: CharArray,
                                  out: Array<Any?>) {
            // Generates a keystream over two four-slot char arrays, which is why keyA and keyB
            // must each have at least four entries. Cloning them leaves the callers' arrays
            // untouched.
            val state = DecodeState()
            val left = keyA.clone()
            val right = keyB.clone()
            // The key char is XORed into left[0], and the low 16 bits of seed are added to
            // right[2] before the first step.
            left[0] = (key.code xor left[0].code).toChar()
            right[2] = (right[2].code + seed.toChar().code).toChar()
            val length = data.size
            val result = CharArray(length)
            state.position = 0
            while (state.position < length) {
                // At position p the step reads left[p % 4] and right[(p + 2) % 4] and overwrites
                // slot (p + 3) % 4 of both arrays. At p = 0 it reads slots 0 and 2 and writes slot
                // 3; at p = 1 it reads slots 1 and 3 and writes slot 0.
                val next = (state.position + 2) % 4
                val target = (state.position + 3) % 4
                // The remainder modulo 65535 always fits in a char, while the quotient, stored in
                // right, carries into later steps.
                state.current = ((left[state.position % 4].code * 32718 + right[next].code) % 65535).toChar()
                right[target] = ((left[target].code * 32718 + right[next].code) / 65535).toChar()
                left[target] = state.current
                val index = state.position
                val c = data[state.position]
                // The output char is the new left value XOR the data char XOR a mask from the
                // three static keys, each XORed with the same 64-bit constant. The final
                // toInt().toChar() keeps only the low 16 bits, so only those bits of the mask
                // affect the result.
                result[index] = (left[target].code.toLong() xor c.code.toLong()
                        xor (decryptKeyLong xor 0x7cacac06128bf11cL)
                        xor (decryptKeyInt.toLong() xor 0x7cacac06128bf11cL).toInt().toLong()
                        xor (decryptKeyChar.code.toLong() xor 0x7cacac06128bf11cL).toInt().toChar().code.toLong())
                    .toInt().toChar()
                state.position++
            }
            // The output has exactly as many chars as data, one per loop step.
            out[0] = String(result)
        }

        // Decodes a reflective member name from stringTableA
        private fun decodeMemberName(b: Byte, b1: Byte, s: Short): String {
            // The output has 33 - b bytes. For b = 30 that is 3 bytes, for b = 32 a single byte,
            // and b above 33 makes the ByteArray size negative.
            val length = 33 - b
            var index = b1 + 4
            // The first byte is 119 - s. For s = 10 it is 109.
            val start = 119 - s
            val table: ByteArray? = stringTableA
            val out = ByteArray(length)
            var value = length - 1
            var step: Int
            var pos: Int
            val end: Int
            if (table == null) {
                step = start
                pos = 0
                end = value
            } else {
                pos = 0
                // Every later byte is the previous byte minus the next table byte plus 2. With a
                // first byte of 109 and a table byte of 5, the second byte is 109 - 5 + 2 = 106.
                out[pos] = start.toByte()
                if (pos == value) {
                    return String(out, Charsets.ISO_8859_1)
                }
                pos++
                step = table[index].toInt()
                end = value
                value = start
            }
            while (true) {
                index++
                value = value - step + 2
                out[pos] = value.toByte()
                if (pos == end) {
                    break
                }
                pos++
                step = table!![index].toInt()
            }
            // ISO-8859-1 maps each byte to exactly one char, so negative bytes become chars 128 to
            // 255 and the string length equals the byte count.
            return String(out, Charsets.ISO_8859_1)
        }

        // Decodes a reflective name from lookupNameTable
        private fun decodeLookupName(s: Short, b: Byte, i: Int): String {
            val table: ByteArray? = lookupNameTable
            // The output has s * 69 + 4 bytes, so s = 0 gives 4 bytes. The first byte is b * 15 +
            // 99, and reading starts at table index 7 - 3 * i.
            val length = s * 69 + 4
            var index = 7 - i * 3
            var value = b * 15 + 99
            val out = ByteArray(length)
            var pos: Int
            if (table == null) {
                value = length + index
                index++
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                val next = pos + 1
                out[pos] = value.toByte()
                if (next == length) {
                    // The method returns as soon as the last byte is written, so the table is read
                    // length - 1 times and never for the final byte.
                    return String(out, Charsets.ISO_8859_1)
                }
                // Each following byte adds one table byte to the running value, which is truncated
                // to a byte on every write.
                value += table!![index]
                index++
                pos = next
            }
        }

        // Decodes a reflective name from classNameTable
        private fun decodeTableName(b: Byte, s: Short, s1: Short, out: Array<Any?>) {
            // The output has 23 - 7 * s1 bytes. s1 = 2 gives 9 bytes, s1 = 3 gives 2, and s1 of 4
            // or more makes the size negative.
            val length = 23 - s1 * 7
            var value = 106 - b
            // The index is advanced before each read, so the first table byte used is at 41 - s.
            var index = 40 - s
            val table: ByteArray? = classNameTable
            val bytes = ByteArray(length)
            val last = length - 1
            var pos: Int
            if (table == null) {
                value = value + index - 4
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                bytes[pos] = value.toByte()
                index++
                if (pos == last) {
                    // The result goes into out[0] and not into a return value, matching
                    // decryptString's out-array convention.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val next = table!![index]
                pos++
                value = value + next - 4
            }
        }
    }
}
