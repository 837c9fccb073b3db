/*
 * Draws and animates a pill-shaped checkable toggle, and loads module classes named in the app
 * manifest meta-data. PillToggle keeps one progress value from 0 to 1. setChecked and toggle jump
 * it to an end, animateChecked interpolates it, and onDraw reads it to grow the filled circle,
 * slide the text, scale in the icon and blend the text color. onMeasure must run before onDraw,
 * because it builds textLayout and sets contentHeight, the outline and the frame bounds that
 * drawing relies on. ManifestModuleLoader scans application meta-data and instantiates each
 * matching class through its no-arg constructor.
 */
package o

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.pm.PackageItemInfo
import android.content.pm.PackageManager
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.Checkable
import androidx.core.graphics.withScale
import androidx.core.graphics.withTranslation

import java.lang.reflect.InvocationTargetException

/**
 * Checkable view whose checked state is a float, checkProgress, rather than a boolean, so the same
 * state also drives the in-between animation frames.
 */
class PillToggle(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : View(context, attrs, defStyleAttr), Checkable {
    private val strokePaint: Paint
    private val fillPaint: Paint
    private val frameDrawable: Drawable
    private val iconDrawable: Drawable
    private val textPaint: TextPaint
    /**
     * 0 means unchecked and 1 means checked. Values in between occur only while animateChecked is
     * running.
     */
    private var checkProgress: Float = 0f
    /**
     * One color for both the outline stroke and the fill, so the unchecked border and the checked
     * fill always match.
     */
    var color: Int = 0
        set(colorInt) {
            if (field != colorInt) {
                field = colorInt
                fillPaint.color = colorInt
                strokePaint.color = colorInt
                postInvalidateOnAnimation()
            }
        }
    /**
     * A value of 0 means none is set: the icon keeps its own tint, and onDraw then uses
     * defaultTextColor alone.
     */
    var selectedTextColor: Int = 0
        set(colorInt) {
            field = colorInt
            if (colorInt != 0) {
                // mutate() keeps the tint on this drawable instance instead of on the constant
                // state shared with other users of the same resource.
                iconDrawable.mutate().setTint(colorInt)
            }
        }
    var defaultTextColor: Int = 0
    var typeface: Typeface = Typeface.DEFAULT
        set(value) {
            if (field != value) {
                field = value
                textPaint.typeface = value
                postInvalidateOnAnimation()
            }
        }
    private var animator: ValueAnimator? = null
    private val interpolator: Interpolator = AnimationUtils.loadInterpolator(context, android.R.interpolator.fast_out_slow_in)

    private val cornerRadius: Float
    private val padding: Int
    /**
     * The text is also used as the accessibility description, and a change remeasures the view,
     * since the width depends on the text.
     */
    var text: CharSequence = ""
        set(value) {
            field = value
            contentDescription = value
            requestLayout()
        }

    /**
     * Built in onMeasure, so onDraw must not run before the first measure pass.
     */
    private lateinit var textLayout: StaticLayout
    /**
     * Pill height without extra view height: padding, then the text layout height, then padding.
     * Drawing centers this band vertically in the view.
     */
    private var contentHeight = 0
    /**
     * When false, the view has no circular thumb or icon: the whole pill fills instead and the
     * thumb width is left out of the measured width.
     */
    private var showThumb = true
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // Every dimension and drawable below is required. getDimensionOrThrow, getDrawableOrThrow
        // and the explicit padding check fail construction if the style leaves the attribute out.
        val a = context.obtainStyledAttributes(attrs, MoveDataMigrationOperation.Companion.Styleables.pillToggle,
            2130969017, com.prirero.reraa17.R.style.DefaultFilters)
        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = a.getDimensionOrThrow(11)
            style = Paint.Style.STROKE
        }
        textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = defaultTextColor
            textSize = a.getDimensionOrThrow(0)
            letterSpacing = a.getFloat(7, 0f)
            typeface = this@PillToggle.typeface
        }
        fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        iconDrawable = a.getDrawableOrThrow(8).apply {
            setBounds(-intrinsicWidth / 2, -intrinsicHeight / 2, intrinsicWidth / 2, intrinsicHeight / 2)
        }
        frameDrawable = a.getDrawableOrThrow(10).apply {
            // With the view as callback, the frame drawable can request redraws, and
            // verifyDrawable accepts it.
            callback = this@PillToggle
        }
        padding = if (a.hasValue(2)) {
            a.getDimensionPixelSize(2, 0)
        } else {
            throw IllegalArgumentException("Attribute not defined in set.")
        }
        // Goes through setChecked, so the starting state jumps straight to 0 or 1 with no
        // animation.
        isChecked = a.getBoolean(3, false)
        showThumb = a.getBoolean(12, true)

        cornerRadius = a.getDimension(9, 0f)

        a.recycle()

        // Clips all drawing, including the ripple frame, to the rounded outline set in onMeasure.
        clipToOutline = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Horizontal space around the text: four paddings, a stroke on each side and, if shown,
        // the icon width. For example, padding 8, stroke 2 and icon 24 give 32 + 4 + 24 = 60.
        val additionalWidth = padding * 4 + (strokePaint.strokeWidth * 2).toInt() +
            (if (showThumb) iconDrawable.intrinsicWidth else 0)
        // Without a width bound the text is laid out against a fixed width.
        val contentWidthMax = if (MeasureSpec.getMode(widthMeasureSpec).let {
                it == MeasureSpec.AT_MOST || it == MeasureSpec.EXACTLY
            }) {
            MeasureSpec.getSize(widthMeasureSpec) - additionalWidth
        } else {
            1000
        }

        textLayout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(text, 0, text.length, textPaint, contentWidthMax)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setLineSpacing(0f, 1f)
                .setIncludePad(true)
                .setMaxLines(1)
                .setEllipsize(TextUtils.TruncateAt.END)
                .build()
        } else {
            @Suppress("DEPRECATION")
            (StaticLayout(text, 0, text.length, textPaint, contentWidthMax,
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, true, TextUtils.TruncateAt.END, contentWidthMax))
        }
        // This height is independent of the height spec. Only the measured height is later raised
        // to the suggested minimum.
        contentHeight = padding + textLayout.height + padding
        val textWidth = textLayout.measureLayoutWidth()
        // The center-aligned layout is contentWidthMax wide, so half the unused space sits on each
        // side of the text.
        val sideSpace = (contentWidthMax - textWidth) / 2
        var contentWidth = textWidth + additionalWidth
        // The text keeps one side margin only when it is at least as wide as that margin. Example:
        // with max 240, text 100 gives a side of 70, so the width is 100 + 60 + 70 = 230. Text 40
        // gives a side of 100, so the width is only 100.
        if (textWidth >= sideSpace) {
            contentWidth += sideSpace
        }
        setMeasuredDimension(contentWidth, contentHeight.coerceAtLeast(suggestedMinimumHeight))

        frameDrawable.setBounds(0, 0, contentWidth, contentHeight)
        outlineProvider = object : ViewOutlineProvider() {

            override fun getOutline(view: View, outline: Outline) {
                // Radius is capped at half the pill height, so a large cornerRadius gives round
                // ends instead of a distorted shape.
                val radius = cornerRadius.coerceAtMost(contentHeight / 2f)
                // Centers the pill band vertically when the view is taller than contentHeight,
                // matching the translation in onDraw.
                val start = ((view.height - contentHeight) / 2).coerceAtLeast(0)
                outline.setRoundRect(0, start, view.width, start + contentHeight, radius)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Same vertical centering as the outline. Everything below draws in pill coordinates, with
        // 0 at the top of the band.
        val start = ((height - contentHeight) / 2f).coerceAtLeast(0f)
        val saveCount = canvas.save()
        canvas.translate(0f, start)
        try {
            val strokeWidth = strokePaint.strokeWidth
            val halfThumbWidth = iconDrawable.intrinsicWidth / 2f
            val halfStroke = strokeWidth / 2
            // Inset by the stroke so the stroked outline stays inside the clip.
            val radius = cornerRadius.coerceAtMost((contentHeight - strokeWidth) / 2f)
            val isRtl = layoutDirection == LAYOUT_DIRECTION_RTL
            // The outline is skipped once fully checked, because the filled circle then covers the
            // whole pill.
            if (checkProgress < 1f) {
                canvas.drawRoundRect(halfStroke, halfStroke, width - halfStroke, contentHeight - halfStroke,
                    radius, radius, strokePaint)
            }
            if (showThumb) {
                // At progress 1 the circle grows by nearly the view width, so it covers the pill
                // from the thumb side. Example: width 230, stroke 2 and half-thumb 12 give a
                // radius of 14 + 216 × 0.5 = 122 at progress 0.5.
                val outerRadius = (width.toFloat() - (strokeWidth + halfThumbWidth))
                val center = padding + strokeWidth + halfThumbWidth
                // The thumb sits at the start edge, which is the left in LTR and the right in RTL.
                canvas.drawCircle(if (isRtl) width - center else center, contentHeight / 2f,
                    strokeWidth + halfThumbWidth + (outerRadius * checkProgress), fillPaint)
            } else {
                canvas.drawRoundRect(halfStroke, halfStroke, width - halfStroke, contentHeight - halfStroke,
                    radius, radius, fillPaint)
            }
            val textLayout = textLayout
            val textWidth = textLayout.measureLayoutWidth()
            // The layout centers the text in its full width, so this offset is subtracted to place
            // the text's own left edge at the computed start.
            val textStart = (textLayout.width - textWidth) / 2
            // In LTR the text begins after the icon width when unchecked and slides left by that
            // width as progress reaches 1. In RTL the shift runs the other way.
            val thumbStart = padding * 2f + strokeWidth +
                (if (showThumb) (iconDrawable.intrinsicWidth * if (isRtl) checkProgress else (1f - checkProgress)) else 0f) -
                textStart
            textPaint.color = if (selectedTextColor != 0 && checkProgress > 0f) {
                // Both colors and checkProgress are passed to ColorBlender.blend, so the color
                // changes frame by frame with the animation.
                ColorBlender.blend(defaultTextColor, selectedTextColor, checkProgress)
            } else {
                defaultTextColor
            }
            val textTop = (contentHeight - textLayout.height) / 2f
            canvas.withTranslation(thumbStart, textTop) {
                textLayout.draw(this)
            }
            if (showThumb && checkProgress > 0f) {
                // The icon sits at the end edge, opposite the thumb, and scales from 0 to full
                // size about its own center, since its bounds are centered on the origin.
                val center = width - halfThumbWidth - strokeWidth - padding
                canvas.withTranslation(if (isRtl) width - center else center, contentHeight / 2f) {
                    withScale(checkProgress, checkProgress, 0f, 0f) {
                        iconDrawable.draw(this)
                    }
                }
            }
            // Drawn last, so any frame or ripple state appears on top of the fill and the text.
            frameDrawable.draw(canvas)
        } finally {
            // The try/finally restores the canvas even if drawing throws, so the translation never
            // leaks to later drawing.
            canvas.restoreToCount(saveCount)
        }
    }

    /**
     * Animates from the current progress, even mid-animation, to 0 or 1, and then calls end. If
     * the progress already equals the target, nothing runs and end is never called.
     */
    fun animateChecked(checked: Boolean, end: (() -> Unit)?) {
        val target = if (checked) 1f else 0f
        if (target != checkProgress) {
            // Listeners are removed before cancel because cancel also fires onAnimationEnd.
            // Without this, the old animation would snap the progress to its own target and call
            // its own end callback.
            animator?.removeAllListeners()
            animator?.cancel()
            ValueAnimator.ofFloat(checkProgress, target).apply {
                addUpdateListener {
                    updateProgress(animatedValue as Float)
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) = Unit

                    override fun onAnimationEnd(animation: Animator) {
                        updateProgress(target)
                        end?.invoke()
                    }

                    override fun onAnimationCancel(animation: Animator) = Unit

                    override fun onAnimationStart(animation: Animator) = Unit
                })
                interpolator = this@PillToggle.interpolator
                // Checking runs slower (350 ms) than unchecking (200 ms).
                duration = if (checked) 350L else 200L
                start()
                // Stored so that a later call can cancel this animation.
                animator = this
            }
        }
    }

    /**
     * Without this, invalidations from frameDrawable, set as its callback in init, would be
     * ignored.
     */
    override fun verifyDrawable(who: Drawable) = super.verifyDrawable(who) || who == frameDrawable

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // Passes pressed and other states to the frame so it can show feedback.
        frameDrawable.state = drawableState
    }

    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        frameDrawable.jumpToCurrentState()
    }

    override fun drawableHotspotChanged(x: Float, y: Float) {
        super.drawableHotspotChanged(x, y)
        frameDrawable.setHotspot(x, y)
    }

    /**
     * True only at exactly 1, so the view reports unchecked while an animation toward checked is
     * still running.
     */
    override fun isChecked() = checkProgress == 1f

    override fun toggle() {
        val checked = checkProgress == 0f
        if (checkProgress != checked.let { if (it) 1f else 0f }) {
            checkProgress = checked.let { if (it) 1f else 0f }
            postInvalidateOnAnimation()
        }
    }

    override fun setChecked(checked: Boolean) {
        val checkedValue = if (checked) 1f else 0f
        if (checkProgress != checkedValue) {
            checkProgress = checkedValue
            postInvalidateOnAnimation()
        }
    }

    /**
     * Redraws only when the value changes, which avoids repeated invalidation on equal animator
     * frames.
     */
    private fun updateProgress(progress: Float) {
        if (checkProgress != progress) {
            checkProgress = progress
            postInvalidateOnAnimation()
        }
    }

    /**
     * Returns the widest line's width, truncated to an int. The layouts built here have at most
     * one line, but the loop handles any count.
     */
    private fun StaticLayout.measureLayoutWidth(): Int {
        var width = 0f
        var i = 0

        val length = lineCount
        while (i < length) {
            width = width.coerceAtLeast(getLineWidth(i));
            ++i;
        }
        return width.toInt()
    }

    /**
     * Instantiates the module classes registered in the application's manifest meta-data.
     */
    @java.lang.Deprecated
    class ManifestModuleLoader {
        private var context: Context? = null

        private constructor()

        constructor(context: Context) {
            this.context = context
        }

        /**
         * Each meta-data entry whose value equals the string GlideModule has its key taken as a
         * class name and instantiated. A package with no meta-data yields an empty list. A missing
         * package becomes a RuntimeException.
         */
        fun parse(): List<ManifestModule> {
            val modules: MutableList<ManifestModule> = ArrayList()
            try {
                val appInfo: PackageItemInfo = context!!.packageManager
                    .getApplicationInfo(context!!.packageName, PackageManager.GET_META_DATA)
                if (appInfo.metaData == null) {
                    return modules
                }
                if (Log.isLoggable("ManifestParser", Log.VERBOSE)) {
                    val metaData: Bundle = appInfo.metaData
                }
                for (key in appInfo.metaData.keySet()) {
                    if ("GlideModule" == appInfo.metaData.get(key)) {
                        modules.add(parseModule(key))
                        Log.isLoggable("ManifestParser", Log.DEBUG)
                    }
                }
                return modules
            } catch (e: PackageManager.NameNotFoundException) {
                throw RuntimeException("Unable to find metadata to parse GlideModules", e)
            }
        }

        companion object {
            /**
             * Loads the class by name and calls its public or accessible no-arg constructor. Every
             * reflective failure is rethrown as an unchecked exception, so a returned value is
             * always a ManifestModule.
             */
            private fun parseModule(className: String): ManifestModule {
                val moduleClass: Class<*> = try {
                    Class.forName(className)
                } catch (e: ClassNotFoundException) {
                    throw IllegalArgumentException("Unable to find GlideModule implementation", e)
                }
                var module: Any? = null
                try {
                    module = moduleClass.getDeclaredConstructor().newInstance()
                } catch (e: InstantiationException) {
                    // throwInstantiationFailure always throws, so execution continues past the try
                    // only when newInstance succeeded.
                    throwInstantiationFailure(moduleClass, e)
                } catch (e: IllegalAccessException) {
                    throwInstantiationFailure(moduleClass, e)
                } catch (e: NoSuchMethodException) {
                    throwInstantiationFailure(moduleClass, e)
                } catch (e: InvocationTargetException) {
                    throwInstantiationFailure(moduleClass, e)
                }
                // Rejects a class that loads and constructs but does not implement ManifestModule,
                // and includes the instance in the message.
                if (module !is ManifestModule) {
                    throw RuntimeException("Expected instanceof GlideModule, but found: $module")
                }
                return module
            }

            private fun throwInstantiationFailure(moduleClass: Class<*>, e: Exception) {
                throw RuntimeException("Unable to instantiate GlideModule implementation for $moduleClass", e)
            }
        }
    }

}
