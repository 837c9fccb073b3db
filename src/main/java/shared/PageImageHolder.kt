/*
 * Holds the inputs for placing one image on a page and closes its Image, and nests a set of
 * independent helpers that share nothing but the enclosing class. Spring is a closed-form damped
 * spring: it caches frequency constants on the first update and writes each result into one reused
 * state object. ColorAppearance converts colors to and from hue, chroma and lightness under an
 * AppearanceConditions, and derives the other appearance fields with the same formulas whichever
 * factory builds it. BufferTable reads tables, vtables and length-prefixed vectors from a
 * ByteBuffer, and needs reset with a non-null buffer before any read. The rest are small adapters:
 * a one-shot pre-draw listener, a thread factory, a Handler-backed executor, a tag stamper,
 * attribute tables and value holders.
 */
package shared

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.RectF
import android.media.Image
import android.net.Uri
import android.os.Handler
import android.os.LocaleList
import android.util.Base64
import android.view.View
import android.view.ViewTreeObserver
import com.pspdfkit.document.processor.PagePosition
import com.pspdfkit.document.processor.PageZOrder
import com.pspdfkit.internal.v
import java.nio.ByteBuffer
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.ThreadFactory

/**
 * Callers assign the public fields directly; the class adds no checks. insets() exposes the
 * private decorInsets, and close() releases the Image.
 */
class PageImageHolder : InsetsSource {
    override fun insets(): DecorInsets? {
        return decorInsets
    }

    @JvmField
    var context: Context? = null

    @JvmField
    var image: Image? = null

    @JvmField
    var position: PagePosition? = null

    @JvmField
    var positionRect: RectF? = null

    @JvmField
    var zOrder: PageZOrder? = null
    private var decorInsets: DecorInsets? = null

    @JvmField
    var fileUri: Uri? = null

    @JvmField
    var bitmap: Bitmap? = null

    /**
     * Requires image to be set, because the !! throws NullPointerException when it is null. Only
     * the Image is closed here; bitmap and fileUri are left as they are.
     */
    override fun close() {
        image!!.close()
    }

    /**
     * The fileUri and bitmap segments are added only when those fields are non-null. Position,
     * positionRect and zOrder are written every time, even when null. The quality entry is the
     * constant 0, not a field.
     */
    override fun toString(): String {
        val builder = v.a("PageImage{")
        builder.append(if (fileUri != null) v.a(", fileUri=").append(fileUri).toString() else "")
        builder.append(if (bitmap != null) v.a(", bitmap=").append(bitmap).toString() else "")
        builder.append(", position=").append(position)
        builder.append(", positionRect=").append(positionRect)
        builder.append(", quality=").append(0)
        builder.append(", zOrder=").append(zOrder)
        builder.append('}')
        return builder.toString()
    }

    /**
     * Closed-form damped spring that computes position and velocity after a given time.
     */
    class Spring {
        /**
         * Together with valueThreshold, this field is public and is not read by any code in this
         * class.
         */
        @JvmField
        var velocityThreshold = 0.0

        @JvmField
        var valueThreshold: Double = 0.0

        /**
         * Selects the solution branch in updateValues: above 1 is overdamped, exactly 1.0 is
         * critically damped, and anything else takes the underdamped branch. Changing it after the
         * first update does not recompute the cached constants unless initialized is also cleared.
         */
        @JvmField
        var dampingRatio = 0.5

        /**
         * Becomes true once updateValues has computed gammaPlus, gammaMinus or dampedFrequency.
         * Only setStiffness clears it.
         */
        @JvmField
        var initialized = false

        /**
         * Double.MAX_VALUE means the target is not set yet, and updateValues throws while it holds
         * that value and initialized is false.
         */
        @JvmField
        var finalPosition = Double.MAX_VALUE
        private var gammaPlus = 0.0
        private var gammaMinus = 0.0
        private var dampedFrequency = 0.0
        /**
         * The frequency is the square root of the stiffness alone, so the mass is taken as 1. The
         * default equals stiffness 1500, which gives about 38.73.
         */
        private var naturalFrequency = Math.sqrt(1500.0)
        /**
         * One instance is returned by every updateValues call, so each call overwrites the
         * previous result.
         */
        private val massState = MotionAnimation.State()

        constructor(finalPosition: Float) {
            this.finalPosition = finalPosition.toDouble()
        }

        /**
         * Leaves finalPosition at its sentinel, so it has to be assigned before the first
         * updateValues call.
         */
        constructor()

        /**
         * Sets the stiffness constant for this spring simulation.
         */
        fun setStiffness(stiffness: Float): Spring {
            // Rejects zero and negative values before any state changes. Otherwise, for example,
            // stiffness 400 gives a natural frequency of 20, initialized is cleared so the next
            // update recomputes the damping constants, and this spring is returned for chaining.
            if (stiffness <= 0.0f) {
                throw IllegalArgumentException("Spring stiffness constant must be positive.")
            }
            naturalFrequency = Math.sqrt(stiffness.toDouble())
            initialized = false
            return this
        }

