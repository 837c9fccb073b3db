/*
 * Provides the activation screen where a user signs in with an email and a password, acting as the
 * view half of an activation presenter. Before normal creation, onCreate runs five reflective
 * check blocks: each reads a stored value pair and its timestamp from loaded holder classes,
 * rebuilds and stores them when the stamp is unset or too old, and ends with an exception if the
 * pair's two ints differ. Some blocks skip the comparison when no application context can be
 * obtained. The presenter is created only after those blocks and super.onCreate, so onCreateView,
 * the listeners and the text watchers all rely on onCreate having returned. Input flows from the
 * watchers and the button into the presenter, which calls back into the display, dialog and
 * navigation methods here.
 */
package com.prirero.android.activation.eventlogin

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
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
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.dialogs.NoInternetDialog
import com.prirero.android.dialogs.YesNoDialog
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.reraa17.R
import guard.CipherState
import o.ActivationContract
import o.ActivationEventLoginPresenter
import o.ClassResolver as ClassTable
import o.NetworkStatus
import o.NetworkType

/**
 * titleTextView, descriptionTextView, button, progressBar, isButtonEnabled and
 * createPrireRoPolicyView are used here without being declared in this class, so they come from
 * ActivationPageFragment; onCreateView assigns the four views that the base class holds.
 */
class ActivationEventLoginFragment : ActivationPageFragment(), ActivationContract.View {

    /**
     * These views are assigned only in onCreateView. Reading any of them earlier throws
     * UninitializedPropertyAccessException. After onDestroyView they still point at the old,
     * detached views until the next onCreateView.
     */
    private lateinit var emailTextInput: TextInputLayout
    private lateinit var passwordTextInput: TextInputLayout
    private lateinit var prireRoPolicyContainer: LinearLayout
    private lateinit var noticesHtml: TextView

