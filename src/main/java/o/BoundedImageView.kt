package o

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

/**
 * An [ImageView] that keeps the max-width and max-height values given to it and
 * applies them when it is measured.
 */
open class BoundedImageView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : ImageView(context, attrs, defStyleAttr) {
        // Field initializers run after the ImageView constructor, so any value a setter stored
        // during it is reset here. Integer.MAX_VALUE means no limit.
        private var maxWidthValue: Int = Integer.MAX_VALUE

        private var maxHeightValue: Int = Integer.MAX_VALUE

        init {
            // Missing attributes fall back to Integer.MAX_VALUE, so the view stays unbounded
            // unless a limit is set.
            val array = context.obtainStyledAttributes(attrs,
                R.styleable.styleableAttrs, defStyleAttr, 0)
            // Goes through the overridden setter so the field and ImageView hold the same value.
            setMaxWidth(array.getDimensionPixelSize(
                R.styleable.maxWidthAttr,
                Integer.MAX_VALUE))
            setMaxHeight(array.getDimensionPixelSize(
                R.styleable.maxHeightAttr,
                Integer.MAX_VALUE))
            // The array must not be read after recycling.
            array.recycle()
        }

        override fun setMaxWidth(maxWidth: Int) {
            maxWidthValue = maxWidth
            super.setMaxWidth(maxWidth)
        }

        override fun getMaxWidth(): Int {
            return maxWidthValue
        }

        override fun setMaxHeight(maxHeight: Int) {
            maxHeightValue = maxHeight
            super.setMaxHeight(maxHeight)
        }

        override fun getMaxHeight(): Int {
            return maxHeightValue
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            var updatedWidthSpec = widthMeasureSpec
            var updatedHeightSpec = heightMeasureSpec
            val widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec)
            // EXACTLY specs pass through unchanged, so a fixed size wins over the max.
            if (widthSpecMode == View.MeasureSpec.AT_MOST ||
                widthSpecMode == View.MeasureSpec.UNSPECIFIED
            ) {
                val maxWidth = maxWidth
                // If the provided width spec size is larger than our maxWidth, we adjust the original
                // spec. Otherwise allow the default behavior to run.
                val widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec)
                // With maxWidth 200: AT_MOST 500 becomes AT_MOST 200, AT_MOST 150 stays, and
                // UNSPECIFIED becomes AT_MOST 200.
                if (maxWidth != Integer.MAX_VALUE &&
                        (maxWidth < widthSpecSize || widthSpecMode == View.MeasureSpec.UNSPECIFIED)
                ) {
                    updatedWidthSpec =
                        View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST)
                }
            }

            val heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec)
            if (heightSpecMode == View.MeasureSpec.AT_MOST ||
                heightSpecMode == View.MeasureSpec.UNSPECIFIED
            ) {
                val maxHeight = maxHeight

                // If the provided height spec size is larger than our maxHeight, we adjust the
                // original spec. Otherwise allow the default behavior to run.
                val heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec)
                // Same rule as width. With maxHeight 100, UNSPECIFIED becomes AT_MOST 100.
                if (maxHeight != Integer.MAX_VALUE &&
                        (maxHeight < heightSpecSize || heightSpecMode == View.MeasureSpec.UNSPECIFIED)
                ) {
                    updatedHeightSpec =
                        View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
                }
            }
            // ImageView still does its own sizing, now within the capped specs.
            super.onMeasure(updatedWidthSpec, updatedHeightSpec)
        }
    }