        /**
         * Updates the spring position and velocity.
         *
         * @param lastDisplayedPosition the position that was most recently passed to the animation.
         * @param lastDisplayedVelocity the velocity that was most recently passed to the animation.
         * @param timeElapsed           the time elapsed in milliseconds.
         * @return the updated spring state.
         */
        fun updateValues(
            lastDisplayedPosition: Double, lastDisplayedVelocity: Double,
            timeElapsed: Long
        ): MotionAnimation.State {
            // The finalPosition check and the constant setup run only on the first update after
            // construction or after setStiffness. A dampingRatio of exactly 1 computes nothing
            // here, because the critical branch needs only naturalFrequency.
            if (!initialized) {
                if (finalPosition == Double.MAX_VALUE) {
                    throw IllegalStateException(
                        "Error: Final position of the spring must be set before the animation starts"
                    )
                }

                // Calculate the internal double-precision constants only once when the animation first starts,
                // and again after the stiffness has changed.
                if (dampingRatio > 1) {
                    // Overdamped
                    gammaPlus = -dampingRatio * naturalFrequency +
                            naturalFrequency * Math.sqrt(
                        dampingRatio * dampingRatio - 1.0
                    )
                    // Both roots are real and negative when dampingRatio is above 1. For example,
                    // ratio 2 and frequency 10 give about -2.68 and -37.32.
                    gammaMinus = -dampingRatio * naturalFrequency -
                            naturalFrequency * Math.sqrt(
                        dampingRatio * dampingRatio - 1.0
                    )
                } else if (dampingRatio >= 0 && dampingRatio < 1) {
                    // Underdamped
                    dampedFrequency =
                        naturalFrequency * Math.sqrt(1 - dampingRatio * dampingRatio)
                }
                // With the default ratio 0.5 and frequency about 38.73, the damped frequency
                // cached just above is about 33.54.
                initialized = true
            }
            // The input is in milliseconds and the formulas use seconds, so a 16 ms frame becomes
            // 0.016.
            val deltaT = timeElapsed.toDouble() / 1000
            // The solutions describe motion around zero, so positions are shifted by finalPosition
            // here and shifted back when the state is written.
            val displacementFromEquilibrium = lastDisplayedPosition - finalPosition
            val currentPosition: Double
            val currentVelocity: Double
            // The same three-way split as during setup picks which cached constants are used. A
            // ratio that changed since setup still uses the old constants.
            if (dampingRatio > 1) {
                // Overdamped
                val C2 = (
                        displacementFromEquilibrium * gammaMinus -
                                lastDisplayedVelocity
                        ) / (
                        gammaMinus - gammaPlus
                        )
                // The constants must sum to the displacement, so that at deltaT 0 the position
                // equals the displacement.
                val C1 = displacementFromEquilibrium - C2
                // Overdamped motion is the sum of two decaying exponentials, one per root. The
                // faster one, gammaMinus, fades first.
                currentPosition = C1 * Math.pow(
                    java.lang.Math.E,
                    gammaMinus * deltaT
                ) +
                        C2 * Math.pow(
                    java.lang.Math.E,
                    gammaPlus * deltaT
                )
                // This is the time derivative of the position expression: each term is multiplied
                // by its own root.
                currentVelocity = C1 * gammaMinus *
                        Math.pow(
                            java.lang.Math.E,
                            gammaMinus * deltaT
                        ) +
                        C2 * gammaPlus *
                        Math.pow(
                            java.lang.Math.E,
                            gammaPlus * deltaT
                        )
            } else if (dampingRatio == 1.0) {
                // Critically damped
                val C1 = displacementFromEquilibrium
                // This choice makes the velocity at deltaT 0 equal -naturalFrequency*C1 + C2,
                // which equals the incoming velocity.
                val C2 = lastDisplayedVelocity + naturalFrequency * C1
                // Position is (C1 + C2*t)*e^(-w*t), so it can overshoot at most once and never
                // oscillates.
                currentPosition = (C1 + C2 * deltaT) *
                        Math.pow(
                            java.lang.Math.E,
                            -naturalFrequency * deltaT
                        )
                // Uses the product rule. Reusing currentPosition supplies the -w*(C1 +
                // C2*t)*e^(-w*t) term, and the second term is C2*e^(-w*t).
                currentVelocity = currentPosition * -naturalFrequency +
                        C2 * Math.pow(
                            java.lang.Math.E,
                            -naturalFrequency * deltaT
                        )
            } else {
                // Underdamped
                val C2 = 1 / dampedFrequency *
                        (dampingRatio * naturalFrequency * displacementFromEquilibrium +
                                lastDisplayedVelocity)
                // C2 scales the sine term so the starting velocity matches. For example, target 0,
                // start 100, velocity 0 and ratio 0.5 give C2 about 57.74. After 16 ms the
                // envelope is about 0.7335, cos is 0.8595 and sin is 0.5112, so the position is
                // about 84.7.
                currentPosition = Math.pow(
                    java.lang.Math.E,
                    -dampingRatio * naturalFrequency * deltaT
                ) *
                        (
                                displacementFromEquilibrium * Math.cos(
                            dampedFrequency *
                                    deltaT
                        ) +
                                        C2 * Math.sin(
                            dampedFrequency *
                                    deltaT
                        )
                                )
                // This derivative combines the decay of the envelope, scaled from currentPosition,
                // with the derivative of the cosine and sine terms times the envelope.
                currentVelocity = -naturalFrequency * currentPosition * dampingRatio +
                        (-dampedFrequency *
                                displacementFromEquilibrium *
                                Math.sin(dampedFrequency * deltaT) +
                                C2 * dampedFrequency *
                                Math.cos(dampedFrequency * deltaT)) *
                        Math.pow(
                            java.lang.Math.E,
                            -dampingRatio * naturalFrequency * deltaT
                        )
            }
            // Callers must copy value and velocity before the next update, because the same object
            // is written again.
            val state: MotionAnimation.State = massState
            // Adds finalPosition back to undo the earlier shift, then narrows to Float. Precision
            // beyond float is lost in the returned state, although the constants stay double.
            state.value = (currentPosition + finalPosition).toFloat()
            state.velocity = currentVelocity.toFloat()
            return state
        }
    }

    /**
     * A mutable pair of ints with no logic; callers read and change first and second directly.
     */
    class Counter {
        @JvmField
        var first = 0

        @JvmField
        var second = 0
    }

    /**
     * Both arguments must be ByteArray instances. Any other value, null included, makes the cast
     * throw before ByteArrayOrder.compare is reached.
     */
    class ByteArrayComparator : Comparator<Any?> {
        override fun compare(lhs: Any?, rhs: Any?): Int {
            return ByteArrayOrder.compare(lhs as ByteArray, rhs as ByteArray)
        }
    }

    /**
     * Stores a flag and an optional Configuration in private fields that cannot change after
     * construction.
     */
    class FlagConfig {
        private val config: Configuration?
        private val flag: Boolean

        /**
         * A flag-only instance always has a null config.
         */
        constructor(flag: Boolean) {
            this.flag = flag
            config = null
        }

        constructor(flag: Boolean, config: Configuration?) {
            this.flag = flag
            this.config = config
        }
    }

    /**
     * Same fields and constructors as FlagConfig, as a separate type.
     */
    class FlagConfigAlt {
        private val config: Configuration?
        private val flag: Boolean

        constructor(flag: Boolean) {
            this.flag = flag
            config = null
        }

        constructor(flag: Boolean, config: Configuration?) {
            this.flag = flag
            this.config = config
        }
    }

    class FontRequest {
        /**
         * The provider authority given when requesting fonts with this object.
         */
        @JvmField
        val providerAuthority: String

        /**
         * The provider package given when requesting fonts with this object.
         */
        @JvmField
        val providerPackage: String

        /**
         * The query given when requesting fonts with this object.
         */
        @JvmField
        val query: String

        /**
         * The certificates given when requesting fonts with this object.
         */
        @JvmField
        val certificates: List<List<ByteArray>>

        /**
         * The single constructor of this class always sets this to 0.
         */
        @JvmField
        val certificatesArray: Int

        /**
         * Built once at construction by joining authority, package and query with hyphens. For
         * example, "a", "b" and "c" give "a-b-c".
         */
        @JvmField
        val identifier: String

        /**
         * Constructor for a font request.
         *
         * @param providerAuthority A provider authority
         * @param providerPackage   A provider package
         * @param query             A font query
         * @param certificates      A set of certificates for authenticating the provider
         */
        constructor(
            providerAuthority: String,
            providerPackage: String, query: String,
            certificates: List<List<ByteArray>>
        ) {
            // The certificates list is kept by reference; it is not copied.
            this.providerAuthority = providerAuthority
            this.providerPackage = providerPackage
            this.query = query
            this.certificates = certificates
            certificatesArray = 0
            identifier = "$providerAuthority-$providerPackage-$query"
        }

        /**
         * Prints every certificate set in order. Each set appears in brackets with its entries
         * quoted, and the certificatesArray value is appended after the closing brace.
         */
        override fun toString(): String {
            val builder = StringBuilder()
            builder.append("FontRequest {mProviderAuthority: $providerAuthority, ")
            builder.append("mProviderPackage: $providerPackage, ")
            builder.append("mQuery: $query, ")
            builder.append("mCertificates:")
            for (i in certificates.indices) {
                builder.append(" [")
                val set = certificates[i]
                for (j in set.indices) {
                    builder.append(" \"")
                    // Base64.DEFAULT wraps long output and ends with a newline, so the printed
                    // text can span several lines.
                    builder.append(Base64.encodeToString(set[j], Base64.DEFAULT))
                    builder.append("\"")
                }
                builder.append(" ]")
            }
            builder.append("}")
            builder.append("mCertificatesArray: $certificatesArray")
            return builder.toString()
        }
    }

