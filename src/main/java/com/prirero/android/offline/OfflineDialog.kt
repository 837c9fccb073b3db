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
import androidx.compose.ui.unit.LayoutDirection
import androidx.fragment.app.DialogFragment
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.CoroutineScope
import support.ApplierNode
import support.Border
import support.ButtonStyles
import support.Buttons
import support.CipherState
import support.ClassTable
import support.ColorValue
import support.ColumnPolicies
import support.ComposeFactories
import support.ComposeHostView
import support.ComposerTracing
import support.CompositionStrategy
import support.DecorationBoxState
import support.DefaultTextStyle
import support.DefaultTracker
import support.DpConverter
import support.DpVectorConverter
import support.EffectJobHolder
import support.EffectLauncher
import support.EnterExitTransition
import support.Fill
import support.FirstLayoutWaiter
import support.IntOffsetVectorConverter
import support.IntegrityReport
import support.Interactions
import support.LayoutDirectionProvider
import support.LocalValueKey
import support.Locals
import support.MinSizeInspector
import support.PlatformThemeState
import support.PressGestureModifier
import support.ProgressIndicatorSpec
import support.SaverFunction
import support.SaverLambda
import support.ScreenDensity
import support.ScrollAnimator
import support.ShapeStyle
import support.SolidFill
import support.StateValue
import support.TextComposable
import support.TextSize
import support.TextStyleProvider
import support.ThemeContentBuilder
import support.ThemeValues
import support.TransitionAnimator
import support.TransitionRunner
import support.Translator
import support.UiComposer
import support.ValueProvider

class OfflineDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val clockClassOut = arrayOfNulls<Any>(1)
        decodeString(22 - TextUtils.indexOf("", "", 0), intArrayOf(), clockClassOut)
        val clockClassName = clockClassOut[0] as String
        val clockMethodOut = arrayOfNulls<Any>(1)
        decodeString(15 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), intArrayOf(), clockMethodOut)
        val clockMethodName = clockMethodOut[0] as String
        val stampKey: Byte = 54

        // Each check reuses its cached counters while the stored stamp is recent, otherwise recomputes and stores them
        val firstTable: Array<Any?>
        val firstCached = try {
            val holder = ClassTable.lookup(68 - (ViewConfiguration.getTapTimeout() shr 16),
                (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(), Color.red(0) + 3) as Class<*>
            val stamp = holder.getField(decodeFieldName(fieldNameBytes[6].toInt(), stampKey, fieldNameBytes[102].toInt()))
                .getLong(null)
            stamp != -1L && stamp + 1956L >= (Class.forName(clockClassName).getDeclaredMethod(clockMethodName)
                .invoke(null) as Long)
        } catch (e: Exception) {
            throw RuntimeException()
        }
        if (firstCached) {
            val holder = ClassTable.lookup(67 - TextUtils.indexOf("", '0', 0, 0),
                (ViewConfiguration.getZoomControlsTimeout().compareTo(0L) - 1).toChar(),
                TextUtils.lastIndexOf("", '0', 0, 0) + 4) as Class<*>
            val key = fieldNameBytes[107]
            firstTable = holder.getField(decodeFieldName(key.toInt(), (key.toInt() ushr 1).toByte(), 53)).get(null) as Array<Any?>
        } else {
            val instance = try {
                (ClassTable.lookup(MotionEvent.axisFromString("") + 149, Gravity.getAbsoluteGravity(0, 0).toChar(),
                    19 - Color.argb(0, 0, 0, 0)) as Class<*>).getDeclaredConstructor().newInstance()
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val expectedValue = try {
                val holder = ClassTable.lookup(68 - TextUtils.getOffsetAfter("", 0),
                    (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar(), (Process.myPid() shr 22) + 3) as Class<*>
                val key = fieldNameBytes[9]
                holder.getMethod(decodeFieldName(27, key, key.toInt() or 0x1e),
                    ClassTable.lookup(71 - TextUtils.getOffsetAfter("", 0),
                        ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 1383).toChar(),
                        35 - (ViewConfiguration.getTouchSlop() shr 8)) as Class<*>).invoke(null, instance) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            firstTable = arrayOf(IntArray(1), IntArray(1))
            (firstTable[0] as IntArray)[0] = 0
            (firstTable[1] as IntArray)[0] = expectedValue
            val holder = ClassTable.lookup(TextUtils.indexOf("", "", 0, 0) + 68,
                (ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 1).toChar(),
                3 - (ViewConfiguration.getKeyRepeatDelay() shr 16)) as Class<*>
            val key = fieldNameBytes[107]
            holder.getField(decodeFieldName(key.toInt(), (key.toInt() ushr 1).toByte(), 53)).set(null, firstTable)
            val now = try {
                Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val stampHolder = ClassTable.lookup(69 - SystemClock.elapsedRealtime().compareTo(0L),
                (1 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)).toChar(),
                -16777213 - Color.rgb(0, 0, 0)) as Class<*>
            stampHolder.getField(decodeFieldName(fieldNameBytes[6].toInt(), stampKey, fieldNameBytes[102].toInt()))
                .set(null, now)
        }
        val firstExpected = (firstTable[1] as IntArray)[0]
        val firstActual = (firstTable[0] as IntArray)[0]
        if (firstActual != firstExpected) {
            IntegrityReport(firstActual, firstExpected, 4096)
            val missing: Int? = null
            Toast.makeText(null, firstActual + missing!!, 1).show()
        }

        val contextStampKey: Byte = 80
        run secondCheck@{
            val secondTable: Array<Any?>
            val secondCached = try {
                val holder = ClassTable.lookup(105 - Process.getGidForName(""),
                    (ImageFormat.getBitsPerPixel(0) + 1).toChar(),
                    SystemClock.elapsedRealtime().compareTo(0L) + 23) as Class<*>
                val stamp = holder.getField(decodeFieldName(fieldNameBytes[34].toInt(), fieldNameBytes[7],
                    contextStampKey.toInt())).getLong(null)
                stamp != -1L && stamp + 1946L >= (Class.forName(clockClassName).getDeclaredMethod(clockMethodName)
                    .invoke(null) as Long)
            } catch (e: Exception) {
                throw RuntimeException()
            }
            if (secondCached) {
                val holder = ClassTable.lookup((ViewConfiguration.getDoubleTapTimeout() shr 16) + 106,
                    (Process.myTid() shr 22).toChar(),
                    25 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)) as Class<*>
                val key = fieldNameBytes[9]
                secondTable = holder.getField(decodeFieldName(27, key, key.toInt() or 0x1e)).get(null) as Array<Any?>
            } else {
                val appClassOut = arrayOfNulls<Any>(1)
                decodeString(25 - MotionEvent.axisFromString(""), intArrayOf(), appClassOut)
                val appClass = Class.forName(appClassOut[0] as String)
                val appMethodOut = arrayOfNulls<Any>(1)
                decodeString(SystemClock.uptimeMillis().compareTo(0L) + 17, intArrayOf(), appMethodOut)
                var context = appClass.getMethod(appMethodOut[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                if (context == null) {
                    return@secondCheck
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
                secondTable = try {
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val holder = ClassTable.lookup(Drawable.resolveOpacity(0, 0) + 106,
                        (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                        (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 23) as Class<*>
                    val key = fieldNameBytes[107]
                    holder.getMethod(decodeFieldName(key.toInt(), (key.toInt() ushr 1).toByte(), 53),
                        Context::class.java, Int::class.javaPrimitiveType).invoke(null, context, instanceHash) as Array<Any?>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val holder = ClassTable.lookup(107 - SystemClock.elapsedRealtimeNanos().compareTo(0L),
                    (TextUtils.indexOf("", '0') + 1).toChar(),
                    24 - ExpandableListView.getPackedPositionType(0L)) as Class<*>
                val key = fieldNameBytes[9]
                holder.getField(decodeFieldName(27, key, key.toInt() or 0x1e)).set(null, secondTable)
                val now = try {
                    Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val minVolume = AudioTrack.getMinVolume()
                val stampHolder = ClassTable.lookup(106 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                    KeyEvent.normalizeMetaState(0).toChar(),
                    (ViewConfiguration.getScrollDefaultDelay() shr 16) + 24) as Class<*>
                stampHolder.getField(decodeFieldName(fieldNameBytes[34].toInt(), fieldNameBytes[7],
                    contextStampKey.toInt())).set(null, now)
            }
            val expected = (secondTable[1] as IntArray)[0]
            val actual = (secondTable[0] as IntArray)[0]
            if (actual != expected) {
                IntegrityReport(actual, expected, 512)
                throw RuntimeException(actual.toString())
            }
        }

        run thirdCheck@{
            val thirdTable: Array<Any?>
            val thirdCached = try {
                val complexToFloat = TypedValue.complexToFloat(0)
                val stamp = (ClassTable.lookup(106 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                    (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(),
                    24 - (ViewConfiguration.getWindowTouchSlop() shr 8)) as Class<*>)
                    .getField(decodeFieldName(fieldNameBytes[6].toInt(), stampKey, fieldNameBytes[102].toInt()))
                    .getLong(null)
                stamp != -1L && stamp + 1966L >= (Class.forName(clockClassName).getDeclaredMethod(clockMethodName)
                    .invoke(null) as Long)
            } catch (e: Exception) {
                throw RuntimeException()
            }
            if (thirdCached) {
                val holder = ClassTable.lookup(105 - TextUtils.indexOf("", '0', 0, 0),
                    (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                    25 - SystemClock.currentThreadTimeMillis().compareTo(-1L)) as Class<*>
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
                    (ClassTable.lookup(ExpandableListView.getPackedPositionGroup(0L) + 106,
                        (-1 - Process.getGidForName("")).toChar(),
                        24 - (ViewConfiguration.getKeyRepeatDelay() shr 16)) as Class<*>)
                        .getMethod(decodeFieldName(fieldNameBytes[34].toInt(), fieldNameBytes[7], contextStampKey.toInt()),
                            Context::class.java, Int::class.javaPrimitiveType)
                        .invoke(null, context, instanceHash) as Array<Any?>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val holder = ClassTable.lookup(((Process.getThreadPriority(0) + 20) shr 6) + 106,
                    (1 - SystemClock.elapsedRealtimeNanos().compareTo(0L)).toChar(),
                    24 - (ViewConfiguration.getJumpTapTimeout() shr 16)) as Class<*>
                holder.getField(decodeFieldName(fieldNameBytes[9].toInt(), fieldNameBytes[62], 83)).set(null, thirdTable)
                val now = try {
                    Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val stampHolder = ClassTable.lookup(105 - ExpandableListView.getPackedPositionChild(0L),
                    View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                    ExpandableListView.getPackedPositionGroup(0L) + 24) as Class<*>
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
        val fourthCached = try {
            val holder = ClassTable.lookup(TextUtils.indexOf("", '0', 0, 0) + 107,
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
            val holder = ClassTable.lookup(106 - (ViewConfiguration.getScrollBarSize() shr 8),
                (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(),
                Process.getElapsedCpuTime().compareTo(0L) + 23) as Class<*>
            val first = fieldNameBytes[106]
            val second = fieldNameBytes[9]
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
                hashClass.getMethod(hashMethodOut[0] as String, Any::class.java).invoke(null, this) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            fourthTable = try {
                val holder = ClassTable.lookup(106 - (ViewConfiguration.getTouchSlop() shr 8),
                    Color.argb(0, 0, 0, 0).toChar(), 24 - View.MeasureSpec.makeMeasureSpec(0, 0)) as Class<*>
                val key = fieldNameBytes[9]
                holder.getMethod(decodeFieldName(27, key, key.toInt() or 0x1e), Int::class.javaPrimitiveType)
                    .invoke(null, instanceHash) as Array<Any?>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val holder = ClassTable.lookup(154 - AndroidCharacter.getMirror('0').code,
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
            val stampHolder = ClassTable.lookup(107 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar(),
                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 24) as Class<*>
            val key = fieldNameBytes[107]
            stampHolder.getField(decodeFieldName(key.toInt(), (key.toInt() ushr 1).toByte(), 53)).set(null, now)
        }
        val fourthExpected = (fourthTable[1] as IntArray)[0]
        val fourthActual = (fourthTable[0] as IntArray)[0]
        if (fourthActual != fourthExpected) {
            ArrayList<String>().add(fourthTable[2] as String)
            Toast.makeText(null, fourthActual / ((fourthActual - 1) * fourthActual % 2), 0).show()
        }

        val fifthTable: Array<Any?>
        val fifthCached = try {
            val holder = ClassTable.lookup(129 - MotionEvent.axisFromString(""),
                ((ViewConfiguration.getScrollBarSize() shr 8) + 10748).toChar(),
                (KeyEvent.getMaxKeyCode() shr 16) + 18) as Class<*>
            val stamp = holder.getField(decodeFieldName(fieldNameBytes[9].toInt(), fieldNameBytes[62], 83)).getLong(null)
            stamp != -1L && stamp + 2049L >= (Class.forName(clockClassName).getDeclaredMethod(clockMethodName)
                .invoke(null) as Long)
        } catch (e: Exception) {
            throw RuntimeException()
        }
        if (fifthCached) {
            val holder = ClassTable.lookup((KeyEvent.getMaxKeyCode() shr 16) + 130,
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
                val target = Class.forName(decodeMemberName(methodNameBytes[68].toShort(), methodNameBytes[57],
                    methodNameBytes[68].toShort()))
                val methodName = decodeMemberName(methodNameBytes[57].toShort(), methodNameBytes[68],
                    methodNameBytes[57].toShort())
                val parameterTypes = arrayOfNulls<Class<*>>(3)
                val parameterClassOut = arrayOfNulls<Any>(1)
                decodeClassName((-classNameBytes[32]).toByte().toInt(), classNameBytes[7], classNameBytes[9].toInt(),
                    parameterClassOut)
                parameterTypes[0] = Class.forName(parameterClassOut[0] as String)
                parameterTypes[1] = Int::class.javaPrimitiveType
                parameterTypes[2] = Int::class.javaPrimitiveType
                target.getMethod(methodName, *parameterTypes).invoke(null, context, instanceHash, 4) as Array<Any?>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val scrollFriction = ViewConfiguration.getScrollFriction()
            val holder = ClassTable.lookup((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 129,
                (ExpandableListView.getPackedPositionType(0L) + 10748).toChar(),
                18 - View.MeasureSpec.makeMeasureSpec(0, 0)) as Class<*>
            holder.getField(decodeFieldName(fieldNameBytes[6].toInt(), stampKey, fieldNameBytes[102].toInt()))
                .set(null, fifthTable)
            val now = try {
                Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val laterScrollFriction = ViewConfiguration.getScrollFriction()
            val stampHolder = ClassTable.lookup(131 - (if (laterScrollFriction > 0.0f) 1 else if (laterScrollFriction == 0.0f) 0 else -1),
                ((ViewConfiguration.getEdgeSlop() shr 16) + 10748).toChar(),
                17 - TextUtils.lastIndexOf("", '0', 0)) as Class<*>
            stampHolder.getField(decodeFieldName(fieldNameBytes[9].toInt(), fieldNameBytes[62], 83)).set(null, now)
        }
        val fifthExpected = (fifthTable[1] as IntArray)[0]
        val fifthActual = (fifthTable[0] as IntArray)[0]
        if (fifthActual != fifthExpected) {
            val list = ArrayList<Any?>()
            val firstPart = try {
                (ClassTable.lookup(SystemClock.elapsedRealtimeNanos().compareTo(0L) + 1154,
                    (TextUtils.indexOf("", "", 0, 0) + 52714).toChar(),
                    48 - (ViewConfiguration.getTapTimeout() shr 16)) as Class<*>)
                    .getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java).invoke(null, fifthTable)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            list.add(firstPart)
            val secondPart = try {
                (ClassTable.lookup(SystemClock.elapsedRealtime().compareTo(0L) + 1154,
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
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        isCancelable = false
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val context = requireContext()
        val composeView = ComposeHostView(context, null, 6, 0.toByte())
        composeView.setViewCompositionStrategy(CompositionStrategy.Defaults.standard as CompositionStrategy)
        val content: (UiComposer, Int) -> Unit = content@{ composer, changed ->
            if ((changed and 0xb) == 2 && composer.isSkipping()) {
                composer.skipToGroupEnd()
                return@content
            }
            val tracer = ComposerTracing.tracer
            if (tracer != null && tracer.isTraceInProgress()) {
                Intrinsics.checkNotNullParameter(
                    "com.prirero.android.offline.OfflineDialog.onCreateView.<anonymous>.<anonymous> (OfflineDialog.kt:58)", "")
            }
            val fragment = this@OfflineDialog
            composer.startGroup(1157296644)
            val fragmentChanged = composer.changed(fragment)
            var windowEffect = composer.rememberedValue()
            if (fragmentChanged || windowEffect === UiComposer.Markers.empty()) {
                val effect: suspend CoroutineScope.() -> Unit = {
                    fragment.dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
                }
                windowEffect = effect
                composer.updateRememberedValue(windowEffect)
            }
            composer.endGroup()
            EffectLauncher.launch(Unit, windowEffect as suspend CoroutineScope.() -> Unit, composer, 64)

            composer.startGroup(-492369756)
            var rememberedState = composer.rememberedValue()
            if (rememberedState === UiComposer.Markers.empty()) {
                rememberedState = ComposeFactories.mutableState(false, null)
                composer.updateRememberedValue(rememberedState)
            }
            composer.endGroup()
            val actionState = rememberedState as ValueProvider
            val actionActive = (actionState as StateValue).getValue() as Boolean
            composer.startGroup(1157296644)
            val stateChanged = composer.changed(actionState)
            var stateEffect = composer.rememberedValue()
            if (stateChanged || stateEffect === UiComposer.Markers.empty()) {
                val effect: suspend CoroutineScope.() -> Unit = {
                    if ((actionState as StateValue).getValue() as Boolean) {
                        actionState.setValue(false)
                    }
                }
                stateEffect = effect
                composer.updateRememberedValue(stateEffect)
            }
            composer.endGroup()
            EffectLauncher.launch(actionActive, stateEffect as suspend CoroutineScope.() -> Unit, composer, 64)

            val translator = composer.consume(Locals.translator() as LocalValueKey) as Translator
            val themeHelper = ThemeHelper.Provider.getInstance()
            val primaryColor = ColorValue.fromBits((themeHelper.parseColor(themeHelper.getTheme()
                .getDefault().path("navigation_bar").path("background_color").asText(), -1).toLong() shl 32).toULong())
            val textColor = ColorValue.fromBits((ThemeHelper.Provider.getInstance()
                .getPrimaryTextColor().toLong() shl 32).toULong())
            val isDark = (composer.consume(Locals.contrastMode() as LocalValueKey) as ContrastModeHelper).appearance ==
                ContrastModeHelper.Appearance.Dark
            val baseModifier = DefaultTextStyle.EMPTY as DefaultTextStyle
            val background = if (isDark) {
                ColorValue.fromBits(((4282928465L and 0xffffffffL) shl 32).toULong())
            } else {
                ColorValue.white()
            }
            val columnModifier = TransitionAnimator.padAll(
                EnterExitTransition.background(baseModifier, background, PressGestureModifier.shape()),
                DpConverter.dp(16.0f))

            // Column holding the header row, the message and both buttons
            composer.startGroup(-483455358)
            val columnPolicy: PlatformThemeState = ColumnPolicies.measurePolicy(TransitionRunner.top(),
                TextStyleProvider.Defaults.horizontalStart(), composer, 0)
            composer.startGroup(-1323940314)
            val columnDensity = composer.consume(LayoutDirectionProvider.density() as LocalValueKey) as ScreenDensity
            val columnDirection = composer.consume(LayoutDirectionProvider.layoutDirection() as LocalValueKey) as LayoutDirection
            val columnViewConfiguration =
                composer.consume(LayoutDirectionProvider.viewConfiguration() as LocalValueKey) as DecorationBoxState
            val columnFactory = ProgressIndicatorSpec.Setters.factory()
            val columnContent = ThemeContentBuilder.materializer(columnModifier)
            if (composer.getApplier() !is ApplierNode) {
                throw IllegalStateException("Invalid applier")
            }
            composer.startReusableNode()
            if (composer.isInserting()) {
                composer.createNode(columnFactory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            FirstLayoutWaiter.update(composer, columnPolicy, ProgressIndicatorSpec.Setters.setMeasurePolicy())
            FirstLayoutWaiter.update(composer, columnDensity, ProgressIndicatorSpec.Setters.setDensity())
            FirstLayoutWaiter.update(composer, columnDirection, ProgressIndicatorSpec.Setters.setLayoutDirection())
            FirstLayoutWaiter.update(composer, columnViewConfiguration, ProgressIndicatorSpec.Setters.setViewConfiguration())
            composer.enableReusing()
            columnContent.invoke(MinSizeInspector<ProgressIndicatorSpec>(composer), composer, 0)
            composer.startGroup(2058660585)
            composer.startGroup(-1163856341)

            // Header row with the offline icon and the title
            val rowAlignment = TextStyleProvider.Defaults.centerVertically()
            val rowModifier = TransitionAnimator.padSides(DefaultTextStyle.EMPTY as DefaultTextStyle,
                0.0f, 0.0f, 0.0f, DpConverter.dp(12.0f), 7)
            composer.startGroup(693286680)
            val rowPolicy: PlatformThemeState = DpVectorConverter.measurePolicy(TransitionRunner.start(), rowAlignment,
                composer, 48)
            composer.startGroup(-1323940314)
            val rowDensity = composer.consume(LayoutDirectionProvider.density() as LocalValueKey) as ScreenDensity
            val rowDirection = composer.consume(LayoutDirectionProvider.layoutDirection() as LocalValueKey) as LayoutDirection
            val rowViewConfiguration =
                composer.consume(LayoutDirectionProvider.viewConfiguration() as LocalValueKey) as DecorationBoxState
            val rowFactory = ProgressIndicatorSpec.Setters.factory()
            val rowContent = ThemeContentBuilder.materializer(rowModifier)
            if (composer.getApplier() !is ApplierNode) {
                throw IllegalStateException("Invalid applier")
            }
            composer.startReusableNode()
            if (composer.isInserting()) {
                composer.createNode(rowFactory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            FirstLayoutWaiter.update(composer, rowPolicy, ProgressIndicatorSpec.Setters.setMeasurePolicy())
            FirstLayoutWaiter.update(composer, rowDensity, ProgressIndicatorSpec.Setters.setDensity())
            FirstLayoutWaiter.update(composer, rowDirection, ProgressIndicatorSpec.Setters.setLayoutDirection())
            FirstLayoutWaiter.update(composer, rowViewConfiguration, ProgressIndicatorSpec.Setters.setViewConfiguration())
            composer.enableReusing()
            rowContent.invoke(MinSizeInspector<ProgressIndicatorSpec>(composer), composer, 0)
            composer.startGroup(2058660585)
            composer.startGroup(-678309503)
            val offlineIcon = ComposeFactories.painterResource(com.prirero.reraa17.R.drawable.ic_offline, composer)
            val iconTint = if (isDark) {
                ColorValue.fromBits(((4293191403L and 0xffffffffL) shl 32).toULong())
            } else {
                ColorValue.fromBits(((4290691009L and 0xffffffffL) shl 32).toULong())
            }
            ScrollAnimator.icon(offlineIcon, null,
                IntOffsetVectorConverter.size(TransitionAnimator.padSides(DefaultTextStyle.EMPTY as DefaultTextStyle,
                    0.0f, 0.0f, DpConverter.dp(12.0f), 0.0f, 11), DpConverter.dp(36.0f)),
                iconTint, composer, 440, 0)
            val title = translator.translate("offline.notification.title")
            val titleSize = TextSize.fromBits((java.lang.Float.floatToIntBits(17.0f).toLong() and 0xffffffffL) or 0x100000000L)
            val titleColor = if (isDark) {
                ColorValue.fromBits(((4293191403L and 0xffffffffL) shl 32).toULong())
            } else {
                ColorValue.fromBits(((4279835162L and 0xffffffffL) shl 32).toULong())
            }
            TextComposable.text(title, null, titleColor, titleSize, null, EffectJobHolder.bold(), null, 0L, null, null,
                0L, 0, false, 0, null, null, composer, 199680, 0, 65490)
            composer.endGroup()
            composer.endGroup()
            composer.endNode()
            composer.endGroup()
            composer.endGroup()

            val message = translator.translate("offline.notification.message")
            val messageSize = TextSize.fromBits((java.lang.Float.floatToIntBits(14.0f).toLong() and 0xffffffffL) or 0x100000000L)
            val messageColor = if (isDark) {
                ColorValue.fromBits(((4289835960L and 0xffffffffL) shl 32).toULong())
            } else {
                ColorValue.fromBits(((4283124814L and 0xffffffffL) shl 32).toULong())
            }
            TextComposable.text(message,
                TransitionAnimator.padSides(DefaultTextStyle.EMPTY as DefaultTextStyle, 0.0f, 0.0f, 0.0f,
                    DpConverter.dp(12.0f), 7),
                messageColor, messageSize, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer,
                3120, 0, 65520)

            // Filled button toggling the remembered flag
            val actionColors = ButtonStyles.colors(primaryColor, textColor, ColorValue.transparent(), textColor, composer,
                33152, 0)
            val actionModifier = IntOffsetVectorConverter.fillMaxWidth(DefaultTextStyle.EMPTY as DefaultTextStyle)
            composer.startGroup(1157296644)
            val actionStateChanged = composer.changed(actionState)
            var onAction = composer.rememberedValue()
            if (actionStateChanged || onAction === UiComposer.Markers.empty()) {
                val toggle: () -> Unit = {
                    actionState.setValue(!((actionState as StateValue).getValue() as Boolean))
                }
                onAction = toggle
                composer.updateRememberedValue(onAction)
            }
            composer.endGroup()
            val actionContent: (Any?, UiComposer, Int) -> Unit = actionLabel@{ _, labelComposer, labelChanged ->
                if ((labelChanged and 81) == 16 && labelComposer.isSkipping()) {
                    labelComposer.skipToGroupEnd()
                    return@actionLabel
                }
                val active = (actionState as StateValue).getValue() as Boolean
                TextComposable.text(
                    translator.translate(if (active) "offline.notification.retrying" else "offline.notification.retry"),
                    null, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, labelComposer,
                    0, 0, 65530)
            }
            Buttons.button(onAction as () -> Unit, actionModifier, false, null, null, null, null, actionColors, null,
                ComposeFactories.composableLambda(composer, 1998311015, actionContent) as (Any?, UiComposer, Int) -> Unit,
                composer, 805306416, 380)

            // Outlined button closing the dialog
            val borderWidth = DpConverter.dp(1.0f)
            val border = Border(borderWidth, SolidFill(primaryColor, 0.toByte()) as Fill, 0.toByte())
            val closeColors = ButtonStyles.colors(ColorValue.transparent(), primaryColor, ColorValue.transparent(),
                primaryColor, composer, 33158, 0)
            val closeModifier = IntOffsetVectorConverter.fillMaxWidth(DefaultTextStyle.EMPTY as DefaultTextStyle)
            composer.startGroup(1157296644)
            val closeFragmentChanged = composer.changed(fragment)
            var onClose = composer.rememberedValue()
            if (closeFragmentChanged || onClose === UiComposer.Markers.empty()) {
                val close: () -> Unit = {
                    fragment.dismiss()
                }
                onClose = close
                composer.updateRememberedValue(onClose)
            }
            composer.endGroup()
            val closeAction = onClose as () -> Unit
            val closeLabel: (Any?, UiComposer, Int) -> Unit = closeText@{ _, labelComposer, labelChanged ->
                if ((labelChanged and 81) == 16 && labelComposer.isSkipping()) {
                    labelComposer.skipToGroupEnd()
                    return@closeText
                }
                TextComposable.text(translator.translate("offline.notification.close"), null, primaryColor, 0L, null,
                    null, null, 0L, null, null, 0L, 0, false, 0, null, null, labelComposer, 0, 0, 65530)
            }
            val closeContent = ComposeFactories.composableLambda(composer, -2079305751, closeLabel) as
                (Any?, UiComposer, Int) -> Unit
            composer.startGroup(-1776134358)
            composer.startGroup(-492369756)
            var rememberedTracker = composer.rememberedValue()
            if (rememberedTracker === UiComposer.Markers.empty()) {
                rememberedTracker = DefaultTracker() as Interactions.Tracker
                composer.updateRememberedValue(rememberedTracker)
            }
            composer.endGroup()
            val tracker = rememberedTracker as Interactions.Tracker
            val closeShape = ThemeValues.shapes(composer, 6).small as ShapeStyle
            val closePadding = ButtonStyles.contentPadding()
            val closeTracer = ComposerTracing.tracer
            if (closeTracer != null && closeTracer.isTraceInProgress()) {
                Intrinsics.checkNotNullParameter("androidx.compose.material.OutlinedButton (Button.kt:164)", "")
            }
            Buttons.button(closeAction, closeModifier, true, tracker, null, closeShape, border, closeColors, closePadding,
                closeContent, composer, 805306416, 0)
            composer.endGroup()
            composer.endGroup()
            composer.endGroup()
            composer.endNode()
            composer.endGroup()
            composer.endGroup()
        }
        val composableContent = SaverLambda(-1441507327, true)
        composableContent.update(content)
        composeView.setContent(composableContent as SaverFunction as (UiComposer, Int) -> Unit)
        return composeView
    }

    companion object {
        private var keySchedule: IntArray? = null

        @JvmField
        val methodNameBytes: ByteArray = byteArrayOf()

        @JvmField
        val methodNameSeed: Int = 171

        @JvmField
        val fieldNameBytes: ByteArray = byteArrayOf()

        @JvmField
        val fieldNameSeed: Int = 47

        private var classNameBytes: ByteArray = byteArrayOf()

        @JvmField
        val classNameSeed: Int = 155

        init {
            initKeySchedule()
        }

        fun newInstance(): OfflineDialog = OfflineDialog()

        // Block cipher decoding of packed string data with the shared key schedule
        private fun decodeString(length: Int, data: IntArray, out: Array<Any?>) {
            val state = CipherState()
            val block = CharArray(4)
            val chars = CharArray(data.size shl 1)
            var keys = keySchedule
            if (keys != null) {
                val size = keys.size
                val unmasked = IntArray(size)
                for (i in 0 until size) {
                    unmasked[i] = (keys[i].toLong() xor 0x37b0d591347c54c2L).toInt()
                }
                keys = unmasked
            }
            val working = keys!!.clone()
            state.index = 0
            while (state.index < data.size) {
                block[0] = (data[state.index] shr 16).toChar()
                block[1] = data[state.index].toChar()
                block[2] = (data[state.index + 1] shr 16).toChar()
                block[3] = data[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                CipherState.rotateKeys(working)
                for (i in 0 until 16) {
                    state.left = state.left xor working[i]
                    state.right = CipherState.mix(state.left) xor state.right
                    val swap = state.left
                    state.left = state.right
                    state.right = swap
                }
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor working[16]
                state.left = state.left xor working[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                CipherState.rotateKeys(working)
                chars[state.index shl 1] = block[0]
                chars[(state.index shl 1) + 1] = block[1]
                chars[(state.index shl 1) + 2] = block[2]
                chars[(state.index shl 1) + 3] = block[3]
                state.index += 2
            }
            out[0] = String(chars, 0, length)
        }

        private fun decodeFieldName(sizeSeed: Int, startSeed: Byte, offsetSeed: Int): String {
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
                    return asciiString(out)
                }
                delta = source[index].toInt()
            }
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
            var value = 114 - startSeed * 15
            var index = offsetSeed * 3 + 4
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
            while (true) {
                position++
                bytes[position] = value.toByte()
                if (position == last) {
                    out[0] = asciiString(bytes)
                    return
                }
                index++
                value = value - source!![index] - 4
            }
        }

        // Each byte becomes the char with the same low eight bits
        private fun asciiString(bytes: ByteArray): String = String(bytes, Charsets.ISO_8859_1)

        @JvmStatic
        internal fun initKeySchedule() {
            keySchedule = intArrayOf()
        }
    }
}
