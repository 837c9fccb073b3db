/*
 * Implements the public-login activation page as a fragment whose form is built at runtime: the
 * presenter created in onCreate asks this view to add text fields, spinners and policy blocks,
 * show notices, read entered values and report errors or success. Before any of that, onCreate
 * runs five reflective checks; each reuses a result array and timestamp kept in static fields
 * while the timestamp is fresh, otherwise rebuilds and stores both, then compares the two integers
 * the array carries. The views found in onCreateView are reached through lateinitError, so the
 * methods that touch them must run after onCreateView, and the presenter must already exist when
 * onCreateView calls loadForm. The companion object holds the tables and routines that build the
 * class, method and field names the checks resolve.
 */
package com.prirero.android.activation.publiclogin

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo
import com.prirero.reraa17.R

import app.ErrorDialogs
import app.FormActivationContract
import app.FormActivationContract.View as ActivationPublicLoginView
import com.google.android.material.textfield.TextInputEditText as FormTextField
import com.prirero.android.activation.activationpage.createSpinnerInputField
import com.prirero.android.activation.activationpage.createTextInputFieldWithLabel
import o.ClassResolver as ClassTable
import o.DecodeState
import o.NetworkType as IntegrityReport
import o.PublicLoginPresenter
import o.ValueSpinnerAdapter

import kotlin.math.sign

/**
 * Open so subclasses can reuse the form handling, and it serves as the View side of
 * FormActivationContract, so the presenter drives every form change through the overrides below.
 */