    /**
     * Holds a mutable ArrayList that callers fill and read directly. The reference is final, but
     * its contents are not.
     */
    class Listeners {
        @JvmField
        val list: ArrayList<ListenerSet.Listener> = ArrayList()
    }

    /**
     * Wraps a platform LocaleList passed as Any?. The constructor throws if the argument is null
     * or not a LocaleList.
     */
    class ListWrapper(localeList: Any?) : LocaleListHolder {
        private val list: LocaleList = localeList as LocaleList

        /**
         * Two wrappers are equal when their wrapped lists are equal. Any value that is not a
         * LocaleListHolder gives a null right side and so compares unequal.
         */
        override fun equals(other: Any?): Boolean {
            return list == (other as? LocaleListHolder)?.unwrap()
        }

        override fun localeAt(index: Int): Locale? {
            return list[index]
        }

        override fun unwrap(): Any? {
            return list
        }

        /**
         * Uses the wrapped list's hash so that wrappers equal by equals() also hash equally.
         */
        override fun hashCode(): Int {
            return list.hashCode()
        }

        override fun size(): Int {
            return list.size()
        }

        override fun toString(): String {
            return list.toString()
        }
    }

    /**
     * Stamps the current time into one view tag and clears another on every view.
     */
    class TagUpdater(@JvmField val tagIds: TagIds, @JvmField val views: Array<View>) : Runnable {
        /**
         * Runs both passes over the same array in order. If both ids are the same, the stamp is
         * written first and then cleared, so the tag ends up null.
         */
        override fun run() {
            val ids = tagIds
            val targets = views
            // An id of -1 turns this pass off.
            if (ids.timestampTagId != -1) {
                for (view in targets) {
                    // nanoTime is read once per view, so views in one run can get slightly
                    // different stamps. Each value is stored boxed as a Long.
                    view.setTag(ids.timestampTagId, System.nanoTime())
                }
            }
            // Also skipped when the id is -1. Otherwise it sets the tag to null on every view, not
            // only on those that hold a value.
            if (ids.clearedTagId != -1) {
                for (view in targets) {
                    view.setTag(ids.clearedTagId, null)
                }
            }
        }
    }