    /**
     * Assigned as the very last step of onCreate. onCreateView calls presenter.onViewCreated, so
     * the fragment lifecycle order (onCreate before onCreateView) is what keeps this lateinit
     * readable there.
     */
    private lateinit var presenter: ActivationContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Integrity checks: each compares a cached or freshly computed value pair and aborts on a mismatch
        val timeClassOut = arrayOfNulls<Any>(1)
        // The seed and key arguments are arithmetic on platform calls rather than literals; any
        // change to those expressions changes the decoded name and so the reflective lookups that
        // follow.
        decryptString(
            Color.rgb(0, 0, 0) + 16777216, charArrayOf(), (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
            charArrayOf(), charArrayOf(), timeClassOut
        )
        val timeClassName = timeClassOut[0] as String
        val timeMethodOut = arrayOfNulls<Any>(1)
        decryptString(
            View.resolveSize(0, 0) + 1278173069, charArrayOf(), (Color.alpha(0) + 48055).toChar(),
            charArrayOf(), charArrayOf(), timeMethodOut
        )
        val timeMethodName = timeMethodOut[0] as String

        // Each check block lives in its own run scope, so return@run can abandon just that block.
        // Blocks differ in the holder classes they load, the field names they decode and the
        // freshness window they allow.
        run {
            val pair: Array<*>
            // A stamp of -1 marks a pair that was never stored. Otherwise the pair counts as
            // cached while stamp + 1863 is at least the current Long. Example: stamp 10000 and
            // current 11000 gives 11863 >= 11000, so the stored pair is reused; at current 12000,
            // 11863 < 12000, so the pair is rebuilt.
            val isCached = try {
                val stamp = (ClassTable.load(
                    68 - (ViewConfiguration.getTapTimeout() shr 16), Color.red(0).toChar(), 3 - View.getDefaultSize(0, 0)
                ) as Class<*>).getField(
                    decodeBytesA((-stringTableB[6]).toByte(), stringTableB[9], (-stringTableB[102]).toByte().toShort())
                ).getLong(null)
                stamp != -1L &&
                    stamp + 1863L >= (Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long)
            } catch (e: Exception) {
                // Any reflective failure while reading the stamp or the current value is replaced
                // by a bare RuntimeException, so the original cause and message are not carried
                // out of onCreate.
                throw RuntimeException()
            }
            if (isCached) {
                // Cached path: the pair is an Array stored in a static field of the loaded holder
                // class. Its name is decoded with the same arguments used later to store it, so
                // reads and writes hit the same field.
                val holder = ClassTable.load(
                    68 - TypedValue.complexToFloat(0).compareTo(0.0f), (MotionEvent.axisFromString("") + 1).toChar(),
                    (ViewConfiguration.getEdgeSlop() shr 16) + 3
                ) as Class<*>
                pair = holder.getField(
                    decodeBytesA(stringTableB[108], (stringTableBSeed or 0x24).toByte(), (-stringTableB[2]).toByte().toShort())
                ).get(null) as Array<*>
            } else {
                // Rebuild path: a class is instantiated through its no-argument constructor.
                // Reflection wraps constructor failures, so rethrowing e.cause ?: e surfaces the
                // constructor's own exception instead of the wrapper.
                val instance = try {
                    (ClassTable.load(
                        148 - TextUtils.getOffsetBefore("", 0), Color.red(0).toChar(),
                        ExpandableListView.getPackedPositionGroup(0L) + 19
                    ) as Class<*>).getDeclaredConstructor().newInstance()
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The hash comes from a static method on a loaded holder that takes the new
                // instance as its single argument, typed by another class loaded from the class
                // table; the Int it returns becomes the expected value.
                val hash = try {
                    val holder = ClassTable.load(
                        68 - View.resolveSize(0, 0), (1 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).toChar(),
                        3 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                    ) as Class<*>
                    val nameSeed = (stringTableBSeed or 0x11).toByte()
                    holder.getMethod(
                        decodeBytesA(nameSeed, (nameSeed.toInt() shl 1).toByte(), (stringTableBSeed or 0x14).toByte().toShort()),
                        ClassTable.load(
                            (KeyEvent.getMaxKeyCode() shr 16) + 71, (1383 - TextUtils.getCapsMode("", 0, 0)).toChar(),
                            MotionEvent.axisFromString("") + 36
                        ) as Class<*>
                    ).invoke(null, instance) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Slot 0 is fixed at 0 and slot 1 holds the hash, so the comparison below passes
                // only when the hash is 0. Example: hash 0 gives actual 0 and expected 0, so there
                // is no mismatch; hash 5 gives actual 0 and expected 5, so the mismatch branch
                // runs.
                pair = arrayOf<Any?>(IntArray(1), IntArray(1))
                (pair[0] as IntArray)[0] = 0
                (pair[1] as IntArray)[0] = hash
                val holder = ClassTable.load(
                    (ViewConfiguration.getTouchSlop() shr 8) + 68, (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                    3 - (KeyEvent.getMaxKeyCode() shr 16)
                ) as Class<*>
                // The pair is written before the stamp. A later call inside the freshness window
                // then reads this pair through the cached path instead of rebuilding it.
                holder.getField(
                    decodeBytesA(stringTableB[108], (stringTableBSeed or 0x24).toByte(), (-stringTableB[2]).toByte().toShort())
                ).set(null, pair)
                // The current Long is read only after the pair is stored and becomes the new
                // stamp, so the window starts at the moment of storing.
                val now = try {
                    Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val stampHolder = ClassTable.load(
                    KeyEvent.keyCodeFromString("") + 68, ExpandableListView.getPackedPositionForGroup(0).compareTo(0L).toChar(),
                    TextUtils.getOffsetAfter("", 0) + 3
                ) as Class<*>
                stampHolder.getField(
                    decodeBytesA((-stringTableB[6]).toByte(), stringTableB[9], (-stringTableB[102]).toByte().toShort())
                ).set(null, now)
            }
            // Every block compares slot 1 (expected) against slot 0 (actual); each slot is a
            // one-element IntArray.
            val expected = (pair[1] as IntArray)[0]
            val actual = (pair[0] as IntArray)[0]
            // On a mismatch, a NetworkType is constructed with the two values and a flag and then
            // discarded. The Toast call evaluates (null as Int?)!! as an argument first, so a
            // NullPointerException is thrown before any toast exists, and onCreate never reaches
            // super.onCreate.
            if (actual != expected) {
                NetworkType(actual, expected, 4096)
                Toast.makeText(null, actual + (null as Int?)!!, 1).show()
            }
        }

        // Third argument to decodeBytesA, shared by block two's stamp field name and block three's
        // method-name lookup, so both decode the same name.
        val stampNameSeed: Byte = 80
        // Second block, with a window of 1893. Its rebuild path needs an application context, and
        // the stored pair comes from a static method taking that context and a hash.
        run {
            val pair: Array<*>
            val isCached = try {
                val holder = ClassTable.load(
                    106 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                    (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(), 24 - Gravity.getAbsoluteGravity(0, 0)
                ) as Class<*>
                val stamp = holder.getField(
                    decodeBytesA((-stringTableB[34]).toByte(), (stringTableB[12] - 1).toByte(), stampNameSeed.toShort())
                ).getLong(null)
                stamp != -1L &&
                    stamp + 1893L >= (Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long)
            } catch (e: Exception) {
                throw RuntimeException()
            }
            // Cached path: the pair field's name uses the seed stringTableBSeed or 0x11, which is
            // 10 or 17 = 27, with 27 shl 1 = 54 and 10 or 0x14 = 30 as the other two arguments.
            if (isCached) {
                val holder = ClassTable.load(
                    106 - TypedValue.complexToFloat(0).compareTo(0.0f), (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                    KeyEvent.getDeadChar(0, 0) + 24
                ) as Class<*>
                val nameSeed = (stringTableBSeed or 0x11).toByte()
                pair = holder.getField(
                    decodeBytesA(nameSeed, (nameSeed.toInt() shl 1).toByte(), (stringTableBSeed or 0x14).toByte().toShort())
                ).get(null) as Array<*>
            } else {
                // A class name and a no-argument static method name are decoded and invoked
                // reflectively to obtain a Context. The result is narrowed to its application
                // context when it is non-null.
                val contextClassOut = arrayOfNulls<Any>(1)
                decryptString(
                    View.resolveSizeAndState(0, 0, 0), charArrayOf(),
                    (53525 - PointF.length(0.0f, 0.0f).compareTo(0.0f)).toChar(), charArrayOf(), charArrayOf(), contextClassOut
                )
                val contextClass = Class.forName(contextClassOut[0] as String)
                val contextMethodOut = arrayOfNulls<Any>(1)
                decryptString(
                    Process.myPid() shr 22, charArrayOf(), (SystemClock.elapsedRealtime().compareTo(0L) + 48493).toChar(),
                    charArrayOf(), charArrayOf(), contextMethodOut
                )
                var context = contextClass.getMethod(contextMethodOut[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                // With no context, return@run leaves this block without storing a pair or stamp
                // and without comparing anything, so the next onCreate tries the rebuild again.
                if (context == null) return@run
                // The hash is produced by a static method that takes this fragment as an Any
                // argument. Its class and method names are decoded from keyBytes with the same
                // arguments in blocks two to five, so all four compute the hash in the same way.
                val hash = try {
                    val classOut = arrayOfNulls<Any>(1)
                    val classSeed = (-keyBytes[32]).toByte()
                    val classIndexSeed = keyBytes[25]
                    decodeBytesC(classSeed.toInt(), classIndexSeed.toShort(), classIndexSeed.toShort(), classOut)
                    val hashClass = Class.forName(classOut[0] as String)
                    val methodSeed = (keyBytesSeed and 0x1e).toByte()
                    val methodOut = arrayOfNulls<Any>(1)
                    decodeBytesC(methodSeed.toInt(), (-keyBytes[31]).toByte().toShort(), keyBytes[25].toShort(), methodOut)
                    hashClass.getMethod(methodOut[0] as String, Any::class.java).invoke(null, this) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // args is filled as context then hash, in the order of the method's parameter
                // types Context and int, and spread into invoke. Unwrapping e.cause again exposes
                // the invoked method's own exception.
                pair = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = hash
                    args[0] = context
                    (ClassTable.load(
                        106 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                        (ViewConfiguration.getEdgeSlop() shr 16).toChar(), 24 - View.resolveSize(0, 0)
                    ) as Class<*>).getMethod(
                        decodeBytesA(stringTableB[108], (stringTableBSeed or 0x24).toByte(), (-stringTableB[2]).toByte().toShort()),
                        Context::class.java, Int::class.javaPrimitiveType
                    ).invoke(null, *args) as Array<*>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The rebuilt pair is stored in the static field that the cached path reads,
                // followed by the stamp, in the same order as block one.
                val holder = ClassTable.load(
                    107 - SystemClock.elapsedRealtime().compareTo(0L), PointF.length(0.0f, 0.0f).compareTo(0.0f).toChar(),
                    23 - ExpandableListView.getPackedPositionChild(0L)
                ) as Class<*>
                val nameSeed = (stringTableBSeed or 0x11).toByte()
                holder.getField(
                    decodeBytesA(nameSeed, (nameSeed.toInt() shl 1).toByte(), (stringTableBSeed or 0x14).toByte().toShort())
                ).set(null, pair)
                val now = try {
                    Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val stampHolder = ClassTable.load(
                    SystemClock.uptimeMillis().compareTo(0L) + 105,
                    ExpandableListView.getPackedPositionForGroup(0).compareTo(0L).toChar(), 24 - (KeyEvent.getMaxKeyCode() shr 16)
                ) as Class<*>
                stampHolder.getField(
                    decodeBytesA((-stringTableB[34]).toByte(), (stringTableB[12] - 1).toByte(), stampNameSeed.toShort())
                ).set(null, now)
            }
            val expected = (pair[1] as IntArray)[0]
            val actual = (pair[0] as IntArray)[0]
            // On a mismatch, a NetworkType is built with flag 512 and discarded, and a
            // RuntimeException is thrown whose message is the actual value.
            if (actual != expected) {
                NetworkType(actual, expected, 512)
                throw RuntimeException(actual.toString())
            }
        }

        // Third block, with a window of 1883. Its pair field name is decoded from stringTableB[9],
        // stringTableB[30] and 83, the same arguments that block five uses for its stamp field.
        run {
            val pair: Array<*>
            val isCached = try {
                val classIndex = 106 - Drawable.resolveOpacity(0, 0)
                val stamp = (ClassTable.load(
                    classIndex, TypedValue.complexToFloat(0).compareTo(0.0f).toChar(),
                    24 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                ) as Class<*>).getField(
                    decodeBytesA((-stringTableB[6]).toByte(), stringTableB[9], (-stringTableB[102]).toByte().toShort())
                ).getLong(null)
                stamp != -1L &&
                    stamp + 1883L >= (Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long)
            } catch (e: Exception) {
                throw RuntimeException()
            }
            if (isCached) {
                val holder = ClassTable.load(
                    106 - (ViewConfiguration.getEdgeSlop() shr 16), TextUtils.getOffsetAfter("", 0).toChar(),
                    25 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L)
                ) as Class<*>
                pair = holder.getField(decodeBytesA(stringTableB[9], stringTableB[30], 83.toShort())).get(null) as Array<*>
            } else {
                val contextClassOut = arrayOfNulls<Any>(1)
                decryptString(
                    Process.myTid() shr 22, charArrayOf(), ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 53525).toChar(),
                    charArrayOf(), charArrayOf(), contextClassOut
                )
                val contextClass = Class.forName(contextClassOut[0] as String)
                val contextMethodOut = arrayOfNulls<Any>(1)
                decryptString(
                    Color.alpha(0), charArrayOf(), (48494 - KeyEvent.getDeadChar(0, 0)).toChar(),
                    charArrayOf(), charArrayOf(), contextMethodOut
                )
                var context = contextClass.getMethod(contextMethodOut[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                // As in block two, the absence of a context skips this block entirely, so no stamp
                // is written and no comparison is made.
                if (context == null) return@run
                val hash = try {
                    val classOut = arrayOfNulls<Any>(1)
                    val classSeed = (-keyBytes[32]).toByte()
                    val classIndexSeed = keyBytes[25]
                    decodeBytesC(classSeed.toInt(), classIndexSeed.toShort(), classIndexSeed.toShort(), classOut)
                    val hashClass = Class.forName(classOut[0] as String)
                    val methodSeed = (keyBytesSeed and 0x1e).toByte()
                    val methodOut = arrayOfNulls<Any>(1)
                    decodeBytesC(methodSeed.toInt(), (-keyBytes[31]).toByte().toShort(), keyBytes[25].toShort(), methodOut)
                    hashClass.getMethod(methodOut[0] as String, Any::class.java).invoke(null, this) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The static method that builds the pair is looked up under the name decoded with
                // stampNameSeed, and it receives the context and the hash.
                pair = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = hash
                    args[0] = context
                    (ClassTable.load(
                        105 - TextUtils.lastIndexOf("", '0'), (KeyEvent.getMaxKeyCode() shr 16).toChar(),
                        24 - TextUtils.indexOf("", "")
                    ) as Class<*>).getMethod(
                        decodeBytesA((-stringTableB[34]).toByte(), (stringTableB[12] - 1).toByte(), stampNameSeed.toShort()),
                        Context::class.java, Int::class.javaPrimitiveType
                    ).invoke(null, *args) as Array<*>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val holder = ClassTable.load(
                    105 - TextUtils.lastIndexOf("", '0', 0), TextUtils.getTrimmedLength("").toChar(),
                    (Process.myTid() shr 22) + 24
                ) as Class<*>
                holder.getField(decodeBytesA(stringTableB[9], stringTableB[30], 83.toShort())).set(null, pair)
                val now = try {
                    Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val stampHolder = ClassTable.load(
                    106 - TextUtils.indexOf("", "", 0), TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f).toChar(),
                    Process.getGidForName("") + 25
                ) as Class<*>
                stampHolder.getField(
                    decodeBytesA((-stringTableB[6]).toByte(), stringTableB[9], (-stringTableB[102]).toByte().toShort())
                ).set(null, now)
            }
            val expected = (pair[1] as IntArray)[0]
            val actual = (pair[0] as IntArray)[0]
            // On a mismatch the index used is actual * (actual - 1) % 2 - 1. A product of two
            // consecutive ints is always even, so the index is -1. Example: actual 3 gives 6 % 2 =
            // 0, so the index is -1 and an ArrayIndexOutOfBoundsException follows. When actual is
            // 0, the write to values[-1] fails first; a negative actual fails when the array is
            // created. No toast is ever shown.
            if (actual != expected) {
                NetworkType(actual, expected, 4)
                val values = IntArray(actual)
                val lastIndex = actual - 1
                values[lastIndex] = 1
                Toast.makeText(null, values[actual * lastIndex % 2 - 1], 1).show()
            }
        }

        // Fourth block, with a window of 1888. It needs no context: its rebuilt pair comes from a
        // static method that takes only the hash.
        run {
            val pair: Array<*>
            val isCached = try {
                val classIndex = (ViewConfiguration.getLongPressTimeout() shr 16) + 106
                val stamp = (ClassTable.load(
                    classIndex, CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0).toChar(),
                    TextUtils.indexOf("", "") + 24
                ) as Class<*>).getField(
                    decodeBytesA(stringTableB[108], (stringTableBSeed or 0x24).toByte(), (-stringTableB[2]).toByte().toShort())
                ).getLong(null)
                stamp != -1L &&
                    stamp + 1888L >= (Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long)
            } catch (e: Exception) {
                throw RuntimeException()
            }
            if (isCached) {
                val holder = ClassTable.load(
                    106 - PointF.length(0.0f, 0.0f).compareTo(0.0f), (TextUtils.indexOf("", '0') + 1).toChar(),
                    24 - View.MeasureSpec.getSize(0)
                ) as Class<*>
                pair = holder.getField(decodeBytesA((-stringTableB[106]).toByte(), 54.toByte(), stringTableB[9].toShort()))
                    .get(null) as Array<*>
            } else {
                val hash = try {
                    val classOut = arrayOfNulls<Any>(1)
                    val classSeed = (-keyBytes[32]).toByte()
                    val classIndexSeed = keyBytes[25]
                    decodeBytesC(classSeed.toInt(), classIndexSeed.toShort(), classIndexSeed.toShort(), classOut)
                    val hashClass = Class.forName(classOut[0] as String)
                    val methodSeed = (keyBytesSeed and 0x1e).toByte()
                    val methodOut = arrayOfNulls<Any>(1)
                    decodeBytesC(methodSeed.toInt(), (-keyBytes[31]).toByte().toShort(), keyBytes[25].toShort(), methodOut)
                    hashClass.getMethod(methodOut[0] as String, Any::class.java).invoke(null, this) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                pair = try {
                    val holder = ClassTable.load(
                        Process.getGidForName("") + 107, (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                        25 - SystemClock.uptimeMillis().compareTo(0L)
                    ) as Class<*>
                    val nameSeed = (stringTableBSeed or 0x11).toByte()
                    holder.getMethod(
                        decodeBytesA(nameSeed, (nameSeed.toInt() shl 1).toByte(), (stringTableBSeed or 0x14).toByte().toShort()),
                        Int::class.javaPrimitiveType
                    ).invoke(null, hash) as Array<*>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val holder = ClassTable.load(
                    105 - KeyEvent.getModifierMetaStateMask().toByte(), (AudioTrack.getMaxVolume().compareTo(0.0f) - 1).toChar(),
                    23 - MotionEvent.axisFromString("")
                ) as Class<*>
                holder.getField(decodeBytesA((-stringTableB[106]).toByte(), 54.toByte(), stringTableB[9].toShort()))
                    .set(null, pair)
                val now = try {
                    Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val stampHolder = ClassTable.load(
                    106 - Color.alpha(0), CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0).toChar(),
                    23 - TextUtils.indexOf("", '0', 0, 0)
                ) as Class<*>
                stampHolder.getField(
                    decodeBytesA(stringTableB[108], (stringTableBSeed or 0x24).toByte(), (-stringTableB[2]).toByte().toShort())
                ).set(null, now)
            }
            val expected = (pair[1] as IntArray)[0]
            val actual = (pair[0] as IntArray)[0]
            // On a mismatch the pair's third element is read as a String and added to a throwaway
            // list. The Toast argument then divides by (actual - 1) * actual % 2, which is always
            // 0. Example: actual 4 gives 12 % 2 = 0, so an ArithmeticException is thrown.
            if (actual != expected) {
                ArrayList<String>().add(pair[2] as String)
                Toast.makeText(null, actual / ((actual - 1) * actual % 2), 0).show()
            }
        }

        // Fifth block, with a window of 1903. stampNameLength is the third decodeBytesA argument
        // for its stamp field name.
        run {
            val pair: Array<*>
            val stampNameLength: Byte = 83
            val isCached = try {
                val holder = ClassTable.load(
                    130 - (ViewConfiguration.getTouchSlop() shr 8), (MotionEvent.axisFromString("") + 10749).toChar(),
                    (ViewConfiguration.getScrollBarSize() shr 8) + 18
                ) as Class<*>
                val stamp = holder.getField(decodeBytesA(stringTableB[9], stringTableB[30], stampNameLength.toShort()))
                    .getLong(null)
                stamp != -1L &&
                    stamp + 1903L >= (Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long)
            } catch (e: Exception) {
                throw RuntimeException()
            }
            if (isCached) {
                val holder = ClassTable.load(
                    Process.getGidForName("") + 131, (KeyEvent.getDeadChar(0, 0) + 10748).toChar(),
                    19 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L)
                ) as Class<*>
                pair = holder.getField(
                    decodeBytesA((-stringTableB[6]).toByte(), stringTableB[9], (-stringTableB[102]).toByte().toShort())
                ).get(null) as Array<*>
            } else {
                val contextClassOut = arrayOfNulls<Any>(1)
                decryptString(
                    Process.getThreadPriority(0) + 20 shr 6, charArrayOf(),
                    ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 53525).toChar(), charArrayOf(), charArrayOf(),
                    contextClassOut
                )
                val contextClass = Class.forName(contextClassOut[0] as String)
                val contextMethodOut = arrayOfNulls<Any>(1)
                decryptString(
                    Color.argb(0, 0, 0, 0), charArrayOf(), (MotionEvent.axisFromString("") + 48495).toChar(),
                    charArrayOf(), charArrayOf(), contextMethodOut
                )
                var context = contextClass.getMethod(contextMethodOut[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                if (context == null) return@run
                val hash = try {
                    val classOut = arrayOfNulls<Any>(1)
                    val classSeed = (-keyBytes[32]).toByte()
                    val classIndexSeed = keyBytes[25]
                    decodeBytesC(classSeed.toInt(), classIndexSeed.toShort(), classIndexSeed.toShort(), classOut)
                    val hashClass = Class.forName(classOut[0] as String)
                    val methodSeed = (keyBytesSeed and 0x1e).toByte()
                    val methodOut = arrayOfNulls<Any>(1)
                    decodeBytesC(methodSeed.toInt(), (-keyBytes[31]).toByte().toShort(), keyBytes[25].toShort(), methodOut)
                    hashClass.getMethod(methodOut[0] as String, Any::class.java).invoke(null, this) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The target method takes three arguments: the context, the hash and the constant
                // 4. Its class and method names are decoded from stringTableA by decodeBytesB, and
                // its first parameter type is decoded from keyBytes, followed by two int
                // parameters.
                pair = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = 4
                    args[1] = hash
                    args[0] = context
                    val classIndexSeed = (stringTableA[19] - 1).toByte()
                    val classLengthSeed = stringTableA[19]
                    val targetClass = Class.forName(
                        decodeBytesB(classIndexSeed.toShort(), classLengthSeed.toShort(), classLengthSeed.toInt())
                    )
                    val methodIndexSeed = stringTableA[19]
                    val methodLengthSeed = (methodIndexSeed - 1).toByte()
                    val methodName = decodeBytesB(methodIndexSeed.toShort(), methodLengthSeed.toShort(), methodLengthSeed.toInt())
                    val parameterTypes = arrayOfNulls<Class<*>>(3)
                    val typeSeed = keyBytes[25]
                    val typeLengthSeed = keyBytes[9]
                    val typeOut = arrayOfNulls<Any>(1)
                    decodeBytesC(typeSeed.toInt(), (typeSeed.toInt() or 0x25).toByte().toShort(), typeLengthSeed.toShort(), typeOut)
                    parameterTypes[0] = Class.forName(typeOut[0] as String)
                    parameterTypes[1] = Int::class.javaPrimitiveType
                    parameterTypes[2] = Int::class.javaPrimitiveType
                    targetClass.getMethod(methodName, *parameterTypes).invoke(null, *args) as Array<*>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val holder = ClassTable.load(
                    130 - Color.argb(0, 0, 0, 0), (Color.red(0) + 10748).toChar(),
                    18 - ExpandableListView.getPackedPositionGroup(0L)
                ) as Class<*>
                holder.getField(
                    decodeBytesA((-stringTableB[6]).toByte(), stringTableB[9], (-stringTableB[102]).toByte().toShort())
                ).set(null, pair)
                val now = try {
                    Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val stampHolder = ClassTable.load(
                    129 - ExpandableListView.getPackedPositionChild(0L),
                    ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 10748).toChar(),
                    TextUtils.getCapsMode("", 0, 0) + 18
                ) as Class<*>
                stampHolder.getField(decodeBytesA(stringTableB[9], stringTableB[30], stampNameLength.toShort()))
                    .set(null, now)
            }
            val expected = (pair[1] as IntArray)[0]
            val actual = (pair[0] as IntArray)[0]
            // On a mismatch the pair is handed to the static methods RemoteActionCompatParcelizer
            // and IconCompatParcelizer on a loaded class, and their results are collected. The
            // same always-negative index as block three then raises an exception before any toast.
            if (actual != expected) {
                val list = ArrayList<Any?>()
                val first = try {
                    (ClassTable.load(
                        1156 - AudioTrack.getMaxVolume().compareTo(0.0f),
                        (AudioTrack.getMinVolume().compareTo(0.0f) + 52714).toChar(), 48 - Color.red(0)
                    ) as Class<*>).getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java).invoke(null, pair)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                list.add(first)
                val second = try {
                    (ClassTable.load(
                        TextUtils.lastIndexOf("", '0') + 1156, (52715 - SystemClock.uptimeMillis().compareTo(0L)).toChar(),
                        Color.argb(0, 0, 0, 0) + 48
                    ) as Class<*>).getMethod("IconCompatParcelizer", Array<Any>::class.java).invoke(null, pair)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                list.add(second)
                val values = IntArray(actual)
                val lastIndex = actual - 1
                values[lastIndex] = 1
                Toast.makeText(null, values[actual * lastIndex % 2 - 1], 1).show()
            }
        }

        // The base onCreate runs only if every block completes without throwing. A failing block
        // therefore prevents the fragment from being created at all.
        super.onCreate(savedInstanceState)

        // The presenter receives this fragment as its view. It must exist before onCreateView,
        // which calls onViewCreated on it.
        presenter = ActivationEventLoginPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null root means the layout_ attributes on the layout's root are not
        // resolved against the container.
        val view = inflater.inflate(R.layout.fragment_activation_event_login, null)
        prireRoPolicyContainer = view.findViewById(R.id.prireRoPolicyContainer)
        titleTextView = view.findViewById(R.id.titleTextView)
        descriptionTextView = view.findViewById(R.id.descriptionTextView)
        emailTextInput = view.findViewById(R.id.emailTextInput)
        passwordTextInput = view.findViewById(R.id.passwordTextInput)
        button = view.findViewById(R.id.button)
        progressBar = view.findViewById(R.id.progressBar)
        noticesHtml = view.findViewById(R.id.noticesHtml)

        // Called after every view is bound, so any callback the presenter makes into the display
        // methods finds its views already assigned.
        presenter.onViewCreated()

        return view
    }

    override fun onStart() {
        super.onStart()

        // Listeners are attached on every onStart, so they are re-established each time the
        // fragment becomes visible again.
        initListeners()
    }

    private fun initListeners() {
        // A click reaches the presenter only while isButtonEnabled is true. setOnClickListener
        // replaces any earlier listener, so repeated onStart calls keep a single handler.
        button.setOnClickListener {
            if (isButtonEnabled) presenter.onLoginClicked()
        }

        // Removing before adding keeps exactly one watcher per field across repeated onStart
        // calls; otherwise each keystroke would reach the presenter once per extra watcher.
        emailTextInput.editText?.removeTextChangedListener(emailTextWatcher)
        emailTextInput.editText?.addTextChangedListener(emailTextWatcher)
        passwordTextInput.editText?.removeTextChangedListener(passwordTextWatcher)
        passwordTextInput.editText?.addTextChangedListener(passwordTextWatcher)
    }

    override fun showNoticesHtml(html: String) {
        noticesHtml.visibility = View.VISIBLE
        noticesHtml.text = when {
            // API 24 and later use the flags overload of Html.fromHtml; older versions only have
            // the one-argument form.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> Html.fromHtml(
                    html,
                    Html.FROM_HTML_MODE_LEGACY + Html.FROM_HTML_MODE_COMPACT + Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE
            )
            else -> Html.fromHtml(html)
        }
        // LinkMovementMethod makes links in the parsed HTML respond to taps; without it the spans
        // display but do nothing.
        noticesHtml.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun displayEmailInputHint(emailInputHint: String) {
        emailTextInput.hint = emailInputHint
    }

    override fun displayPasswordInputHint(passwordInputHint: String) {
        passwordTextInput.hint = passwordInputHint
    }

    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        // The policy view is appended to the container, so each call adds another view rather than
        // replacing the earlier ones.
        createPrireRoPolicyView(legalRequirements).let(prireRoPolicyContainer::addView)
    }

    /**
     * Read on demand by the presenter, typically at login, rather than cached from the watchers.
     */
    override fun getEmailInputValue(): String = emailTextInput.editText?.text.toString()

    override fun getPasswordInputValue(): String = passwordTextInput.editText?.text.toString()

    override fun onPolicyCheckBoxClicked() {
        presenter.onPolicyChecked()
    }

    /**
     * Navigates to the sync screen with the activation code and ActivationPlus data, passing null
     * for the other three arguments.
     */
    override fun activateWithActivationPlus(
        activationCode: String,
        activationPlus: NodeInfo.ActivationPlus
    ) {
        // When offline, the no-internet dialog is shown and navigation is skipped.
        if (internetDialogIsShown(parentFragmentManager)) return
        findNavController().navigate(
            SyncFragment.syncFragmentDirections(activationCode, null, null, null, activationPlus)
        )
    }

    /**
     * Returns true only when the device is offline and a fragment manager is available to show the
     * dialog. When offline with a null manager it returns false, so the caller goes on to
     * navigate.
     */
    private fun internetDialogIsShown(fragmentManager: FragmentManager?): Boolean {
        if (NetworkStatus.isOnline()) return false

        val fragmentManger = fragmentManager ?: return false

        // The dialog is added under the tag no_internet_dialog.
        NoInternetDialog().show(fragmentManger, "no_internet_dialog")
        return true
    }

    /**
     * The positive button navigates to sync with params marking it as not opened from the event
     * list and not an invitation. The negative button calls presenter.onReopenConfirmed. The
     * dialog is shown in childFragmentManager, so it belongs to this fragment.
     */
    override fun showReopenEventDialog(activationCode: String, title: String, message: String) {
        val positiveButtonClickListener = DialogInterface.OnClickListener { dialog, _ ->
            val syncParams = SyncParams.openedFromEventList(false).isAnInvitation(false)
            findNavController().navigate(
                SyncFragment.syncFragmentDirections(activationCode, null, null, syncParams, null)
            )
        }
        val negativeButtonClickListener = DialogInterface.OnClickListener { dialog, _ ->
            presenter.onReopenConfirmed()
        }
        YesNoDialog().showSelf(childFragmentManager, title, message, positiveButtonClickListener, negativeButtonClickListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Watchers are removed before the text is cleared; otherwise clearing would report empty
        // email and password values to the presenter.
        emailTextInput.editText?.removeTextChangedListener(emailTextWatcher)
        passwordTextInput.editText?.removeTextChangedListener(passwordTextWatcher)
        // Clearing the fields drops the entered credentials from the destroyed views.
        emailTextInput.editText?.text = null
        passwordTextInput.editText?.text = null
    }

    /**
     * Each watcher reports the full current text to the presenter from onTextChanged. The
     * presenter is read only inside the callback, so building the watcher when the fragment is
     * constructed, before onCreate, does not touch the lateinit.
     */
    private val emailTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            presenter.onEmailChanged(s.toString())
        }

        override fun afterTextChanged(s: Editable) = Unit
    }

    private val passwordTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            presenter.onPasswordChanged(s.toString())
        }

        override fun afterTextChanged(s: Editable) = Unit
    }

    /**
     * Companion state is shared by every instance. Its init block sets the key values once, when
     * the companion is first loaded.
     */
    companion object {
        /**
         * These three keys start at zero, are assigned by initStaticKeys and are read only inside
         * decryptString.
         */
        private var keyChar: Char = '\u0000'
        private var keyInt: Int = 0
        private var keyLong: Long = 0

        @JvmField
        val stringTableA = byteArrayOf()
        const val stringTableASeed = 42

        /**
         * Read by decodeBytesA and indexed directly at many call sites to build its arguments.
         */
        @JvmField
        val stringTableB = byteArrayOf()
        /**
         * Combined with OR at the call sites: 10 or 0x11 = 27, 10 or 0x24 = 46, 10 or 0x14 = 30.
         */
        const val stringTableBSeed = 10

        /**
         * Read by decodeBytesC and indexed at call sites. keyBytesSeed and 0x1e gives 40 and 30 =
         * 8.
         */
        private var keyBytes = byteArrayOf()
        const val keyBytesSeed = 40

        init {
            initStaticKeys()
        }

        /**
         * internal, so it can be called again to reset the three key values to the same fixed
         * numbers.
         */
        internal fun initStaticKeys() {
            keyChar = '\u8b5d'
            keyLong = 8983744498778239260L
            keyInt = 311161116
        }

        // Decodes a name from stringTableB
        private fun decodeBytesA(lengthSeed: Byte, valueSeed: Byte, indexSeed: Short): String {
            // The first byte is 119 - valueSeed, the length is lengthSeed + 4, and reading starts
            // after index 86 - indexSeed. Each later byte is the previous value minus the next
            // table byte plus 2. Example: valueSeed 19 gives a first byte of 100; a following
            // table byte of 5 gives 100 - 5 + 2 = 97. Values are truncated by toByte.
            var value = 119 - valueSeed
            val table = stringTableB
            val length = lengthSeed + 4
            var index = 86 - indexSeed
            val bytes = ByteArray(length)
            val last = length - 1
            var position: Int
            if (table == null) {
                value = index + -value + 2
                position = 0
            } else {
                position = 0
            }
            while (true) {
                index++
                bytes[position] = value.toByte()
                if (position == last) {
                    // ISO-8859-1 maps each byte to exactly one char, so the name has as many
                    // characters as there are bytes.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                position++
                value = value + -table[index] + 2
            }
        }

        // Decodes a name from stringTableA
        private fun decodeBytesB(indexSeed: Short, lengthSeed: Short, valueSeed: Int): String {
            // The first byte is valueSeed * 38 + 73 and the length is lengthSeed * 5 + 20. Each
            // later byte adds the previously read table byte minus 4, starting from index 23 -
            // indexSeed * 19. Example: valueSeed 1 gives 111, and a table byte of 10 makes the
            // next byte 117; lengthSeed 0 gives 20 bytes.
            var value = valueSeed * 38 + 73
            val length = lengthSeed * 5 + 20
            val table = stringTableA
            var index = 23 - indexSeed * 19
            val bytes = ByteArray(length)
            run {
                var position: Int
                var step: Int
                if (table == null) {
                    position = 0
                    step = value
                    value = index
                } else {
                    val first = 0
                    position = first + 1
                    bytes[first] = value.toByte()
                    // A length of exactly 1 returns after the first byte, before any table read.
                    if (position == length) return@run
                    step = table[index].toInt()
                }
                while (true) {
                    // The step is read before the index advances, so consecutive table bytes from
                    // the starting index feed consecutive output bytes.
                    index++
                    value = value + step - 4
                    val current = position
                    position = current + 1
                    bytes[current] = value.toByte()
                    if (position == length) break
                    step = table[index].toInt()
                }
            }
            return String(bytes, Charsets.ISO_8859_1)
        }

        // Decodes a name from keyBytes into out[0]
        private fun decodeBytesC(valueSeed: Int, indexSeed: Short, lengthSeed: Short, out: Array<Any?>) {
            // The first byte is valueSeed + 97 and the length is lengthSeed * 7 + 16. Each later
            // byte subtracts the next table byte and 4. Example: valueSeed 3 gives 100, and a next
            // table byte of 6 gives 100 - 6 - 4 = 90; lengthSeed 0 gives 16 bytes. The result is
            // placed in out[0] instead of being returned.
            var value = valueSeed + 97
            val table = keyBytes
            var index = 40 - indexSeed
            val length = lengthSeed * 7 + 16
            val bytes = ByteArray(length)
            val last = length - 1
            var position: Int
            if (table == null) {
                value = index - value - 4
                position = 0
            } else {
                position = 0
            }
            while (true) {
                bytes[position] = value.toByte()
                index++
                if (position == last) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val current = table[index]
                position++
                value = value - current - 4
            }
        }

        // Decodes the characters of input with the static keys into out[0]
        private fun decryptString(seed: Int, input: CharArray, key: Char, stateA: CharArray, stateB: CharArray, out: Array<Any?>) {
            val async = CipherState()

            // The state arrays are cloned, so the caller's arrays stay unchanged and the same
            // arguments always produce the same output.
            val alpha = stateA.clone()
            val beta = stateB.clone()

            alpha[0] = (key.code xor alpha[0].code).toChar()
            beta[2] = (beta[2].code + seed).toChar()

            val decryptedLength: Int = input.size
            val decryptedChars = CharArray(decryptedLength)

            // CipherState carries the loop index and the latest state char between iterations.
            async.index = 0

            while (async.index < decryptedLength) {
                val index2 = (async.index + 2) % 4
                val index3 = (async.index + 3) % 4

                // The new state char is (alpha[i % 4] * 32718 + beta[(i + 2) % 4]) % 65535.
                // beta[(i + 3) % 4] takes the quotient from the old alpha[(i + 3) % 4], so it must
                // be computed before that slot is overwritten on the next line.
                async.current = ((alpha[async.index % 4].code * 32718 + beta[index2].code) % 65535).toChar()
                beta[index3] = ((alpha[index3].code * 32718 + beta[index2].code) / 65535).toChar()

                alpha[index3] = async.current
                val j = async.index
                val encoded = input[async.index]
                // Each static key is XORed with the same 64-bit constant and narrowed before being
                // folded in. The narrowing of keyInt and keyChar to Int, and of keyChar again to
                // Char, means only their low bits affect the result.
                decryptedChars[j] = ((alpha[index3].code xor encoded.code).toLong()
                    xor (keyLong xor 0x7cacac06128bf11cL)
                    xor (keyInt.toLong() xor 0x7cacac06128bf11cL).toInt().toLong()
                    xor (keyChar.code.toLong() xor 0x7cacac06128bf11cL).toInt().toChar().code.toLong()).toInt().toChar()

                async.index++
            }
            // The decoded characters become the string returned through out[0].
            out[0] = String(decryptedChars)
        }
    }
}