open class ActivationPublicLoginFragment : ActivationPageFragment(),
    ActivationPublicLoginView {

    /**
     * Receives every dynamically created text and spinner field; assigned in onCreateView, and
     * each access goes through lateinitError, so reading it before onCreateView throws
     * UninitializedPropertyAccessException rather than returning quietly.
     */
    private var formContainer: LinearLayout? = null
    /**
     * Target for the policy views built by createPrireRoPolicyView; addPrireRoPolicies appends to
     * it, so calling that method twice shows two blocks.
     */
    private var prireRoPolicyContainer: LinearLayout? = null
    /**
     * Shows presenter-supplied HTML; showNoticesHtml sets it VISIBLE before filling it.
     */
    private var noticesHtml: TextView? = null
    /**
     * Stays null until the end of onCreate, after all five checks pass; onCreateView, the click
     * listener and the text watchers all depend on it being set by then.
     */
    private var presenter: FormActivationContract.Presenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runtime integrity checks: each result is cached in a static field together with a
        // timestamp and recomputed once that timestamp has expired.
        val clockClassHolder = arrayOfNulls<Any>(1)
        // The holder is an out-parameter: decodeChars writes its result into element 0, which is
        // then cast to String, so a missing write fails at that cast.
        decodeChars(127 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), null, byteArrayOf(), null, clockClassHolder)
        val clockClass = clockClassHolder[0] as String
        val clockMethodHolder = arrayOfNulls<Any>(1)
        decodeChars(128 - ViewConfiguration.getZoomControlsTimeout().sign, null, byteArrayOf(), null, clockMethodHolder)
        val clockMethod = clockMethodHolder[0] as String

        // Each call repeats the reflective lookup and invocation, so every freshness test and
        // every new timestamp pays that cost; the returned Long is compared in milliseconds
        // against the stored values.
        fun currentTime(): Long = Class.forName(clockClass).getDeclaredMethod(clockMethod).invoke(null) as Long

        // b and b1 are reused below with the same third argument, so decodeFromTableA builds the
        // same field name each time; checks one and three read and write their timestamp through
        // that name and check five uses it for its result array, each on the class its own lookup
        // returns.
        val b: Byte = 28
        val b1: Byte = 54

        val firstCheck: Array<Any?>
        // A stored value of -1 means no timestamp yet; otherwise the cached array counts as fresh
        // while stored + 1949 is at least the current time, e.g. stored 10000 is fresh at 11500
        // (11949 >= 11500) but stale at 12000. Any lookup or reflection failure becomes a bare
        // RuntimeException with no cause.
        val firstCached = try {
            val c = ClassTable.lookup(68 - Color.blue(0), Gravity.getAbsoluteGravity(0, 0).toChar(), Color.blue(0) + 3) as Class<*>
            val l = c.getField(decodeFromTableA(b.toShort(), b1, (-stringTableA[102]).toByte())).getLong(null)
            l != -1L && l + 1949L >= currentTime()
        } catch (e: Exception) {
            throw RuntimeException()
        }
        if (firstCached) {
            val c1 = ClassTable.lookup(
                68 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                (Process.getGidForName("") + 1).toChar(),
                3 - ExpandableListView.getPackedPositionForGroup(0).sign
            ) as Class<*>
            val b2 = stringTableA[15]
            // Fresh path: the array stored by an earlier pass is read back, so the expensive
            // computation in the else branch runs at most once per freshness window.
            firstCheck = c1.getField(decodeFromTableA(b2.toShort(), (b2 - 5).toByte(), 53)).get(null) as Array<Any?>
        } else {
            // Stale path: a class is instantiated through its no-argument constructor; rethrowing
            // e.cause unwraps reflection wrappers such as InvocationTargetException so the
            // constructor's own exception surfaces.
            val instance = try {
                (ClassTable.lookup(
                    TextUtils.indexOf("", "", 0) + 148,
                    compareToZero(PointF.length(0.0f, 0.0f)).toChar(),
                    TextUtils.indexOf("", '0') + 20
                ) as Class<*>).getDeclaredConstructor().newInstance()
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The new instance is the sole argument to a static method whose parameter type is
            // itself resolved through ClassTable.lookup; its Int result becomes the expected value
            // of this check.
            val intValue = try {
                val args = arrayOf<Any?>(instance)
                val c = ClassTable.lookup(
                    68 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                    (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                    View.resolveSize(0, 0) + 3
                ) as Class<*>
                val b2 = stringTableA[63]
                val b3 = stringTableA[9]
                c.getMethod(
                    decodeFromTableA(b2.toShort(), b3, (b3.toInt() or 0x1e).toByte()),
                    ClassTable.lookup(
                        71 - (Process.myPid() shr 22),
                        (MotionEvent.axisFromString("") + 1384).toChar(),
                        34 - ExpandableListView.getPackedPositionChild(0L)
                    ) as Class<*>
                ).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The array is built here rather than returned by the call: slot 0 holds 0 and slot 1
            // the computed value, so the comparison below passes only when that value is 0, e.g. a
            // result of 3 gives actual 0 versus expected 3 and fails.
            firstCheck = arrayOf<Any?>(IntArray(1), IntArray(1))
            (firstCheck[0] as IntArray)[0] = 0
            (firstCheck[1] as IntArray)[0] = intValue
            val c1 = ClassTable.lookup(
                68 - Gravity.getAbsoluteGravity(0, 0),
                (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                ExpandableListView.getPackedPositionForGroup(0).sign + 3
            ) as Class<*>
            val b2 = stringTableA[15]
            // The array is stored before the timestamp, so once a fresh timestamp is visible, the
            // matching array is already in place for the fresh path to read.
            c1.getField(decodeFromTableA(b2.toShort(), (b2 - 5).toByte(), 53)).set(null, firstCheck)
            val longValue = try {
                currentTime()
            } catch (e: Exception) {
                throw RuntimeException()
            }
            (ClassTable.lookup(
                KeyEvent.getDeadChar(0, 0) + 68,
                Color.argb(0, 0, 0, 0).toChar(),
                3 - View.resolveSizeAndState(0, 0, 0)
            ) as Class<*>).getField(decodeFromTableA(b.toShort(), b1, (-stringTableA[102]).toByte())).set(null, longValue)
        }
        // Both sides are one-element IntArrays, so the comparison reads element 0 of each; a
        // shorter outer array or another element type fails with an exception here.
        val firstExpected = (firstCheck[1] as IntArray)[0]
        val firstActual = (firstCheck[0] as IntArray)[0]
        if (firstActual != firstExpected) {
            // On mismatch an IntegrityReport is constructed with actual, expected and 4096; checks
            // two, three and five pass 512 and 4 in the same position, while check four builds
            // none.
            IntegrityReport(firstActual, firstExpected, 4096)
            Toast.makeText(null, firstActual + (null as Int?)!!, 1).show()
        }

        // The labelled run lets return@secondCheck leave only this check when no Context is
        // available, so onCreate carries on with the remaining checks.
        run secondCheck@{
            val os3: Array<Any?>
            val cached = try {
                val l = (ClassTable.lookup(
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 106,
                    compareToZero(AudioTrack.getMinVolume()).toChar(),
                    TextUtils.indexOf("", "", 0, 0) + 24
                ) as Class<*>).getField(
                    decodeFromTableA(stringTableA[30].toShort(), stringTableA[11], (stringTableA[1] + 1).toByte())
                ).getLong(null)
                // Same freshness rule as check one but with a 2036 ms window and its own field
                // name.
                l != -1L && l + 2036L >= currentTime()
            } catch (e: Exception) {
                throw RuntimeException()
            }
            if (cached) {
                val c = ClassTable.lookup(
                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 106,
                    Gravity.getAbsoluteGravity(0, 0).toChar(),
                    (ViewConfiguration.getDoubleTapTimeout() shr 16) + 24
                ) as Class<*>
                val b2 = stringTableA[63]
                val b3 = stringTableA[9]
                // The cached array is read from a field named by the same arguments the else
                // branch uses when storing it, which keeps the read and write paired.
                os3 = c.getField(decodeFromTableA(b2.toShort(), b3, (b3.toInt() or 0x1e).toByte())).get(null) as Array<Any?>
            } else {
                val contextClassHolder = arrayOfNulls<Any>(1)
                decodeChars(127 - (ViewConfiguration.getMaximumFlingVelocity() shr 16), null, byteArrayOf(), null, contextClassHolder)
                val c = Class.forName(contextClassHolder[0] as String)
                val contextMethodHolder = arrayOfNulls<Any>(1)
                decodeChars(View.MeasureSpec.getMode(0) + 127, null, byteArrayOf(), null, contextMethodHolder)
                // The Context comes from a static no-argument method whose class and method names
                // are built by decodeFromByteTable's sibling decodeChars; a non-null result is
                // narrowed to its application context.
                var context = c.getMethod(contextMethodHolder[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                if (context == null) {
                    // With no Context the check stores neither array nor timestamp, so the next
                    // onCreate attempts the full computation again.
                    return@secondCheck
                }
                // The fragment itself is passed to a static method taking Any, with the class and
                // method names built by decodeFromByteTable; its Int result feeds the
                // array-producing call below.
                val intValue = try {
                    val args = arrayOf<Any?>(this)
                    val b2 = byteTable[9]
                    val b3 = (-byteTable[32]).toByte()
                    val b4 = (byteTableKey and 0xef).toByte()
                    val classNameHolder = arrayOfNulls<Any>(1)
                    decodeFromByteTable(b2.toShort(), b3, b4.toInt(), classNameHolder)
                    val c1 = Class.forName(classNameHolder[0] as String)
                    val b5 = byteTable[9]
                    val b6 = (byteTable[30] + 1).toByte()
                    val b7 = (-byteTable[35]).toByte()
                    val methodNameHolder = arrayOfNulls<Any>(1)
                    decodeFromByteTable(b5.toShort(), b6, b7.toInt(), methodNameHolder)
                    c1.getMethod(methodNameHolder[0] as String, Any::class.java).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Arguments go in the order of the resolved signature (Context, Int): slot 0 the
                // application context, slot 1 the value from the previous call. Unlike check one,
                // the returned array is used directly, so its two slots come from the callee.
                os3 = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = intValue
                    args[0] = context
                    val minVolume = AudioTrack.getMinVolume()
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val c1 = ClassTable.lookup(
                        compareToZero(minVolume) + 106,
                        (1 - globalActionKeyTimeout.sign).toChar(),
                        ExpandableListView.getPackedPositionChild(0L) + 25
                    ) as Class<*>
                    val b2 = stringTableA[15]
                    c1.getMethod(
                        decodeFromTableA(b2.toShort(), (b2 - 5).toByte(), 53),
                        Context::class.java,
                        Int::class.java
                    ).invoke(null, *args) as Array<Any?>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val c1 = ClassTable.lookup(
                    SystemClock.elapsedRealtime().sign + 105,
                    (Process.myTid() shr 22).toChar(),
                    TextUtils.lastIndexOf("", '0') + 25
                ) as Class<*>
                val b2 = stringTableA[63]
                val b3 = stringTableA[9]
                // Storing the array before the timestamp keeps the pairing described for check
                // one.
                c1.getField(decodeFromTableA(b2.toShort(), b3, (b3.toInt() or 0x1e).toByte())).set(null, os3)
                val longValue = try {
                    currentTime()
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val c2 = ClassTable.lookup(
                    Gravity.getAbsoluteGravity(0, 0) + 106,
                    (Process.myPid() shr 22).toChar(),
                    TextUtils.indexOf("", '0') + 25
                ) as Class<*>
                c2.getField(
                    decodeFromTableA(stringTableA[30].toShort(), stringTableA[11], (stringTableA[1] + 1).toByte())
                ).set(null, longValue)
            }
            val expected = (os3[1] as IntArray)[0]
            val actual = (os3[0] as IntArray)[0]
            // Here a mismatch throws, with the actual value as the message, so the exception
            // leaves onCreate before super.onCreate and presenter creation run.
            if (actual != expected) {
                IntegrityReport(actual, expected, 512)
                throw RuntimeException(actual.toString())
            }
        }

        run thirdCheck@{
            val os3: Array<Any?>
            val cached = try {
                val uptimeMillis = SystemClock.uptimeMillis()
                val i4 = uptimeMillis.sign + 105
                val c = View.getDefaultSize(0, 0).toChar()
                val minVolume = AudioTrack.getMinVolume()
                // Freshness window is 1952 ms; the timestamp field shares its name with check
                // one's but belongs to the class this lookup returns.
                val l = (ClassTable.lookup(i4, c, 24 - compareToZero(minVolume)) as Class<*>)
                    .getField(decodeFromTableA(b.toShort(), b1, (-stringTableA[102]).toByte())).getLong(null)
                l != -1L && l + 1952L >= currentTime()
            } catch (e: Exception) {
                throw RuntimeException()
            }
            if (cached) {
                val c = ClassTable.lookup(
                    ImageFormat.getBitsPerPixel(0) + 107,
                    KeyEvent.getDeadChar(0, 0).toChar(),
                    TextUtils.indexOf("", "", 0, 0) + 24
                ) as Class<*>
                // The array field name here is built from a different triple of table entries than
                // the timestamp name, so the two fields stay distinct on the same class.
                os3 = c.getField(
                    decodeFromTableA((-stringTableA[106]).toByte().toShort(), (-stringTableA[62]).toByte(), stringTableA[0])
                ).get(null) as Array<Any?>
            } else {
                val contextClassHolder = arrayOfNulls<Any>(1)
                decodeChars(127 - View.getDefaultSize(0, 0), null, byteArrayOf(), null, contextClassHolder)
                val c = Class.forName(contextClassHolder[0] as String)
                val contextMethodHolder = arrayOfNulls<Any>(1)
                decodeChars(127 - (ViewConfiguration.getTapTimeout() shr 16), null, byteArrayOf(), null, contextMethodHolder)
                var context = c.getMethod(contextMethodHolder[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                if (context == null) {
                    // As in check two, a missing Context skips the check without caching anything.
                    return@thirdCheck
                }
                val intValue = try {
                    val args = arrayOf<Any?>(this)
                    val b2 = byteTable[9]
                    val b3 = (-byteTable[32]).toByte()
                    val b4 = (byteTableKey and 0xef).toByte()
                    val classNameHolder = arrayOfNulls<Any>(1)
                    decodeFromByteTable(b2.toShort(), b3, b4.toInt(), classNameHolder)
                    val c1 = Class.forName(classNameHolder[0] as String)
                    val b5 = byteTable[9]
                    val b6 = (byteTable[30] + 1).toByte()
                    val b7 = (-byteTable[35]).toByte()
                    val methodNameHolder = arrayOfNulls<Any>(1)
                    decodeFromByteTable(b5.toShort(), b6, b7.toInt(), methodNameHolder)
                    c1.getMethod(methodNameHolder[0] as String, Any::class.java).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Same (Context, Int) call shape as check two, but the method name comes from the
                // triple check two used for its timestamp field.
                os3 = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = intValue
                    args[0] = context
                    val minVolume = AudioTrack.getMinVolume()
                    (ClassTable.lookup(
                        compareToZero(minVolume) + 106,
                        (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                        MotionEvent.axisFromString("") + 25
                    ) as Class<*>).getMethod(
                        decodeFromTableA(stringTableA[30].toShort(), stringTableA[11], (stringTableA[1] + 1).toByte()),
                        Context::class.java,
                        Int::class.java
                    ).invoke(null, *args) as Array<Any?>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val c1 = ClassTable.lookup(
                    View.getDefaultSize(0, 0) + 106,
                    ExpandableListView.getPackedPositionGroup(0L).toChar(),
                    24 - View.getDefaultSize(0, 0)
                ) as Class<*>
                c1.getField(
                    decodeFromTableA((-stringTableA[106]).toByte().toShort(), (-stringTableA[62]).toByte(), stringTableA[0])
                ).set(null, os3)
                val longValue = try {
                    currentTime()
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val i6 = TextUtils.indexOf("", "") + 106
                val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                (ClassTable.lookup(
                    i6,
                    (-1 - packedPositionForChild.sign).toChar(),
                    24 - TextUtils.indexOf("", "")
                ) as Class<*>).getField(decodeFromTableA(b.toShort(), b1, (-stringTableA[102]).toByte())).set(null, longValue)
            }
            // A mismatch constructs an IntegrityReport with 4 as the third argument.
            val expected = (os3[1] as IntArray)[0]
            val actual = (os3[0] as IntArray)[0]
            if (actual != expected) {
                IntegrityReport(actual, expected, 4)
                val ints = IntArray(actual)
                val last = actual - 1
                ints[last] = 1
                Toast.makeText(null, ints[actual * last % 2 - 1], 1).show()
            }
        }

        // Unlike checks two, three and five, this one needs no Context and is not wrapped in a
        // labelled run, so it always reaches its comparison.
        val fourthCheck: Array<Any?>
        // Local b2 keeps 53 as the third decodeFromTableA argument for both timestamp read and
        // write, so the two build the same field name.
        val b2: Byte = 53
        val fourthCached = try {
            val c = ClassTable.lookup(
                106 - View.resolveSize(0, 0),
                (ExpandableListView.getPackedPositionChild(0L) + 1).toChar(),
                TextUtils.indexOf("", '0', 0, 0) + 25
            ) as Class<*>
            val b3 = stringTableA[15]
            val l = c.getField(decodeFromTableA(b3.toShort(), (b3 - 5).toByte(), b2)).getLong(null)
            // Freshness window is 2044 ms.
            l != -1L && l + 2044L >= currentTime()
        } catch (e: Exception) {
            throw RuntimeException()
        }
        if (fourthCached) {
            val scrollFriction = ViewConfiguration.getScrollFriction()
            val c = ClassTable.lookup(
                107 - compareToZero(scrollFriction),
                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                23 - MotionEvent.axisFromString("")
            ) as Class<*>
            val b3 = stringTableA[9]
            val b4 = b3
            // Passing stringTableA[9] for all three arguments names the field that the else branch
            // also writes, keeping read and write paired.
            fourthCheck = c.getField(decodeFromTableA(b3.toShort(), b4, b4)).get(null) as Array<Any?>
        } else {
            val intValue = try {
                val args = arrayOf<Any?>(this)
                val b3 = byteTable[9]
                val b4 = (-byteTable[32]).toByte()
                val b5 = (byteTableKey and 0xef).toByte()
                val classNameHolder = arrayOfNulls<Any>(1)
                decodeFromByteTable(b3.toShort(), b4, b5.toInt(), classNameHolder)
                val c = Class.forName(classNameHolder[0] as String)
                val b6 = byteTable[9]
                val b7 = (byteTable[30] + 1).toByte()
                val b8 = (-byteTable[35]).toByte()
                val methodNameHolder = arrayOfNulls<Any>(1)
                decodeFromByteTable(b6.toShort(), b7, b8.toInt(), methodNameHolder)
                c.getMethod(methodNameHolder[0] as String, Any::class.java).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Only the computed Int is passed, to a static method with a single Int parameter; the
            // returned array is cached as is.
            fourthCheck = try {
                val args = arrayOf<Any?>(intValue)
                val i4 = 106 - Color.argb(0, 0, 0, 0)
                val complexToFloat = TypedValue.complexToFloat(0)
                val c = ClassTable.lookup(
                    i4,
                    compareToZero(complexToFloat).toChar(),
                    TextUtils.getOffsetBefore("", 0) + 24
                ) as Class<*>
                val b3 = stringTableA[63]
                val b4 = stringTableA[9]
                c.getMethod(
                    decodeFromTableA(b3.toShort(), b4, (b4.toInt() or 0x1e).toByte()),
                    Int::class.java
                ).invoke(null, *args) as Array<Any?>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val c = ClassTable.lookup(
                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 106,
                TextUtils.getOffsetBefore("", 0).toChar(),
                24 - TextUtils.indexOf("", "")
            ) as Class<*>
            val b3 = stringTableA[9]
            val b4 = b3
            c.getField(decodeFromTableA(b3.toShort(), b4, b4)).set(null, fourthCheck)
            val longValue = try {
                currentTime()
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val c1 = ClassTable.lookup(
                AndroidCharacter.getMirror('0').code + 58,
                View.MeasureSpec.getMode(0).toChar(),
                ExpandableListView.getPackedPositionType(0L) + 24
            ) as Class<*>
            val b5 = stringTableA[15]
            // The timestamp name reuses the b5 / b5 - 5 / b2 pattern of the freshness read so the
            // same field is written.
            c1.getField(decodeFromTableA(b5.toShort(), (b5 - 5).toByte(), b2)).set(null, longValue)
        }
        // Besides the two IntArray slots, a mismatch also reads slot 2 as a String, so the
        // callee's array is expected to carry at least three elements.
        val fourthExpected = (fourthCheck[1] as IntArray)[0]
        val fourthActual = (fourthCheck[0] as IntArray)[0]
        if (fourthActual != fourthExpected) {
            ArrayList<String>().add(fourthCheck[2] as String)
            Toast.makeText(null, fourthActual / ((fourthActual - 1) * fourthActual % 2), 0).show()
        }

        // Fifth check, freshness window 1893 ms; like checks two and three it is skipped when no
        // Context is available.
        run fifthCheck@{
            val os4: Array<Any?>
            val cached = try {
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val l = (ClassTable.lookup(
                    131 - compareToZero(scrollFriction),
                    ((ViewConfiguration.getPressedStateDuration() shr 16) + 10748).toChar(),
                    ExpandableListView.getPackedPositionChild(0L) + 19
                ) as Class<*>).getField(
                    decodeFromTableA((-stringTableA[106]).toByte().toShort(), (-stringTableA[62]).toByte(), stringTableA[0])
                ).getLong(null)
                l != -1L && l + 1893L >= currentTime()
            } catch (e: Exception) {
                throw RuntimeException()
            }
            if (cached) {
                val i6 = 130 - TextUtils.getOffsetAfter("", 0)
                val c = (10748 - TextUtils.getOffsetBefore("", 0)).toChar()
                val elapsedCpuTime = Process.getElapsedCpuTime()
                // The cached array lives in the field whose name the b and b1 triple builds, the
                // same name checks one and three use for timestamps, on the class returned here.
                os4 = (ClassTable.lookup(i6, c, elapsedCpuTime.sign + 17) as Class<*>)
                    .getField(decodeFromTableA(b.toShort(), b1, (-stringTableA[102]).toByte())).get(null) as Array<Any?>
            } else {
                val contextClassHolder = arrayOfNulls<Any>(1)
                decodeChars(126 - ImageFormat.getBitsPerPixel(0), null, byteArrayOf(), null, contextClassHolder)
                val c = Class.forName(contextClassHolder[0] as String)
                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                val contextMethodHolder = arrayOfNulls<Any>(1)
                decodeChars(elapsedRealtimeNanos.sign + 126, null, byteArrayOf(), null, contextMethodHolder)
                var context = c.getMethod(contextMethodHolder[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                if (context == null) {
                    return@fifthCheck
                }
                val intValue = try {
                    val args = arrayOf<Any?>(this)
                    val b3 = byteTable[9]
                    val b4 = (-byteTable[32]).toByte()
                    val b5 = (byteTableKey and 0xef).toByte()
                    val classNameHolder = arrayOfNulls<Any>(1)
                    decodeFromByteTable(b3.toShort(), b4, b5.toInt(), classNameHolder)
                    val c1 = Class.forName(classNameHolder[0] as String)
                    val b6 = byteTable[9]
                    val b7 = (byteTable[30] + 1).toByte()
                    val b8 = (-byteTable[35]).toByte()
                    val methodNameHolder = arrayOfNulls<Any>(1)
                    decodeFromByteTable(b6.toShort(), b7, b8.toInt(), methodNameHolder)
                    c1.getMethod(methodNameHolder[0] as String, Any::class.java).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Three arguments: context, computed value and the constant 4, matching the
                // parameter types built below; the class and method names come from
                // decodeFromTableJ and the first parameter type from decodeFromByteTable.
                os4 = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = 4
                    args[1] = intValue
                    args[0] = context
                    val b3 = stringTableJ[2]
                    val b4 = b3
                    val c1 = Class.forName(decodeFromTableJ(b3.toInt(), b4.toShort(), (b4 - 1).toByte().toInt()))
                    val b5 = (stringTableJ[2] - 1).toByte()
                    val methodName = decodeFromTableJ(b5.toInt(), b5.toShort(), stringTableJ[2].toInt())
                    val parameterTypes = arrayOfNulls<Class<*>>(3)
                    val b6 = byteTable[25]
                    val b7 = b6
                    val typeNameHolder = arrayOfNulls<Any>(1)
                    decodeFromByteTable(b6.toShort(), b7, b7.toInt(), typeNameHolder)
                    parameterTypes[0] = Class.forName(typeNameHolder[0] as String)
                    parameterTypes[1] = Int::class.java
                    parameterTypes[2] = Int::class.java
                    // getMethod needs the exact parameter types, so the first type is resolved by
                    // name with Class.forName while the other two are the primitive int class.
                    c1.getMethod(methodName, *parameterTypes).invoke(null, *args) as Array<Any?>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (ClassTable.lookup(
                    ExpandableListView.getPackedPositionChild(0L) + 131,
                    (10747 - TextUtils.indexOf("", '0', 0)).toChar(),
                    ImageFormat.getBitsPerPixel(0) + 19
                ) as Class<*>).getField(decodeFromTableA(b.toShort(), b1, (-stringTableA[102]).toByte())).set(null, os4)
                val longValue = try {
                    currentTime()
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val c1 = ClassTable.lookup(
                    (Process.myTid() shr 22) + 130,
                    (TextUtils.indexOf("", "", 0) + 10748).toChar(),
                    18 - (ViewConfiguration.getTouchSlop() shr 8)
                ) as Class<*>
                c1.getField(
                    decodeFromTableA((-stringTableA[106]).toByte().toShort(), (-stringTableA[62]).toByte(), stringTableA[0])
                ).set(null, longValue)
            }
            // On mismatch the cached array is handed to two static methods looked up by literal
            // names on the same resolved class, and their results are collected in a local list.
            val expected = (os4[1] as IntArray)[0]
            val actual = (os4[0] as IntArray)[0]
            if (actual != expected) {
                val list = ArrayList<Any?>()
                val first = try {
                    val args = arrayOf<Any?>(os4)
                    (ClassTable.lookup(
                        Drawable.resolveOpacity(0, 0) + 1155,
                        (Color.blue(0) + 52714).toChar(),
                        Gravity.getAbsoluteGravity(0, 0) + 48
                    ) as Class<*>).getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                list.add(first)
                val second = try {
                    val args = arrayOf<Any?>(os4)
                    (ClassTable.lookup(
                        KeyEvent.keyCodeFromString("") + 1155,
                        (52714 - TextUtils.getCapsMode("", 0, 0)).toChar(),
                        48 - (ViewConfiguration.getScrollBarSize() shr 8)
                    ) as Class<*>).getMethod("IconCompatParcelizer", Array<Any>::class.java).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                list.add(second)
                val ints = IntArray(actual)
                val last = actual - 1
                ints[last] = 1
                Toast.makeText(null, ints[actual * last % 2 - 1], 1).show()
            }
        }

        // The base class is initialised only after every check has returned or been skipped; a
        // throwing check leaves it uninitialised.
        super.onCreate(savedInstanceState)
        // The presenter receives this fragment as its view, which is why the overrides below
        // exist; it must exist before onCreateView calls loadForm.
        presenter = PublicLoginPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating with a null root returns the layout unattached; the fragment framework
        // attaches the returned view itself.
        val view = inflater.inflate(
            R.layout.fragment_public_activation,
            null
        )
        formContainer = view.findViewById<View>(R.id.formContainer) as LinearLayout
        prireRoPolicyContainer =
            view.findViewById<View>(R.id.prireRoPolicyContainer) as LinearLayout
        // The button, title and description views are handed to base-class setters; initListeners
        // later fetches the button back through getButton.
        setButton(view.findViewById<View>(R.id.button) as com.google.android.material.button.MaterialButton)
        setTitleTextView(view.findViewById<View>(R.id.titleTextView) as TextView)
        setDescriptionTextView(view.findViewById<View>(R.id.descriptionTextView) as TextView)
        noticesHtml = view.findViewById<View>(R.id.noticesHtml) as TextView
        (presenter ?: lateinitError()).loadForm()
        return view
    }

    /**
     * Returns Nothing, so it can sit on the right of ?: and the compiler treats the left side as
     * non-null afterwards.
     */
    private fun lateinitError(): Nothing {
        throw UninitializedPropertyAccessException()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start; setOnClickListener replaces any earlier listener, so returning to
        // the fragment does not stack duplicate handlers.
        initListeners()
    }

    private fun initListeners() {
        // Clicks are dropped while isButtonEnabled is false, so the presenter only sees submits
        // the base class currently allows.
        getButton().setOnClickListener { view ->
            if (isButtonEnabled) {
                (presenter ?: lateinitError()).onSubmitClicked()
            }
        }
    }

    override fun showNoticesHtml(html: String) {
        val textView = noticesHtml ?: lateinitError()
        textView.visibility = View.VISIBLE
        // API 24 and later use the compact flag; older releases only have the single-argument
        // fromHtml.
        textView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(html)
        }

        // LinkMovementMethod makes anchors in the rendered HTML respond to taps; without it links
        // show but cannot be followed.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        val view = createPrireRoPolicyView(legalRequirements)
        val container = prireRoPolicyContainer ?: lateinitError()
        container.addView(view)
    }

    override fun onPolicyCheckBoxClicked() {
        (presenter ?: lateinitError()).onPolicyCheckBoxClicked()
    }

    override fun addTextInputField(
        fieldType: ActivationInfo.Field.FieldType,
        id: String,
        label: String,
        placeholder: String
    ) {
        // createTextInputFieldWithLabel tags the edit text with id, so the tag lookup finds it;
        // the cast throws if no view carries the tag or it is another type.
        val view = createTextInputFieldWithLabel(fieldType, id, label, placeholder)
        val editText = view.findViewWithTag<View>(id) as FormTextField
        // The watcher is attached before the view joins the container, so no text change on the
        // new field is missed.
        addTextInputListener(editText)
        val container = formContainer ?: lateinitError()
        container.addView(view)
    }

    private fun addTextInputListener(adapter: FormTextField) {
        val fragment = this
        // Only onTextChanged does work: each keystroke, paste or programmatic change tells the
        // presenter to re-evaluate the form.
        adapter.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {}

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                (fragment.presenter ?: lateinitError()).onInputChanged()
            }
        })
    }

    override fun addSpinnerInputField(id: String, values: List<ActivationInfo.Value>, label: String) {
        // No selection listener is attached here, so spinner changes do not call onInputChanged
        // from this code; the presenter reads them through getValueFromViewWithTag.
        val spinnerLayout = createSpinnerInputField(id, values, label)
        val container = formContainer ?: lateinitError()
        container.addView(spinnerLayout)
    }

    /**
     * Returns an empty string when no view carries the tag, when the view is neither type, or when
     * the spinner has no registered adapter.
     */
    override fun getValueFromViewWithTag(id: String): String {
        var value = ""
        val container = formContainer ?: lateinitError()
        val view = container.findViewWithTag<View>(id)
        when (view) {
            is FormTextField -> {
                value = view.text.toString()
            }
            is Spinner -> {
                // Spinners are matched to their adapter in the base class's
                // activationSpinnerDataAdapters by the same id; the selected position indexes that
                // adapter's values, and the identifier, not the label, is returned.
                val spinnerAdapter = activationSpinnerDataAdapters[id] as ValueSpinnerAdapter?
                val selectedValueId = spinnerAdapter?.values?.get(view.selectedItemPosition)?.identifier
                value = selectedValueId ?: value
            }
            else -> {}
        }
        return value
    }

    open fun showErrorOnTextInputFieldWithTag(id: String, errorMessage: String) {
        val container = formContainer ?: lateinitError()
        // The tag is on the field's edit text (createTextInputFieldWithLabel); its layout is an ancestor.
        val til = generateSequence(container.findViewWithTag<View>(id)) { it.parent as? View }
            .filterIsInstance<TextInputLayout>().firstOrNull()
            // Enabling the error first reserves the error area before the message is set; with no
            // TextInputLayout ancestor both lines do nothing.
            til?.isErrorEnabled = true
        til?.error = errorMessage
    }

    open fun clearErrorOnTextInputFieldWithId(id: String) {
        val container = formContainer ?: lateinitError()
        // The tag is on the field's edit text (createTextInputFieldWithLabel); its layout is an ancestor.
        val til = generateSequence(container.findViewWithTag<View>(id)) { it.parent as? View }
            .filterIsInstance<TextInputLayout>().firstOrNull()
            // Mirrors showErrorOnTextInputFieldWithTag: the error area is disabled and the message
            // cleared on the same ancestor layout.
            til?.isErrorEnabled = false
        til?.error = ""
    }

    override fun showActivationError() {
        // The child fragment manager ties the dialog to this fragment's lifecycle; the numeric
        // code and string key are passed to ErrorDialogs unchanged.
        val fragmentManager = childFragmentManager
        ErrorDialogs.show(
            fragmentManager,
         1601,
            "instantiation.activation_assistance", null
        )
    }

    override fun showActivationSuccess(bundle: Bundle) {
        // Navigation goes through the base class's showFragment with the success destination and
        // the presenter's bundle; the two flags are forwarded as given.
        showFragment(R.id.to_fragment_email_success, bundle, true, false)
    }

    /**
     * Static state shared by all instances: the tables and keys the name-building routines read,
     * plus the flags and seed decodeChars uses.
     */
    companion object {

        private var charTable: CharArray = CharArray(0)
        private var flagBase: Boolean = false
        private var flagApi26: Boolean = false
        private var seed: Int = 0
        private var byteTable: ByteArray = ByteArray(0)
        @JvmField
        val stringTableJ = ByteArray(0)
        const val stringKeyK: Int = 61
        @JvmField
        val stringTableA = ByteArray(0)
        const val stringKeyB: Int = 111
        const val byteTableKey: Int = 53

        /**
         * Runs once when the companion is first used, so the flags and seed are set before any
         * decoding in onCreate.
         */
        init {
            initFlags()
        }

        private fun initFlags() {
            // Both flags are set true here and are private to this class, so decodeChars always
            // takes its first branch and reads the byte array argument.
            flagApi26 = true
            charTable = CharArray(0)
            flagBase = true
            seed = 1207894311
        }

        // Same result as Java's three-way comparison of a float against zero.
        private fun compareToZero(value: Float): Int =
            if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        /**
         * Each table char is first XORed with a 64-bit constant and truncated to 16 bits, and a
         * subtrahend is derived from the same constant and seed. The input is then read back to
         * front: output char k comes from the table entry at input[len-1-k] plus i, minus that
         * subtrahend, e.g. input [2, 5] with i = 3 reads table[8] first and table[5] second.
         * DecodeState only carries the loop length and index; the string goes into os[0].
         */
        private fun decodeChars(i: Int, cs: CharArray?, bs: ByteArray?, `is`: IntArray?, os: Array<Any?>) {
            val authorities = DecodeState()
            var table = charTable
            val tLen = table.size
            val xorTable = CharArray(tLen)
            for (i in 0 until tLen) {
                xorTable[i] = (table[i].code.toLong() xor -0x74b90eb8b800fe85L).toInt().toChar()
            }
            table = xorTable
            val sub = (-0x74b90eb8b800fe85L xor seed.toLong()).toInt()
            if (flagApi26) {
                authorities.length = bs!!.size
                val data = CharArray(authorities.length)
                authorities.index = 0
                while (authorities.index < authorities.length) {
                    val tVal = table[bs[authorities.length - 1 - authorities.index] + i]
                    data[authorities.index] = (tVal.code - sub).toChar()
                    authorities.index++
                }
                os[0] = String(data)
            } else if (flagBase) {
                authorities.length = cs!!.size
                val data = CharArray(authorities.length)
                authorities.index = 0
                while (authorities.index < authorities.length) {
                    val cVal = cs[authorities.length - 1 - authorities.index]
                    val tVal = table[cVal.code - i]
                    data[authorities.index] = (tVal.code - sub).toChar()
                    authorities.index++
                }
                os[0] = String(data)
            } else {
                authorities.length = `is`!!.size
                val data = CharArray(authorities.length)
                authorities.index = 0
                while (authorities.index < authorities.length) {
                    val iVal = `is`[authorities.length - 1 - authorities.index]
                    val tVal = table[iVal - i]
                    data[authorities.index] = (tVal.code - sub).toChar()
                    authorities.index++
                }
                os[0] = String(data)
            }
        }

        /**
         * Output length is 33 - s and reading starts at table position 87 - b2. The first byte is
         * b + 65; each later byte is the previous one minus the next table entry plus 2, e.g. s =
         * 31 gives two bytes, 65 and then 67 - table[87 - b2] when b = 0. ISO-8859-1 maps each
         * byte to exactly one char.
         */
        private fun decodeFromTableA(
            s: Short,
            b: Byte,
            b2: Byte
        ): String {
            var pos = 87 - b2
            val len = 33 - s
            val table: ByteArray? = stringTableA
            var acc = b + 65
            val data = ByteArray(len)
            var idx = 0

            if (table == null) {
                acc = acc - pos + 2
                pos++
            }
            while (true) {
                val next = idx + 1
                data[idx] = acc.toByte()
                if (next == len) {
                    return String(data, Charsets.ISO_8859_1)
                }
                val code = table!![pos]
                pos++
                acc = acc - code + 2
                idx = next
            }
        }

        /**
         * Output length is s * 5 + 20 and reading starts at 23 - i2 * 19; the first byte is i * 38
         * + 73 and each later one is the previous minus the next table entry minus 4, e.g. s = 0
         * yields 20 bytes and i2 = 1 starts at position 4.
         */
        private fun decodeFromTableJ(i: Int, s: Short, i2: Int): String {
            var pos = 23 - i2 * 19
            val start = i * 38 + 73
            val table: ByteArray? = stringTableJ
            val len = s * 5 + 20
            val data = ByteArray(len)
            var acc: Int
            var code: Int
            var idx = 0

            if (table == null) {
                acc = len
                code = pos
            } else {
                data[idx] = start.toByte()
                if (++idx == len) {
                    return String(data, Charsets.ISO_8859_1)
                }
                code = table[pos].toInt()
                acc = start
            }
            while (true) {
                pos++
                acc = acc - code - 4
                data[idx] = acc.toByte()
                if (++idx == len) break
                code = table!![pos].toInt()
            }

            return String(data, Charsets.ISO_8859_1)
        }

        /**
         * Output length is 23 - s * 7, so s = 2 gives 9 bytes while s of 4 or more gives a
         * negative size and NegativeArraySizeException. The first byte is b + 97 and reading
         * starts at i + 4; each later byte is the previous minus the next table entry minus 4. The
         * string is returned through os[0].
         */
        private fun decodeFromByteTable(s: Short, b: Byte, i: Int, os: Array<Any?>) {
            var acc = b + 97
            val table: ByteArray? = byteTable
            var pos = i + 4
            val len = 23 - s * 7
            val data = ByteArray(len)
            var idx = 0

            if (table == null) {
                acc = len - pos - 4
                pos++
            }
            while (true) {
                data[idx] = acc.toByte()
                if (++idx == len) {
                    os[0] = String(data, Charsets.ISO_8859_1)
                    return
                }
                val code = table!![pos]
                pos++
                acc = acc - code - 4
            }
        }

    }
}