    /**
     * Color described by a color appearance model: hue, chroma, lightness and their
     * uniform-space counterparts.
     */
    class ColorAppearance private constructor(
        @JvmField val hue: Float,
        @JvmField val chroma: Float,
        @JvmField val lightness: Float,
        private val brightness: Float,
        private val colorfulness: Float,
        private val saturation: Float,
        @JvmField val ucsLightness: Float,
        @JvmField val ucsA: Float,
        @JvmField val ucsB: Float
    ) {
        /**
         * Works back from hue, chroma and lightness to XYZ using the same conditions fields that
         * fromColor reads. The rgbFactors division and the 100 over luminanceAdaptation scale undo
         * the matching steps in fromColor.
         */
        fun toColor(conditions: AppearanceConditions): Int {
            // A zero chroma or zero lightness makes alpha 0. Then t and gamma are 0, a and b
            // vanish, and all three channels come out equal, which gives a neutral color.
            val alpha: Float = if (chroma != 0.0f && lightness != 0.0f) {
                chroma / Math.sqrt(lightness / 100.0).toFloat()
            } else {
                0.0f
            }
            // t is the correlate that gamma is solved from below, built from alpha and
            // backgroundRatio.
            val t = Math.pow(
                alpha / Math.pow(1.64 - Math.pow(0.29, conditions.backgroundRatio.toDouble()), 0.73),
                1.1111111111111112
            ).toFloat()
            val hueRadians = (hue * 3.1415927f / 180.0f).toDouble()
            // This hue-dependent factor feeds the gamma denominator. fromColor builds the same
            // cosine term for t.
            val eccentricity = (Math.cos(2.0 + hueRadians) + 3.8).toFloat()
            val achromaticWhite = conditions.achromaticWhite
            val lightnessFactor = Math.pow(
                lightness / 100.0,
                1.0 / conditions.surround / conditions.baseExponent
            ).toFloat()
            val chromaticInduction = conditions.chromaticInduction
            val chromaticBackgroundInduction = conditions.chromaticBackgroundInduction
            // Lightness is raised to one over surround times baseExponent, the reverse of the
            // power that fromColor applies, and then scaled by achromaticWhite over
            // backgroundInduction.
            val achromatic = achromaticWhite * lightnessFactor / conditions.backgroundInduction
            val sinHue = Math.sin(hueRadians).toFloat()
            val cosHue = Math.cos(hueRadians).toFloat()
            // Solves for the magnitude of the opponent color vector from t, hue and the achromatic
            // response. Its hue-dependent denominator combines the induction factors from
            // conditions with the cosine and sine of the hue.
            val gamma = (0.305f + achromatic) * 23.0f * t /
                    (eccentricity * 0.25f * 3846.1538f * chromaticInduction * chromaticBackgroundInduction * 23.0f +
                            11.0f * t * cosHue + t * 108.0f * sinHue)
            // Splits gamma into the two opponent axes along the hue angle, so hue 0 puts all of it
            // on a.
            val a = cosHue * gamma
            val b = gamma * sinHue
            // Each of the three channel lines below mixes the scaled achromatic response with a
            // and b and divides by 1403, which turns the opponent form back into three channels.
            val scaledAchromatic = achromatic * 460.0f
            val rA = (451.0f * a + scaledAchromatic + 288.0f * b) / 1403.0f
            val gA = (scaledAchromatic - 891.0f * a - 261.0f * b) / 1403.0f
            val bA = (scaledAchromatic - a * 220.0f - b * 6300.0f) / 1403.0f
            // Undoes the compression for one channel while keeping its sign separately. Any
            // magnitude above 400 makes the quotient negative, and max turns it into 0.
            val rBase = Math.max(0.0, Math.abs(rA) * 27.13 / (400.0 - Math.abs(rA))).toFloat()
            val rSign = Math.signum(rA)
            val rScale = 100.0f / conditions.luminanceAdaptation
            val rPow = Math.pow(rBase.toDouble(), 2.380952380952381).toFloat()
            val gBase = Math.max(0.0, Math.abs(gA) * 27.13 / (400.0 - Math.abs(gA))).toFloat()
            val gSign = Math.signum(gA)
            val gScale = 100.0f / conditions.luminanceAdaptation
            val gPow = Math.pow(gBase.toDouble(), 2.380952380952381).toFloat()
            val bBase = Math.max(0.0, Math.abs(bA) * 27.13 / (400.0 - Math.abs(bA))).toFloat()
            val bSign = Math.signum(bA)
            val bScale = 100.0f / conditions.luminanceAdaptation
            val bPow = Math.pow(bBase.toDouble(), 2.380952380952381).toFloat()
            // Applies the sign, the luminance scale and the per-channel factor. Each of these
            // reverses a step in fromColor.
            val rC = rSign * rScale * rPow / conditions.rgbFactors[0]
            val gC = gSign * gScale * gPow / conditions.rgbFactors[1]
            val bC = bSign * bScale * bPow / conditions.rgbFactors[2]
            // Multiplies the channels by the fixed 3x3 matrix to get X, Y and Z, one row each, and
            // then lets ColorConverter build the Int color.
            val matrix = ColorMath.camRgbToXyz
            val row0 = matrix[0]
            val m00 = row0[0]
            val m01 = row0[1]
            val m02 = row0[2]
            val row1 = matrix[1]
            val m10 = row1[0]
            val m11 = row1[1]
            val m12 = row1[2]
            val row2 = matrix[2]
            return ColorConverter.xyzToColor(
                m00 * rC + m01 * gC + m02 * bC,
                m10 * rC + m11 * gC + m12 * bC,
                rC * row2[0] + gC * row2[1] + bC * row2[2]
            )
        }

        companion object {
            /**
             * Starts from the color's XYZ, moves to three channels through xyzToCamRgb, scales
             * each channel by rgbFactors, compresses them, and derives hue, lightness and chroma.
             * It ends with the same brightness, saturation and UCS formulas that
             * fromLightnessChromaHue uses.
             */
            @JvmStatic
            fun fromColor(color: Int, conditions: AppearanceConditions): ColorAppearance {
                val xyz = ColorMath.xyzFromColor(color)
                val matrix = ColorMath.xyzToCamRgb
                val x = xyz[0]
                val row0 = matrix[0]
                val m00 = row0[0]
                val y = xyz[1]
                val m01 = row0[1]
                val z = xyz[2]
                val m02 = row0[2]
                val row1 = matrix[1]
                val m10 = row1[0]
                val m11 = row1[1]
                val m12 = row1[2]
                val row2 = matrix[2]
                val m20 = row2[0]
                val m21 = row2[1]
                val m22 = row2[2]
                // The channel index pairs with the same rgbFactors index that toColor divides by.
                val rD = conditions.rgbFactors[0] * (m00 * x + m01 * y + m02 * z)
                val gD = conditions.rgbFactors[1] * (m10 * x + m11 * y + m12 * z)
                val bD = conditions.rgbFactors[2] * (x * m20 + y * m21 + z * m22)
                // The magnitude is compressed here and the sign is reapplied in the next step, so
                // negative channels keep their direction.
                val rF = Math.pow(conditions.luminanceAdaptation * Math.abs(rD) / 100.0, 0.42).toFloat()
                val gF = Math.pow(conditions.luminanceAdaptation * Math.abs(gD) / 100.0, 0.42).toFloat()
                val bF = Math.pow(conditions.luminanceAdaptation * Math.abs(bD) / 100.0, 0.42).toFloat()
                // The response grows with rF but stays below 400 in magnitude. For example, rF
                // 27.13 gives 400*27.13/54.26 = 200.
                val rA = Math.signum(rD) * 400.0f * rF / (rF + 27.13f)
                val gA = Math.signum(gD) * 400.0f * gF / (gF + 27.13f)
                val bA = Math.signum(bD) * 400.0f * bF / (bF + 27.13f)
                val bAWide = bA.toDouble()
                // These are the two opponent axes. Equal channels cancel on both: on a, 11 - 12 +
                // 1 = 0, and on b, 1 + 1 - 2 = 0. So a gray gives a = b = 0 and atan2 returns hue
                // 0.
                val a = (rA * 11.0 + gA * -12.0 + bAWide).toFloat() / 11.0f
                val b = (rA + gA - bAWide * 2.0).toFloat() / 9.0f
                val gScaled = gA * 20.0f
                val u = (rA * 20.0f + gScaled + 21.0f * bA) / 20.0f
                val achromatic = (rA * 40.0f + gScaled + bA) / 20.0f
                // atan2 returns -180 to 180 degrees, so the next step moves the result into 0 to
                // 360. For example, a = 0 and b = -1 give -90, which becomes 270.
                var hue = Math.atan2(b.toDouble(), a.toDouble()).toFloat() * 180.0f / 3.1415927f
                if (hue < 0.0f) {
                    hue += 360.0f
                } else if (hue >= 360.0f) {
                    hue -= 360.0f
                }
                val hueRadians = 3.1415927f * hue / 180.0f
                // When achromatic times backgroundInduction equals achromaticWhite, the ratio is 1
                // and lightness is exactly 100. Smaller responses fall toward 0 through the power
                // of surround times baseExponent.
                val lightness = Math.pow(
                    (achromatic * conditions.backgroundInduction / conditions.achromaticWhite).toDouble(),
                    (conditions.surround * conditions.baseExponent).toDouble()
                ).toFloat() * 100.0f
                val fourOverSurround = 4.0f / conditions.surround
                val lightnessRoot = Math.sqrt((lightness / 100.0f).toDouble()).toFloat()
                val achromaticWhite = conditions.achromaticWhite
                val adaptationRoot = conditions.luminanceAdaptationRoot
                // Combines the hue-dependent factor, the induction terms and the length of (a, b),
                // divided by the achromatic sum plus 0.305. This is the t that toColor solves back
                // from.
                val t = (Math.cos((if (hue < 20.14) 360.0f + hue else hue) * 3.141592653589793 / 180.0 + 2.0) + 3.8)
                    .toFloat() * 0.25f * 3846.1538f * conditions.chromaticInduction *
                        conditions.chromaticBackgroundInduction *
                        Math.sqrt((a * a + b * b).toDouble()).toFloat() / (u + 0.305f)
                // toColor reverses this step when it recovers t from alpha.
                val alpha = Math.pow(1.64 - Math.pow(0.29, conditions.backgroundRatio.toDouble()), 0.73).toFloat() *
                        Math.pow(t.toDouble(), 0.9).toFloat()
                // At lightness 100 the square root is 1, so chroma equals alpha.
                val chroma = alpha * Math.sqrt(lightness / 100.0).toFloat()
                // Colorfulness scales chroma by luminanceAdaptationRoot. fromLightnessChromaHue
                // uses the same product.
                val colorfulness = chroma * conditions.luminanceAdaptationRoot
                val saturationRoot = Math.sqrt(
                    (alpha * conditions.surround / (conditions.achromaticWhite + 4.0f)).toDouble()
                ).toFloat()
                // The logarithm compresses colorfulness for the UCS coordinates. For example,
                // colorfulness 10 gives ln(1.228) times 43.86, or about 9.01.
                val ucsColorfulness = Math.log((0.0228f * colorfulness + 1.0f).toDouble()).toFloat() * 43.85965f
                val hueRadiansWide = hueRadians.toDouble()
                val cosHue = Math.cos(hueRadiansWide).toFloat()
                val sinHue = Math.sin(hueRadiansWide).toFloat()
                // Arguments follow the constructor order: hue, chroma, lightness, brightness,
                // colorfulness, saturation, UCS lightness, then the two UCS axes. For example,
                // lightness 50 gives a UCS lightness of 85/1.35, or about 62.96.
                return ColorAppearance(
                    hue, chroma, lightness,
                    adaptationRoot * (fourOverSurround * lightnessRoot * (achromaticWhite + 4.0f)), colorfulness,
                    saturationRoot * 50.0f, 1.7f * lightness / (0.007f * lightness + 1.0f),
                    ucsColorfulness * cosHue, ucsColorfulness * sinHue
                )
            }

            @JvmStatic
            fun fromLightnessChromaHue(
                lightness: Float, chroma: Float, hue: Float,
                conditions: AppearanceConditions
            ): ColorAppearance {
                // Fills the appearance fields straight from the given values without converting
                // any color. It uses the same formulas as the end of fromColor, so both factories
                // agree for equal hue, chroma and lightness up to float rounding.
                val fourOverSurround = 4.0f / conditions.surround
                val lightnessRatio = lightness / 100.0
                val lightnessRoot = Math.sqrt(lightnessRatio).toFloat()
                val achromaticWhite = conditions.achromaticWhite
                val adaptationRoot = conditions.luminanceAdaptationRoot
                // No check is made on its inputs: chroma, lightness and hue are stored as given,
                // and hue is not wrapped into 0 to 360 here.
                val colorfulness = conditions.luminanceAdaptationRoot * chroma
                val saturationRoot = Math.sqrt(
                    (chroma / Math.sqrt(lightnessRatio).toFloat() * conditions.surround /
                            (conditions.achromaticWhite + 4.0f)).toDouble()
                ).toFloat()
                // This is the same logarithm as in fromColor, computed in double before narrowing.
                val ucsColorfulness = Math.log(colorfulness * 0.0228 + 1.0).toFloat() * 43.85965f
                val hueRadians = (3.1415927f * hue / 180.0f).toDouble()
                val cosHue = Math.cos(hueRadians).toFloat()
                val sinHue = Math.sin(hueRadians).toFloat()
                // The UCS axes come from the given hue, so hue 90 puts all the UCS colorfulness on
                // the second axis.
                return ColorAppearance(
                    hue, chroma, lightness,
                    fourOverSurround * lightnessRoot * (achromaticWhite + 4.0f) * adaptationRoot, colorfulness,
                    saturationRoot * 50.0f, 1.7f * lightness / (0.007f * lightness + 1.0f),
                    ucsColorfulness * cosHue, sinHue * ucsColorfulness
                )
            }
        }
    }

