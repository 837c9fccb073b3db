/*
 * A JSON-mapped model whose fields are bound through Jackson @JsonProperty keys, with data-class
 * members (componentN, copy, equals, hashCode, toString) written out by hand. Reading the
 * activationPlus property, or ActivationPlus.paxField, first runs an integrity check. That check
 * keeps its state array and last-run time in static fields of classes returned by
 * ClassResolver.resolve. It reruns only when the stored time is -1 or older than a fixed window,
 * and otherwise reuses the stored state. It then compares two ints from that state and constructs
 * a MismatchReport when they differ. Equality, hashing, copy, toString and destructuring read the
 * backing fields directly, so they never run the check.
 */
package com.prirero.android.domain.data.model.node

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

import o.ClassResolver
import o.MismatchReport

/**
 * activationPlus is a plain constructor parameter, not a property: it only seeds
 * activationPlusValue, so the public property can wrap the stored value in a checking getter.
 */
class NodeInfo(
        @JsonProperty("eid") var eventId: String = "",
        @JsonProperty("nodes") var nodesSent: List<NodeUrl> = listOf(),
        @JsonProperty("code") var activationCode: String = "",
        var isBlockersAgreed: Boolean = false,
        activationPlus: ActivationPlus = ActivationPlus(),
        var status: String = "",
        @JsonProperty("app_manifest") var appManifest: Map<String, Any> = emptyMap(),
        @JsonProperty("revoke_app_access") var isRevokeAppAccess: Boolean = false
) {

    /**
     * Backing store read by componentN, copy, equals, hashCode and toString, all of which bypass
     * the check in the activationPlus getter.
     */
    private var activationPlusValue: ActivationPlus = activationPlus

    val nodeUrl: String?
        @JsonIgnore
        get() {
            // Only the first entry of nodesSent is used; the result is null when the list is empty
            // or that entry's url is null.
            var nodeUrlValue: String? = nodesSent.firstOrNull()?.url
            // Strips at most one trailing slash: "host/api/" becomes "host/api", and "host//"
            // becomes "host/".
            if (nodeUrlValue?.endsWith("/") == true) {
                nodeUrlValue = nodeUrlValue.substring(0, nodeUrlValue.length - 1)
            }
            return nodeUrlValue
        }

    /**
     * The getter runs the check on every read, while the setter writes the backing field with no
     * check at all.
     */
    var activationPlus: ActivationPlus
        get() {
            // Runtime integrity check; a failed check crashes on purpose.
            val refreshCheck: Boolean = try {
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val lastCheckTime = (ClassResolver.resolve(
                        (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 67,
                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                        2 - TextUtils.indexOf("", '0', 0)) as Class<*>).getField("write").getLong(null)
                // Rerun when the stored time is -1 or more than 1941 ms old. For example, stored
                // 10000 and now 12000 gives 11941 < 12000, so the check reruns; with now 11000 the
                // cached state is reused.
                lastCheckTime == -1L || lastCheckTime + 1941L < Class.forName("android.os.SystemClock")
                        .getDeclaredMethod("elapsedRealtime").invoke(null) as Long
            } catch (e: Exception) {
                // Any reflection failure here becomes a bare RuntimeException with no cause
                // attached.
                throw RuntimeException()
            }
            val checkState: Array<Any?>
            if (!refreshCheck) {
                // Inside the window, the state array cached in the static IconCompatParcelizer
                // field is reused; slots 0 and 1 each hold a one-element IntArray that is compared
                // below.
                checkState = (ClassResolver.resolve(68 - View.MeasureSpec.getMode(0),
                        View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                        TextUtils.getOffsetAfter("", 0) + 3) as Class<*>)
                        .getField("IconCompatParcelizer").get(null) as Array<Any?>
            } else {
                // Fresh path: a class is created through its no-arg constructor and passed to the
                // static method AudioAttributesCompatParcelizer, whose int result becomes the
                // expected value.
                val checker: Any = try {
                    (ClassResolver.resolve(TextUtils.getOffsetBefore("", 0) + 148,
                            View.MeasureSpec.getSize(0).toChar(),
                            TextUtils.indexOf("", '0', 0) + 20) as Class<*>)
                            .getDeclaredConstructor().newInstance()
                } catch (e: Throwable) {
                    // Rethrows the underlying cause, for example the target of an
                    // InvocationTargetException, so callers see the original throwable.
                    throw e.cause ?: e
                }
                val checkResult: Int = try {
                    (ClassResolver.resolve(68 - TextUtils.indexOf("", "", 0),
                            KeyEvent.normalizeMetaState(0).toChar(),
                            3 - TextUtils.indexOf("", "", 0)) as Class<*>)
                            .getMethod("AudioAttributesCompatParcelizer",
                                    ClassResolver.resolve(70 - android.os.Process.getGidForName(""),
                                            (View.MeasureSpec.getSize(0) + 1383).toChar(),
                                            TextUtils.indexOf("", '0', 0, 0) + 36) as Class<*>)
                            .invoke(null, checker) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Builds a new state with actual fixed at 0 and expected set to the computed
                // result, so the comparison below passes only when that method returned 0.
                checkState = arrayOf<Any?>(IntArray(1), IntArray(1))
                (checkState[0] as IntArray)[0] = 0
                (checkState[1] as IntArray)[0] = checkResult
                // The new state is stored in the static IconCompatParcelizer field, where the
                // reuse branch above reads it on later calls within the window.
                val classIndex = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 68
                val classKey = (-1 - TextUtils.lastIndexOf("", '0')).toChar()
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                (ClassResolver.resolve(classIndex, classKey,
                        (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 2) as Class<*>)
                        .getField("IconCompatParcelizer").set(null, checkState)
                // Records the time of this run in the static write field, which starts the next
                // 1941 ms window; it is written after the state, so a reuse never sees a fresh
                // time paired with stale state from this call.
                val now: Long = try {
                    Class.forName("android.os.SystemClock").getDeclaredMethod("elapsedRealtime").invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                (ClassResolver.resolve(Color.blue(0) + 68,
                        (ExpandableListView.getPackedPositionChild(0L) + 1).toChar(),
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 3) as Class<*>).getField("write").set(null, now)
            }
            // Expected comes from slot 1 and actual from slot 0, whether the state was cached or
            // just built.
            val expected = (checkState[1] as IntArray)[0]
            val actual = (checkState[0] as IntArray)[0]
            if (actual != expected) {
                // Constructs a MismatchReport carrying both values and the label "activation_plus"
                // before the deliberate crash below.
                MismatchReport(actual, expected, "activation_plus")
                val crashValues = IntArray(actual)
                val lastIndex = actual - 1
                crashValues[lastIndex] = 1
                Toast.makeText(null, crashValues[actual * lastIndex % 2 - 1], 1).show()
            }
            // Reached when the two values match; returns the stored value unchanged.
            return activationPlusValue
        }
        set(value) {
            activationPlusValue = value
        }

    operator fun component1(): String = eventId

    operator fun component2(): List<NodeUrl> = nodesSent

    operator fun component3(): String = activationCode

    operator fun component4(): Boolean = isBlockersAgreed

    /**
     * Destructuring reads the backing field, so component5 never runs the check.
     */
    operator fun component5(): ActivationPlus = activationPlusValue

    operator fun component6(): String = status

    operator fun component7(): Map<String, Any> = appManifest

    operator fun component8(): Boolean = isRevokeAppAccess

    /**
     * The default for activationPlus is the backing field rather than the getter, so copying never
     * runs the check.
     */
    fun copy(
            @JsonProperty("eid") eventId: String = this.eventId,
            @JsonProperty("nodes") nodesSent: List<NodeUrl> = this.nodesSent,
            @JsonProperty("code") activationCode: String = this.activationCode,
            isBlockersAgreed: Boolean = this.isBlockersAgreed,
            activationPlus: ActivationPlus = this.activationPlusValue,
            status: String = this.status,
            @JsonProperty("app_manifest") appManifest: Map<String, Any> = this.appManifest,
            @JsonProperty("revoke_app_access") isRevokeAppAccess: Boolean = this.isRevokeAppAccess
    ): NodeInfo = NodeInfo(eventId, nodesSent, activationCode, isBlockersAgreed, activationPlus, status, appManifest,
            isRevokeAppAccess)

    /**
     * Compares all eight values in constructor order, using the backing field for activationPlus;
     * it must stay consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NodeInfo) {
            return false
        }
        if (eventId != other.eventId) {
            return false
        }
        if (nodesSent != other.nodesSent) {
            return false
        }
        if (activationCode != other.activationCode) {
            return false
        }
        if (isBlockersAgreed != other.isBlockersAgreed) {
            return false
        }
        if (activationPlusValue != other.activationPlusValue) {
            return false
        }
        if (status != other.status) {
            return false
        }
        if (appManifest != other.appManifest) {
            return false
        }
        return isRevokeAppAccess == other.isRevokeAppAccess
    }

    /**
     * Folds the fields with multiplier 31, mapping each Boolean to 1 or 0; Int overflow wraps
     * silently, which is harmless for hashing.
     */
    override fun hashCode(): Int {
        var result = eventId.hashCode()
        result = result * 31 + nodesSent.hashCode()
        result = result * 31 + activationCode.hashCode()
        result = result * 31 + (if (isBlockersAgreed) 1 else 0)
        result = result * 31 + activationPlusValue.hashCode()
        result = result * 31 + status.hashCode()
        result = result * 31 + appManifest.hashCode()
        return result * 31 + (if (isRevokeAppAccess) 1 else 0)
    }

    override fun toString(): String {
        // Prints the backing field, so logging an instance never runs the check.
        return "NodeInfo(eventId=" + eventId + ", nodesSent=" + nodesSent + ", activationCode=" + activationCode +
                ", isBlockersAgreed=" + isBlockersAgreed + ", activationPlus=" + activationPlusValue + ", status=" + status +
                ", appManifest=" + appManifest + ", isRevokeAppAccess=" + isRevokeAppAccess + ")"
    }

    /**
     * Follows the same pattern as the outer class: the paxField argument is stored in
     * paxFieldValue, and the public paxField getter checks before returning it.
     */
    class ActivationPlus(
            paxField: String = "",
            val paxValue: String = ""
    ) {
        private val paxFieldValue: String = paxField

        val paxField: String
            get() {
                // Runtime integrity check; a failed check crashes on purpose.
                val refreshCheck: Boolean = try {
                    val lastCheckTime = (ClassResolver.resolve(Color.blue(0) + 106,
                            (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                            23 - TextUtils.lastIndexOf("", '0', 0, 0)) as Class<*>).getField("write").getLong(null)
                    // Same staleness rule with a 1914 ms window, kept in another class's write
                    // field.
                    lastCheckTime == -1L || lastCheckTime + 1914L < Class.forName("android.os.SystemClock")
                            .getDeclaredMethod("elapsedRealtime").invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val checkState: Array<Any?>
                if (!refreshCheck) {
                    // Inside the window, the state array cached in the static read field is
                    // reused.
                    val classIndex = ImageFormat.getBitsPerPixel(0) + 107
                    val classKey = (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                    val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                    checkState = (ClassResolver.resolve(classIndex, classKey,
                            (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) + 23) as Class<*>)
                            .getField("read").get(null) as Array<Any?>
                } else {
                    // The application Context is fetched reflectively from
                    // ActivityThread.currentApplication and then narrowed to its
                    // applicationContext.
                    var context = Class.forName("android.app.ActivityThread")
                            .getMethod("currentApplication").invoke(null) as Context?
                    if (context != null) {
                        context = context.applicationContext
                    }
                    // With no Context, the value is returned unchecked and no time is recorded, so
                    // the next read tries again.
                    if (context == null) {
                        return paxFieldValue
                    }
                    // The identity hash of this instance is passed along, so the computed state
                    // can differ per ActivationPlus object.
                    val identityHashCode = System.identityHashCode(this)
                    checkState = try {
                        // Arguments must follow the (Context, Int) order given to getMethod below;
                        // they are filled index 1 first, but their positions are what matter.
                        val args = arrayOfNulls<Any>(2)
                        args[1] = identityHashCode
                        args[0] = context
                        val classIndex = -16777110 - Color.rgb(0, 0, 0)
                        val classKey = TextUtils.getCapsMode("", 0, 0).toChar()
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        (ClassResolver.resolve(classIndex, classKey,
                                (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 24) as Class<*>)
                                .getMethod("RemoteActionCompatParcelizer", Context::class.java, Int::class.javaPrimitiveType)
                                .invoke(null, *args) as Array<Any?>
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    (ClassResolver.resolve(106 - TextUtils.getOffsetAfter("", 0),
                            (-1 - MotionEvent.axisFromString("")).toChar(),
                            MotionEvent.axisFromString("") + 25) as Class<*>).getField("read").set(null, checkState)
                    // Records the time of this run, which starts the next 1914 ms window.
                    val now: Long = try {
                        Class.forName("android.os.SystemClock").getDeclaredMethod("elapsedRealtime").invoke(null) as Long
                    } catch (e: Exception) {
                        throw RuntimeException()
                    }
                    val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    (ClassResolver.resolve(
                            105 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1),
                            (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                            24 - (ViewConfiguration.getScrollBarSize() shr 8)) as Class<*>).getField("write").set(null, now)
                }
                // Same comparison as in NodeInfo.activationPlus: slot 1 is expected and slot 0 is
                // actual.
                val expected = (checkState[1] as IntArray)[0]
                val actual = (checkState[0] as IntArray)[0]
                if (actual != expected) {
                    // Constructs a MismatchReport labelled "pax_field" with both values before the
                    // deliberate crash below.
                    MismatchReport(actual, expected, "pax_field")
                    Toast.makeText(null, actual + (null as Int?)!!, 1).show()
                }
                return paxFieldValue
            }

        /**
         * Destructuring reads the backing field, so component1 never runs the check.
         */
        operator fun component1(): String = paxFieldValue

        operator fun component2(): String = paxValue

        /**
         * Defaults come from the backing fields, so copying never runs the check.
         */
        fun copy(paxField: String = this.paxFieldValue, paxValue: String = this.paxValue): ActivationPlus =
                ActivationPlus(paxField, paxValue)

        /**
         * Two instances are equal when both strings match; the comparison reads paxFieldValue
         * directly, matching hashCode.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is ActivationPlus) {
                return false
            }
            if (paxFieldValue != other.paxFieldValue) {
                return false
            }
            if (paxValue != other.paxValue) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return paxFieldValue.hashCode() * 31 + paxValue.hashCode()
        }

        override fun toString(): String {
            return "ActivationPlus(paxField=" + paxFieldValue + ", paxValue=" + paxValue + ")"
        }
    }

    /**
     * Holds a single url bound from the "instanceurl" key, null by default; its generated equals
     * feeds the list comparison in NodeInfo.equals.
     */
    data class NodeUrl(
            @JsonProperty("instanceurl") var url: String? = null
    )

    /**
     * Both fields are nullable with null defaults, so an instance built with no arguments is
     * valid.
     */
    data class ServiceErrorInfo(
            val errorText: String? = null,
            val errorCode: Int? = null
    )
}