    /**
     * Runs the given action once, on the next pre-draw pass of the view, then unregisters itself.
     */
    class OneTimePreDrawListener private constructor(private val view: View, private val runnable: Runnable) :
        ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
        /**
         * Kept because the observer a view returns can change when it attaches to a window. The
         * attach callback below keeps this reference current.
         */
        private var viewTreeObserver: ViewTreeObserver = view.viewTreeObserver

        /**
         * Unregisters before running, so the action runs at most once even if it throws or
         * triggers another pre-draw pass. Returning true lets the current draw go ahead.
         */
        override fun onPreDraw(): Boolean {
            removeListener()
            runnable.run()
            return true
        }

        /**
         * Replaces the saved observer with the one the view has after attaching, so a later
         * removal reaches the observer that is live.
         */
        override fun onViewAttachedToWindow(view: View) {
            viewTreeObserver = view.viewTreeObserver
        }

        /**
         * Detaching removes both registrations without running the action, so a view that never
         * draws never runs it.
         */
        override fun onViewDetachedFromWindow(view: View) {
            removeListener()
        }

        /**
         * Uses the saved observer while it is alive, and otherwise falls back to the view's
         * current one. It always drops the attach listener as well, leaving nothing registered.
         */
        private fun removeListener() {
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.removeOnPreDrawListener(this)
            } else {
                view.viewTreeObserver.removeOnPreDrawListener(this)
            }
            view.removeOnAttachStateChangeListener(this)
        }

        companion object {
            /**
             * Registers on the view's current observer and as an attach listener. The returned
             * object can be kept, but no public cancel method is declared here.
             */
            @JvmStatic
            fun add(view: View?, runnable: Runnable): OneTimePreDrawListener {
                // Fails fast with a message instead of failing later inside the listener.
                if (view == null) {
                    throw NullPointerException("view == null")
                }
                val listener = OneTimePreDrawListener(view, runnable)
                view.viewTreeObserver.addOnPreDrawListener(listener)
                view.addOnAttachStateChangeListener(listener)
                return listener
            }
        }
    }

    /**
     * Every thread from one factory gets the same name, so threads cannot be told apart by name.
     */
    class NamedThreadFactory(@JvmField val name: String) : ThreadFactory {
        override fun newThread(runnable: Runnable): Thread {
            val threadName = name
            val thread = Thread(runnable, threadName)
            // Priority 10 is Thread.MAX_PRIORITY. Other settings, such as daemon status, are
            // inherited from the thread that calls newThread.
            thread.priority = 10
            return thread
        }
    }

    /**
     * Runs each task later on the Handler's thread, in the order posted with that Handler's other
     * messages. execute returns without waiting.
     */
    class HandlerExecutor(@JvmField val handler: Handler) : Executor {
        override fun execute(runnable: Runnable) {
            // The boolean result of post is ignored, so a task posted after the looper quits is
            // dropped without an error.
            handler.post(runnable)
        }
    }

    /**
     * Attribute indices and attribute id sets used to read styled attributes.
     */
    class StyleableAttrs {
        /**
         * Each INDEX name carries its value first and a running count second, so several names
         * share a value. The ATTRS arrays below list ids in ascending order, and each name records
         * the last four digits of the first and last id.
         */
        companion object {
            const val INDEX_11_1 = 11
            const val INDEX_0_1 = 0
            const val INDEX_3_1 = 3
            const val INDEX_34_1 = 34
            const val INDEX_0_2 = 0
            const val INDEX_7_1 = 7
            const val INDEX_11_2 = 11
            const val INDEX_9_1 = 9
            const val INDEX_0_3 = 0
            const val INDEX_6_1 = 6
            const val INDEX_5_1 = 5
            const val INDEX_7_2 = 7
            const val INDEX_7_3 = 7
            const val INDEX_1_1 = 1
            const val INDEX_4_1 = 4
            const val INDEX_4_2 = 4
            const val INDEX_3_2 = 3
            const val INDEX_6_2 = 6
            const val INDEX_7_4 = 7
            const val INDEX_9_2 = 9
            const val INDEX_2_1 = 2
            const val INDEX_4_3 = 4
            const val INDEX_8_1 = 8
            const val INDEX_13_1 = 13
            const val INDEX_12_1 = 12
            const val INDEX_11_3 = 11
            const val INDEX_10_1 = 10
            const val INDEX_16_1 = 16
            const val INDEX_15_1 = 15
            const val INDEX_14_1 = 14
            const val INDEX_5_2 = 5
            const val INDEX_17_1 = 17
            const val INDEX_3_3 = 3
            const val INDEX_0_4 = 0
            const val INDEX_9_3 = 9
            const val INDEX_1_2 = 1
            const val INDEX_7_5 = 7
            const val INDEX_2_2 = 2
            const val INDEX_1_3 = 1
            const val INDEX_2_3 = 2
            const val INDEX_1_4 = 1
            const val INDEX_1_5 = 1
            const val INDEX_0_5 = 0
            const val INDEX_5_3 = 5
            const val INDEX_3_4 = 3
            const val INDEX_6_3 = 6
            const val INDEX_4_4 = 4
            const val INDEX_4_5 = 4
            const val INDEX_2_4 = 2
            const val INDEX_10_2 = 10
            const val INDEX_6_4 = 6
            const val INDEX_6_5 = 6
            const val INDEX_3_5 = 3
            const val INDEX_0_6 = 0
            const val INDEX_0_7 = 0
            const val INDEX_2_5 = 2
            const val INDEX_3_6 = 3
            const val INDEX_0_8 = 0
            const val INDEX_2_6 = 2
            const val INDEX_5_4 = 5
            const val INDEX_3_7 = 3
            const val INDEX_2_7 = 2
            const val INDEX_1_6 = 1
            const val INDEX_11_4 = 11
            const val INDEX_4_6 = 4
            const val INDEX_5_5 = 5
            const val INDEX_2_8 = 2
            const val INDEX_2_9 = 2
            const val INDEX_4_7 = 4
            const val INDEX_7_6 = 7
            const val INDEX_9_4 = 9
            const val INDEX_1_7 = 1
            const val INDEX_3_8 = 3
            const val INDEX_7_7 = 7
            const val INDEX_8_2 = 8
            const val INDEX_0_9 = 0
            const val INDEX_0_10 = 0
            const val INDEX_1_8 = 1
            const val INDEX_6_6 = 6
            const val INDEX_0_11 = 0
            const val INDEX_8_3 = 8
            const val INDEX_10_3 = 10
            const val INDEX_13_2 = 13
            const val INDEX_1_9 = 1
            const val INDEX_11_5 = 11
            const val INDEX_3_9 = 3
            const val INDEX_4_8 = 4
            const val INDEX_1_10 = 1
            const val INDEX_0_12 = 0
            const val INDEX_15_2 = 15
            const val INDEX_1_11 = 1
            const val INDEX_0_13 = 0
            const val INDEX_1_12 = 1
            const val INDEX_4_9 = 4
            const val INDEX_3_10 = 3
            const val INDEX_2_10 = 2
            const val INDEX_8_4 = 8
            const val INDEX_1_13 = 1
            const val INDEX_3_11 = 3
            const val INDEX_5_6 = 5
            const val INDEX_1_14 = 1
            const val INDEX_3_12 = 3
            const val INDEX_16_2 = 16
            const val INDEX_1_15 = 1
            const val INDEX_1_16 = 1
            const val INDEX_0_14 = 0
            const val INDEX_4_10 = 4
            const val INDEX_12_2 = 12
            const val INDEX_4_11 = 4
            const val INDEX_0_15 = 0
            const val INDEX_4_12 = 4
            const val INDEX_13_3 = 13
            const val INDEX_14_2 = 14
            const val INDEX_20_1 = 20
            const val INDEX_18_1 = 18
            const val INDEX_17_2 = 17
            const val INDEX_1_17 = 1
            const val INDEX_21_1 = 21
            const val INDEX_2_11 = 2
            const val INDEX_19_1 = 19
            const val INDEX_3_13 = 3
            const val INDEX_2_12 = 2
            const val INDEX_5_7 = 5
            const val INDEX_1_18 = 1
            const val INDEX_12_3 = 12
            const val INDEX_0_16 = 0
            const val INDEX_3_14 = 3
            const val INDEX_2_13 = 2
            const val INDEX_24_1 = 24
            const val INDEX_0_17 = 0
            const val INDEX_22_1 = 22
            const val INDEX_23_1 = 23
            const val INDEX_8_5 = 8
            const val INDEX_26_1 = 26
            const val INDEX_25_1 = 25
            const val INDEX_5_8 = 5
            const val INDEX_9_5 = 9
            const val INDEX_2_14 = 2
            const val INDEX_6_7 = 6
            const val INDEX_6_8 = 6
            const val INDEX_1_19 = 1
            const val INDEX_6_9 = 6
            const val INDEX_0_18 = 0
            const val INDEX_27_1 = 27
            const val INDEX_7_8 = 7
            const val INDEX_0_19 = 0
            const val INDEX_10_4 = 10
            const val INDEX_0_20 = 0
            const val INDEX_2_15 = 2
            const val INDEX_0_21 = 0
            const val INDEX_0_22 = 0
            const val INDEX_7_9 = 7
            const val INDEX_4_13 = 4
            const val INDEX_2_16 = 2
            const val INDEX_1_20 = 1
            const val INDEX_5_9 = 5
            const val INDEX_7_10 = 7
            const val INDEX_0_23 = 0
            const val INDEX_1_21 = 1
            const val INDEX_6_10 = 6
            const val INDEX_5_10 = 5
            const val INDEX_3_15 = 3
            const val INDEX_12_4 = 12
            const val INDEX_8_6 = 8
            const val INDEX_11_6 = 11
            const val INDEX_10_5 = 10
            const val INDEX_9_6 = 9
            const val INDEX_3_16 = 3
            const val INDEX_14_3 = 14
            const val INDEX_1_22 = 1
            const val INDEX_19_2 = 19
            const val INDEX_36_1 = 36
            const val INDEX_3_17 = 3
            const val INDEX_14_4 = 14
            const val INDEX_3_18 = 3
            const val INDEX_18_2 = 18
            const val INDEX_37_1 = 37
            const val INDEX_38_1 = 38
            const val INDEX_35_1 = 35
            const val INDEX_28_1 = 28
            const val INDEX_5_11 = 5
            const val INDEX_22_2 = 22
            const val INDEX_3_19 = 3
            const val INDEX_16_3 = 16
            const val INDEX_4_14 = 4
            const val INDEX_17_3 = 17
            const val INDEX_3_20 = 3
            const val INDEX_5_12 = 5
            const val INDEX_3_21 = 3
            const val INDEX_1_23 = 1
            const val INDEX_4_15 = 4
            const val INDEX_7_11 = 7
            const val INDEX_9_7 = 9
            const val INDEX_1_24 = 1
            const val INDEX_2_17 = 2
            const val INDEX_26_2 = 26
            const val INDEX_15_3 = 15
            const val INDEX_0_24 = 0
            const val INDEX_20_2 = 20
            const val INDEX_22_3 = 22
            const val INDEX_1_25 = 1
            const val INDEX_24_2 = 24
            const val INDEX_1_26 = 1
            const val INDEX_4_16 = 4
            const val INDEX_2_18 = 2
            const val INDEX_29_1 = 29
            const val INDEX_20_3 = 20
            const val INDEX_23_2 = 23
            const val INDEX_9_8 = 9
            const val INDEX_4_17 = 4
            const val INDEX_40_1 = 40
            const val INDEX_6_11 = 6
            const val INDEX_2_19 = 2
            const val INDEX_0_25 = 0
            const val INDEX_1_27 = 1
            const val INDEX_10_6 = 10
            const val INDEX_2_20 = 2
            const val INDEX_0_26 = 0
            const val INDEX_2_21 = 2
            const val INDEX_6_12 = 6
            const val INDEX_1_28 = 1
            const val INDEX_3_22 = 3
            const val INDEX_5_13 = 5
            const val INDEX_1_29 = 1
            const val INDEX_4_18 = 4
            const val INDEX_0_27 = 0
            const val INDEX_3_23 = 3
            const val INDEX_2_22 = 2
            const val INDEX_21_2 = 21
            const val INDEX_4_19 = 4
            const val INDEX_6_13 = 6
            const val INDEX_31_1 = 31
            const val INDEX_8_7 = 8
            const val INDEX_10_7 = 10
            const val INDEX_3_24 = 3
            const val INDEX_8_8 = 8
            const val INDEX_0_28 = 0
            const val INDEX_6_14 = 6
            const val INDEX_12_5 = 12
            const val INDEX_7_12 = 7
            const val INDEX_0_29 = 0
            const val INDEX_0_30 = 0
            const val INDEX_11_7 = 11
            const val INDEX_27_2 = 27
            const val INDEX_19_3 = 19
            const val INDEX_17_4 = 17
            const val INDEX_9_9 = 9
            const val INDEX_6_15 = 6
            const val INDEX_10_8 = 10
            const val INDEX_0_31 = 0
            const val INDEX_1_30 = 1
            const val INDEX_15_4 = 15
            const val INDEX_16_4 = 16
            const val INDEX_5_14 = 5
            const val INDEX_6_16 = 6
            const val INDEX_3_25 = 3
            const val INDEX_0_32 = 0
            const val INDEX_14_5 = 14
            const val INDEX_0_33 = 0
            const val INDEX_11_8 = 11
            const val INDEX_18_3 = 18
            const val INDEX_5_15 = 5
            const val INDEX_25_2 = 25
            const val INDEX_1_31 = 1
            const val INDEX_12_6 = 12
            const val INDEX_13_4 = 13
            const val INDEX_5_16 = 5
            const val INDEX_21_3 = 21
            const val INDEX_3_26 = 3
            const val INDEX_2_23 = 2
            const val INDEX_6_17 = 6
            const val INDEX_4_20 = 4
            const val INDEX_3_27 = 3
            const val INDEX_9_10 = 9
            const val INDEX_2_24 = 2
            const val INDEX_3_28 = 3
            const val INDEX_5_17 = 5
            const val INDEX_4_21 = 4
            const val INDEX_0_34 = 0
            const val INDEX_30_1 = 30
            const val INDEX_33_1 = 33
            const val INDEX_5_18 = 5
            const val INDEX_2_25 = 2
            const val INDEX_1_32 = 1
            const val INDEX_2_26 = 2
            const val INDEX_39_1 = 39
            const val INDEX_41_1 = 41
            const val INDEX_2_27 = 2
            const val INDEX_5_19 = 5
            const val INDEX_3_29 = 3
            const val INDEX_4_22 = 4
            const val INDEX_6_18 = 6
            const val INDEX_8_9 = 8
            const val INDEX_10_9 = 10
            const val INDEX_7_13 = 7
            const val INDEX_4_23 = 4
            const val INDEX_32_1 = 32
            const val INDEX_5_20 = 5
            const val INDEX_16_5 = 16
            const val INDEX_12_7 = 12
            const val INDEX_3_30 = 3
            const val INDEX_2_28 = 2
            const val INDEX_0_35 = 0
            const val INDEX_5_21 = 5
            const val INDEX_0_36 = 0
            const val INDEX_1_33 = 1
            const val INDEX_4_24 = 4
            const val INDEX_0_37 = 0
            const val INDEX_4_25 = 4
            const val INDEX_6_19 = 6
            const val INDEX_5_22 = 5
            const val INDEX_7_14 = 7
            const val INDEX_2_29 = 2
            const val INDEX_6_20 = 6
            const val INDEX_15_5 = 15
            const val INDEX_8_10 = 8
            const val INDEX_4_26 = 4
            const val INDEX_2_30 = 2
            const val INDEX_0_38 = 0
            const val INDEX_13_5 = 13
            const val INDEX_10_10 = 10
            const val INDEX_7_15 = 7
            const val INDEX_8_11 = 8
            const val INDEX_0_39 = 0
            const val INDEX_1_34 = 1
            const val INDEX_5_23 = 5
            const val INDEX_2_31 = 2
            const val INDEX_1_35 = 1
            const val INDEX_3_31 = 3
            const val INDEX_2_32 = 2
            const val INDEX_4_27 = 4
            const val INDEX_2_33 = 2

            @JvmField
            val ATTRS_9560_9724 = intArrayOf(
                2130969560, 2130969561, 2130969579, 2130969580, 2130969601,
                2130969602, 2130969664, 2130969665, 2130969676, 2130969678, 2130969679, 2130969693, 2130969694,
                2130969715, 2130969716, 2130969719, 2130969723, 2130969724
            )

            @JvmField
            val ATTRS_9502_9640 = intArrayOf(
                2130969502,
                2130969570, 2130969571, 2130969572, 2130969621, 2130969640
            )

            @JvmField
            val ATTRS_9627_9630 = intArrayOf(2130969627, 2130969628, 2130969629, 2130969630)

            @JvmField
            val ATTRS_9523_9788 = intArrayOf(
                2130969523, 2130969527, 2130969565, 2130969577, 2130969578,
                2130969587, 2130969601, 2130969602, 2130969603, 2130969605, 2130969606, 2130969612, 2130969625,
                2130969626, 2130969637, 2130969663, 2130969671, 2130969672, 2130969683, 2130969684, 2130969723,
                2130969736, 2130969738, 2130969739, 2130969740, 2130969748, 2130969787, 2130969788
            )

            @JvmField
            val ATTRS_9487_9788 = intArrayOf(
                2130969487, 2130969489, 2130969533, 2130969535, 2130969537, 2130969563,
                2130969601, 2130969602, 2130969669, 2130969681, 2130969684, 2130969719, 2130969788
            )

            @JvmField
            val ATTRS_9656_9792 = intArrayOf(
                2130969656, 2130969657, 2130969658, 2130969659, 2130969660, 2130969661,
                2130969662, 2130969792
            )

            @JvmField
            val ATTRS_9503_9785 = intArrayOf(
                2130969503, 2130969516, 2130969517, 2130969518, 2130969519, 2130969520,
                2130969525, 2130969526, 2130969562, 2130969581, 2130969582, 2130969583, 2130969667, 2130969690,
                2130969691, 2130969783, 2130969784, 2130969785
            )

            @JvmField
            val ATTRS_9558 = intArrayOf(2130969558)

            @JvmField
            val ATTRS_9502_9682 = intArrayOf(2130969502, 2130969601, 2130969682)

            @JvmField
            val ATTRS_9502_9774 = intArrayOf(2130969502, 2130969541, 2130969711, 2130969764, 2130969774)

            @JvmField
            val ATTRS_9502_9749 = intArrayOf(2130969502, 2130969601, 2130969602, 2130969749)

            @JvmField
            val ATTRS_9556_9788 = intArrayOf(
                2130969556, 2130969559, 2130969569, 2130969601, 2130969602, 2130969604,
                2130969644, 2130969684, 2130969685, 2130969689, 2130969788
            )

            @JvmField
            val ATTRS_9574 = intArrayOf(2130969574)

            @JvmField
            val ATTRS_9566 = intArrayOf(2130969566)

            @JvmField
            val ATTRS_9502_9795 = intArrayOf(
                2130969502, 2130969601, 2130969655, 2130969675, 2130969761, 2130969794,
                2130969795
            )

            @JvmField
            val ATTRS_9586_9786 = intArrayOf(
                2130969586, 2130969614, 2130969686, 2130969709, 2130969710,
                2130969721, 2130969786
            )

            @JvmField
            val ATTRS_9589_9596 = intArrayOf(
                2130969589, 2130969590, 2130969591, 2130969592, 2130969593, 2130969594,
                2130969595, 2130969596
            )

            @JvmField
            val ATTRS_9502_9782 = intArrayOf(2130969502, 2130969761, 2130969781, 2130969782)

            @JvmField
            val ATTRS_9534_9779 = intArrayOf(
                2130969534, 2130969773, 2130969775, 2130969776, 2130969777, 2130969778,
                2130969779
            )

            @JvmField
            val ATTRS_9502 = intArrayOf(2130969502)

            @JvmField
            val ATTRS_9492_9652 = intArrayOf(
                2130969492, 2130969493, 2130969494, 2130969495, 2130969496,
                2130969497, 2130969498, 2130969499, 2130969502, 2130969504, 2130969505, 2130969506, 2130969507,
                2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515,
                2130969536, 2130969543, 2130969544, 2130969545, 2130969546, 2130969547, 2130969548, 2130969549,
                2130969550, 2130969551, 2130969552, 2130969553, 2130969554, 2130969634, 2130969646, 2130969647,
                2130969648, 2130969649, 2130969650, 2130969651, 2130969652
            )

            @JvmField
            val ATTRS_9531_9600 = intArrayOf(
                2130969531, 2130969568, 2130969573, 2130969597, 2130969598, 2130969600
            )

            @JvmField
            val ATTRS_9502_9619 = intArrayOf(2130969502, 2130969618, 2130969619)

            @JvmField
            val ATTRS_9502_9761 = intArrayOf(
                2130969502, 2130969613, 2130969639, 2130969640, 2130969641,
                2130969705, 2130969761
            )

            @JvmField
            val ATTRS_9767_9793 = intArrayOf(2130969767, 2130969769, 2130969770, 2130969771, 2130969793)

            @JvmField
            val ATTRS_9695_9704 = intArrayOf(
                2130969695, 2130969696, 2130969697, 2130969698, 2130969699, 2130969700,
                2130969701, 2130969702, 2130969704
            )

            @JvmField
            val ATTRS_9501_9765 = intArrayOf(
                2130969501, 2130969610, 2130969654, 2130969655, 2130969674,
                2130969675, 2130969687, 2130969765
            )

            @JvmField
            val ATTRS_9502_9714 = intArrayOf(
                2130969502, 2130969584, 2130969585, 2130969588, 2130969608, 2130969609, 2130969611,
                2130969633, 2130969634, 2130969635, 2130969636, 2130969714
            )

            @JvmField
            val ATTRS_9481_9620 = intArrayOf(2130969481, 2130969522, 2130969618, 2130969620)

            @JvmField
            val ATTRS_9502_9568 = intArrayOf(2130969502, 2130969568)

            @JvmField
            val ATTRS_9476_9761 = intArrayOf(
                2130969476, 2130969477, 2130969478, 2130969482, 2130969483, 2130969484,
                2130969502, 2130969528, 2130969529, 2130969530, 2130969538, 2130969539, 2130969540, 2130969722,
                2130969725, 2130969726, 2130969727, 2130969729, 2130969730, 2130969731, 2130969732, 2130969733,
                2130969734, 2130969761
            )

            @JvmField
            val ATTRS_9502_9713 = intArrayOf(2130969502, 2130969599, 2130969670, 2130969680, 2130969713)

            @JvmField
            val ATTRS_9473_9761 = intArrayOf(
                2130969473, 2130969474, 2130969475, 2130969502, 2130969597, 2130969639, 2130969640,
                2130969761
            )

            @JvmField
            val ATTRS_9502_9791 = intArrayOf(
                2130969502, 2130969622, 2130969623, 2130969706, 2130969707, 2130969708,
                2130969742, 2130969743, 2130969744, 2130969745, 2130969746, 2130969789, 2130969790, 2130969791
            )

            @JvmField
            val ATTRS_9502_9760 = intArrayOf(
                2130969502, 2130969750, 2130969751, 2130969752, 2130969754,
                2130969755, 2130969756, 2130969757, 2130969758, 2130969759, 2130969760
            )

            @JvmField
            val ATTRS_9586_9688 = intArrayOf(2130969586, 2130969624, 2130969688)

            @JvmField
            val ATTRS_9533_9737 = intArrayOf(
                2130969533, 2130969587, 2130969601, 2130969602, 2130969632, 2130969693,
                2130969719, 2130969737
            )

            @JvmField
            val ATTRS_9502_9793 = intArrayOf(2130969502, 2130969767, 2130969769, 2130969771, 2130969793)

            @JvmField
            val ATTRS_9502_9796 = intArrayOf(
                2130969502, 2130969615, 2130969616, 2130969617, 2130969712, 2130969796
            )

            @JvmField
            val ATTRS_9557 = intArrayOf(2130969557)
        }
    }

    /**
     * Reads a table through its vtable in a ByteBuffer. Subclasses use indirect, fieldOffset and
     * the vector helpers, and reset must bind a non-null buffer first.
     */
    open class BufferTable {
        /**
         * Binds to a new ByteBuffer, invalidating any states/vtables that may have been cached.
         *
         * @param i             Index in the byte array to begin reading from.
         * @param byteBuffer    The ByteBuffer instance to bind.
         */
        fun reset(i: Int, byteBuffer: ByteBuffer?) {
            // A null buffer puts every position back to 0. After that, the protected readers throw
            // at the !! until reset is called again with a buffer.
            buffer = byteBuffer
            if (byteBuffer != null) {
                position = i // position of the table
                // All reads use the buffer's own byte order, so the caller must set the order the
                // data was written in.
                val offset = byteBuffer.getInt(i)
                // The table starts with a signed distance back to its vtable. For example, table
                // 100 holding 12 puts the vtable at 88, and a negative value places it after the
                // table.
                vtableStart = i - offset // position of the vtable
                // The first short of the vtable is its own byte length. Continuing the example, a
                // short of 8 at 88 gives an 8-byte vtable.
                vtableSize = buffer!!.getShort(vtableStart).toInt()
                // byte length of the vtable
            } else {
                position = 0
                vtableStart = 0 // position of the vtable
                vtableSize = 0 // byte length of the vtable
            }
        }

        /**
         * Resolves the relative offset stored at the given position.
         *
         * @param index     Position of the stored offset.
         * @return  The absolute position the offset points to.
         */
        protected fun indirect(index: Int): Int {
            // The stored int is relative to where it sits. For example, index 40 holding 24
            // resolves to 64.
            return index + buffer!!.getInt(index)
        }

        /**
         * Reads a vtable entry.
         *
         * @param offset    Byte offset of the entry inside the vtable.
         * @return  The entry, or 0 when the offset lies past the end of the vtable.
         */
        protected fun fieldOffset(offset: Int): Int {
            // With the 8-byte vtable at 88, offset 4 reads the short at 92, while offset 8 or more
            // returns 0 without touching the buffer.
            val size: Int = vtableSize
            return if (offset < size) buffer!!.getShort(vtableStart + offset)
                .toInt() else 0
        }

        /**
         * Finds the first element of the vector referenced relative to this table.
         *
         * @param index Offset from the table position to the vector reference.
         * @return  The position of the vector's first element.
         */
        protected fun vectorStart(index: Int): Int {
            // This helper does not consult the vtable: index is a byte distance from position.
            val i1 = position + index
            val i2 = buffer!!.getInt(i1)
            // The reference points at a 4-byte length, and the elements follow it. For example,
            // position 100, index 8 and a stored 20 put the length at 128 and the first element at
            // 132.
            val i3 = i1 + i2 + 4
            return i3
        }

        /**
         * Gets the length of the vector referenced relative to this table.
         *
         * @param index     Offset from the table position to the vector reference.
         * @return  The number of elements in the vector.
         */
        protected fun vectorLength(index: Int): Int {
            // This follows the same reference as vectorStart but stops at the length word instead
            // of skipping it, so the result counts elements, not bytes.
            val i1 = position + index
            val i2 = buffer!!.getInt(i1)
            val i3 = i1 + i2
            return buffer!!.getInt(i3)
        }

        /**
         * Holds the buffer reference.
         */
        @JvmField
        var buffer: ByteBuffer? = null

        /**
         * Position of where this object offset should begin referencing from.
         */
        @JvmField
        var position = 0

        /**
         * Byte position of the vtable.
         */
        private var vtableStart = 0

        /**
         * Byte length of the vtable.
         */
        private var vtableSize = 0

        init {
            // Runs for every instance, including subclasses. It installs a DefaultTableCodec only
            // while TableCodec.current is null, so any codec already set is kept.
            if (TableCodec.current == null) {
                TableCodec.current = DefaultTableCodec()
            }
        }
    }
}
