/*
 * Turns color strings and image paths from JSON theme files into Android colors and drawables, and
 * applies them to views. A singleton reads two theme files from assets when it is built. Colors go
 * through parseColor, which caches its results, and reach callers through parseColorOrNull or
 * parseColorOrDefault; the apply methods then wrap them in ripples or state-based color lists.
 * Images go through loadImage, which queries the maximum texture size once and then runs an
 * ImageSetTask. That task finds the asset, builds a nine-patch or a scaled bitmap, adds a pressed
 * state and sets the result on the view. The texture-size query must finish before any task
 * reaches scaleBitmap.
 */
package com.prirero.android.helpers

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.NinePatchDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.TransitionDrawable
import android.opengl.EGL14
import android.opengl.GLES10
import android.text.TextUtils
import android.util.StateSet
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.prirero.android.concurrent.AsyncTask
import com.prirero.android.models.EventTheme
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.reraa17.R
import app.DeviceUtils
import o.ErrorReporter
import o.PrireRoApplication
import o.VitalLogger
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext

class ThemeHelper {

    /**
     * Set by callers from outside. loadImage falls back to it when it is given no theme, and
     * requireTheme returns it once it is non-null.
     */
    var eventTheme: EventTheme? = null
    private val marker: Marker = Marker()
    /**
     * parseColor writes entries under the expanded string, so "#83c" is stored as "#8833cc". It is
     * a ConcurrentHashMap because parseColor is also reached from task code through applyTint.
     */
    private val colorCache = ConcurrentHashMap<String, Int>()
    /**
     * Group 1 is the function name, groups 2–4 hold red, green and blue, and the optional group 5
     * holds alpha. Each number may be signed or decimal, and matching runs on the lowercased
     * string, so "RGBA(" also matches.
     */
    private val rgbPattern =
        Pattern.compile("(rgb|rgba)\\s*\\(\\s*([-+]?[0-9]*\\.?[0-9]+)\\s*,\\s*([-+]?[0-9]*\\.?[0-9]+)\\s*,\\s*([-+]?[0-9]*\\.?[0-9]+)\\s*\\,?\\s*([-+]?[0-9]*\\.?[0-9]+)?\\s*\\)\\s*")
    /**
     * Only uppercase hex digits match, and each group takes zero to two of them. parseColor tries
     * it only for lengths other than 4, 5, 7 and 9; for example "#AABBC" splits into AA, BB, C and
     * an empty fourth group.
     */
    private val hexPattern =
        Pattern.compile("(#)([0-9A-F]{0,2})?([0-9A-F]{0,2})([0-9A-F]{0,2})([0-9A-F]{0,2})")
    // nine-patch slices encoded in the file name: _r<top>x<left>x<bottom>x<right>
    private val imageSizePattern = Pattern.compile(".*_r(\\d+)x(\\d+)x(\\d+)x(\\d+).*")

    /**
     * Both themes are read from assets in init. An IOException there escapes the constructor, so
     * getInstance fails if either file cannot be read.
     */
    val containerTheme: EventTheme
    val bundleTheme: EventTheme

    init {
        containerTheme = loadTheme("container_theme.json")
        bundleTheme = loadTheme("theme.json")
    }

    /**
     * Reads default.navigation_bar.background_color. A missing key yields empty text, which
     * parseColorOrDefault turns into white.
     */
    fun getNavigationBarBackgroundColor(): Int {
        return parseColorOrDefault(
            requireTheme().default.path("navigation_bar").path("background_color").asText(),
            Color.WHITE
        )
    }

    /**
     * Same lookup under navigation_bar.title.font_color, also defaulting to white. Both methods
     * throw when requireTheme cannot produce a theme.
     */
    fun getNavigationBarTitleColor(): Int {
        return parseColorOrDefault(
            requireTheme().default.path("navigation_bar").path("title").path("font_color").asText(),
            Color.WHITE
        )
    }

    /**
     * While eventTheme is null, each call re-reads theme.json and returns a new theme without
     * storing it. If that read fails, the error is reported and the !! on the still-null field
     * throws.
     */
    fun requireTheme(): EventTheme {
        if (eventTheme == null) {
            try {
                return loadTheme("theme.json")
            } catch (e: IOException) {
                ErrorReporter.report(e, "Unable to load bundle theme")
            }
        }
        return eventTheme!!
    }

    /**
     * Returns null for null, empty or the literal text "null", and for any string parseColor
     * rejects; only the last case logs a warning.
     */
    fun parseColorOrNull(color: String?): Int? {
        // parse color rgb, rgba or hex color
        var backgroundColor: Int? = null
        if (!TextUtils.isEmpty(color) && color != "null") {
            try {
                backgroundColor = parseColor(color!!)
            } catch (e: Exception) {
                VitalLogger.warn("ThemeHelper", "Can't parse color's string: $color")
            }

        }
        return backgroundColor
    }

    /**
     * Filters input the same way as parseColorOrNull but returns defaultColor where that returns
     * null. For example, "rgb(1,2" gives defaultColor and a warning.
     */
    fun parseColorOrDefault(colorString: String?, defaultColor: Int): Int {
        var backgroundColor = defaultColor
        if (!TextUtils.isEmpty(colorString) && colorString != "null") {
            try {
                backgroundColor = parseColor(colorString!!)
            } catch (e: Exception) {
                VitalLogger.warn("ThemeHelper", "Can't parse string color: $colorString; use default color: $backgroundColor")
            }

        }
        return backgroundColor
    }

    /**
     * Four- and five-character strings are doubled digit by digit, so "#83cc" becomes "#8833cccc".
     * Seven- and nine-character strings go to Color.parseColor, which reads the nine-character
     * form alpha first: here alpha 0x88, red 0x33, green and blue 0xcc. Other lengths are matched
     * against the two patterns and built component by component. Invalid input throws
     * IllegalArgumentException or its subclass NumberFormatException, and the public wrappers
     * catch both.
     */
    @Throws(IllegalArgumentException::class)
    private fun parseColor(c: String?): Int {
        if (c == null) {
            throw IllegalArgumentException("Color can't be null")
        }
        if (colorCache.containsKey(c)) {
            return colorCache[c]!!
        }
        var s = c
        // Offset added to the group numbers. It becomes 1 when a hex string carries alpha in group
        // 2, which moves red, green and blue to groups 3–5.
        var colorSpace = 0

        if (s.length == 4) {
            // slice #83c
            s = "#" + s[1] + s[1] + s[2] + s[2] + s[3] + s[3]
        }

        if (s.length == 5) {
            // slice #83cc
            s = "#" + s[1] + s[1] + s[2] + s[2] + s[3] + s[3] + s[4] + s[4]
        }

        if (s.length != 7 && s.length != 9) {
            var m = hexPattern.matcher(s)
            val isHex = m.matches()

            if (!isHex) {
                m = rgbPattern.matcher(s.lowercase())
                if (m.matches()) {
                    // assume rgb or rgba
                } else {
                    throw IllegalArgumentException("Unable to parse color for string: $s")
                }
            }
            // Alpha counts as present only when group 5 matched non-empty text. For hex that means
            // all four groups are filled, e.g. "#AABBCCD" gives alpha AA, red BB, green CC and
            // blue D.
            val hasAlpha = (m.groupCount() >= 5
                    && m.group(5) != null
                    && m.group(5) != "")

            var red = 0f
            var green = 0f
            var blue = 0f
            var alpha = 0.0f
            if (hasAlpha) {
                // hex keeps alpha in the first group, rgba in the last one
                val alphaGroupIdx = if (isHex) 2 else 5
                alpha = if (isHex) m.group(alphaGroupIdx).toInt(16).toFloat() else m.group(alphaGroupIdx).toFloat()
                // Values above 0 up to 1 are read as fractions and scaled: 0.5
                // becomes 127.5, stored as 127 by toInt(). Exactly 1 becomes 255.
                if (!isHex && alpha > 0.0f && alpha <= 1.0f) {
                    alpha *= 255.0f
                }
                if (isHex && (alpha < 0.0f || alpha > 255.0f)) {
                    alpha = 255.0f
                }
                if (isHex) {
                    colorSpace = 1
                }
            } else {
                // Without an alpha group the color is fully opaque.
                alpha = 255.0f
            }
            if (isHex) {
                red = m.group(2 + colorSpace).toInt(16).toFloat()
                green = m.group(3 + colorSpace).toInt(16).toFloat()
                blue = m.group(4 + colorSpace).toInt(16).toFloat()
            } else {
                red = m.group(2 + colorSpace).toFloat()
                green = m.group(3 + colorSpace).toFloat()
                blue = m.group(4 + colorSpace).toFloat()
                // Fractions strictly between 0 and 1 are scaled: "rgb(0.5, 0, 1)" gives red 127, green 0, blue
                // 1.
                if (red > 0.0f && red < 1.0f) {
                    red *= 255.0f
                }
                if (green > 0.0f && green < 1.0f) {
                    green *= 255.0f
                }
                if (blue > 0.0f && blue < 1.0f) {
                    blue *= 255.0f
                }
            }
            // A component below 0 or above 255 is set to 255, not to the nearer bound, so "rgb(-5,
            // 300, 10)" gives 255, 255, 10.
            if (red < 0.0f || red > 255.0f) {
                red = 255.0f
            }
            if (green < 0.0f || green > 255.0f) {
                green = 255.0f
            }
            if (blue < 0.0f || blue > 255.0f) {
                blue = 255.0f
            }

            // toInt() truncates, so "rgba(255, 0, 0, 0.5)" ends as argb(127, 255, 0, 0).
            val backgroundColor = Color.argb(alpha.toInt(), red.toInt(), green.toInt(), blue.toInt())
            colorCache[s] = backgroundColor
            return backgroundColor
        } else {
            // Color.parseColor reads "#RRGGBB" as opaque and "#AARRGGBB" with alpha first.
            val backgroundColor = Color.parseColor(s)
            colorCache[s] = backgroundColor
            return backgroundColor
        }
    }

    /**
     * With a pressed color, the view gets a ripple in that color drawn over a ColorDrawable of the
     * normal color. Without one it gets a flat background color. Either color becomes transparent
     * if it cannot be parsed.
     */
    fun applyBackground(color: String, pressedColor: String, view: View) {
        val initialColor = parseColorOrDefault(color, Color.TRANSPARENT)
        if (!TextUtils.isEmpty(pressedColor) && pressedColor != "null") {
            val press = parseColorOrDefault(pressedColor, Color.TRANSPARENT)
            // A single empty state set matches every state, so the ripple always uses the pressed
            // color.
            val colorList = ColorStateList(
                arrayOf(intArrayOf()),
                intArrayOf(press)
            )

            val colorDrawable = ColorDrawable(initialColor)
            val ripple = RippleDrawable(colorList, colorDrawable, null)
            view.background = ripple
        } else {
            if (view == null) {
                return
            }

            val backgroundColor = parseColorOrDefault(color, Color.TRANSPARENT)
            view.setBackgroundColor(backgroundColor)
        }

    }

    /**
     * Returns without doing anything when the path or the view is null. maxTextureSize is queried
     * on the calling thread before the first task starts, because scaleBitmap reads it with !!. A
     * failed query stores 0, which is not null, so it is never retried. The callback runs only
     * after the drawable has been set on the view.
     */
    fun loadImage(
        imagePath: String?,
        pressedPath: String?,
        view: View?,
        eventTheme: EventTheme?,
        callback: Runnable?
    ) {
        if (imagePath == null || view == null) {
            return
        }
        // A null theme here is passed on, and loadDrawable dereferences it with !!, so either the
        // argument or eventTheme must be set.
        val theme = eventTheme ?: this.eventTheme

        if (maxTextureSize == null) {
            maxTextureSize = queryMaxTextureSize()
        }

        val task = ImageSetTask(view, theme, callback)
        task.imagePath = imagePath
        task.pressedPath = pressedPath
        task.execute()
    }

    /**
     * Leaves the drawable unchanged when the color is null, empty, "null" or unparseable; only the
     * last case is logged.
     */
    fun applyMainColor(gradientDrawable: GradientDrawable, color: String?) {
        if (TextUtils.isEmpty(color) || color == "null") {
            return
        }
        var backgroundColor: Int? = null
        backgroundColor = parseColorOrNull(color)
        if (backgroundColor == null) {
            VitalLogger.warn("ThemeHelper", "main color for drawable was not set")
            return
        } else {
            gradientDrawable.setColor(backgroundColor)
        }
    }

    /**
     * Without a parseable base color nothing changes. With a pressed color, the drawable gets a
     * ColorStateList in which the first matching entry wins. Pressed comes first and selected
     * second, both showing the pressed color, and the empty set comes last as the catch-all base
     * color. An unparseable pressed color falls back to the plain base color.
     */
    fun applyStateColors(gradientDrawable: GradientDrawable, color: String?, pressedColor: String?) {
        val backgroundColor: Int?
        val pressedBackgroundColor: Int?
        backgroundColor = parseColorOrNull(color)
        pressedBackgroundColor = parseColorOrNull(pressedColor)
        if (backgroundColor == null) {
            return
        }

        // TODO: this may fail with NPE
        if (pressedBackgroundColor != null) {

            val pressedDrawable = gradientDrawable.constantState!!
                .newDrawable() as GradientDrawable
            pressedDrawable.setColor(pressedBackgroundColor)

            val states = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
                addState(intArrayOf(android.R.attr.state_selected), pressedDrawable)
                addState(StateSet.WILD_CARD, pressedDrawable)
            }
            gradientDrawable.setColor(
                ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_selected),
                        intArrayOf()
                    ),
                    intArrayOf(pressedBackgroundColor, pressedBackgroundColor, backgroundColor)
                )
            )

        } else {
            gradientDrawable.setColor(backgroundColor)
        }

    }

    /**
     * MULTIPLY multiplies each pixel by the tint, so white pixels take the tint color and black
     * ones stay black. The old filter is cleared first. When the color parses, drawable must be
     * non-null or the !! throws; a null or unparseable color leaves the drawable untouched.
     */
    fun applyTint(drawable: Drawable?, color: String?) {
        val iColor = parseColorOrNull(color)
        if (iColor != null) {
            val tintColor = iColor
            drawable!!.colorFilter = null
            drawable.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY)
            drawable.invalidateSelf()
        }
    }

    /**
     * An empty color returns early, but the text "null" is not filtered here and parses to the
     * black default. With a pressed color, the pressed and selected states show it and every other
     * state shows the normal color.
     */
    fun applyTextColor(color: String?, pressedColor: String?, textView: TextView) {
        if (TextUtils.isEmpty(color)) {
            return
        }

        val initialColor = parseColorOrDefault(color, Color.BLACK)
        if (!TextUtils.isEmpty(pressedColor)) {
            val press = parseColorOrDefault(pressedColor, Color.BLACK)

            val colorList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_pressed), // pressed
                    intArrayOf(android.R.attr.state_selected), // selected
                    intArrayOf()  // default
                ),
                intArrayOf(
                    press,
                    press,
                    initialColor
                )
            )
            textView.setTextColor(colorList)
        } else {
            textView.setTextColor(initialColor)
        }
    }

    /**
     * parameters holds the x and y offsets as integer dp in the form "x,y". For example, "2,3"
     * gives offsets of 2 and 3 dp converted to pixels, with a fixed blur radius of 1.5, and null
     * means no offset. A decimal or missing second value throws inside the try, which only logs,
     * so no shadow is set.
     */
    fun applyTextShadow(color: String?, parameters: String?, textView: TextView) {
        if (TextUtils.isEmpty(color)) {
            return
        }

        try {
            val shadowColor = parseColorOrNull(color)
            if (shadowColor != null) {
                val parametersArray = parameters?.split(",".toRegex())?.toTypedArray() ?: arrayOf("0", "0")
                val xOffset = DeviceUtils.dpToPx(parametersArray[0].toInt().toFloat()).toInt()
                val yOffset = DeviceUtils.dpToPx(parametersArray[1].toInt().toFloat()).toInt()
                textView.setShadowLayer(1.5f, xOffset.toFloat(), yOffset.toFloat(), shadowColor)
            }
        } catch (e: Exception) {
            VitalLogger.warn("ThemeHelper", "Unable to parse text shadow information")
        }

    }

    inner class Marker

    /**
     * Loads a drawable for imagePath, plus a pressed variant from pressedPath, and combines the
     * two; subclasses receive the result in onSuccess. width and height are the target size for
     * scaling images that are not nine-patches. Subclasses can replace them through the protected
     * setters before the task runs.
     */
    abstract inner class ThemeImageTask protected constructor(
        width: Int,
        height: Int,
        private val theme: EventTheme?
    ) : AsyncTask<Void, Void, Drawable>() {
        private var tintColor: String? = null
        var pressedPath: String? = null
        var imagePath: String? = null
        private var width: Int? = width
        private var height: Int? = height

        /**
         * Called at construction, so ensureInitialized has run before loadDrawable reads assets
         * through the same application instance.
         */
        init {
            PrireRoApplication.getInstance().ensureInitialized()
        }

        protected fun setWidth(width: Int?) {
            this.width = width
        }

        protected fun setHeight(height: Int?) {
            this.height = height
        }

        /**
         * With a pressed image, returns a StateListDrawable in which pressed and selected show
         * that image. The empty set, added last, matches every other state; state lists pick the
         * first match, so the catch-all must come last. If the pressed image is missing, the base
         * image is returned alone.
         */
        override fun doInBackground(vararg voids: Void): Drawable? {
            val imageName = imagePath
            var drawable = loadDrawable(imageName, width, height)

            if (!TextUtils.isEmpty(tintColor)) {
                applyTint(drawable, tintColor)
            }

            if (pressedPath != null) {
                val pressedDrawable =
                    loadDrawable(pressedPath!!, width, height)

                if (!TextUtils.isEmpty(tintColor)) {
                    applyTint(pressedDrawable, tintColor)
                }

                if (pressedDrawable != null) {
                    val states = StateListDrawable()
                    states.addState(
                        intArrayOf(android.R.attr.state_pressed),
                        pressedDrawable
                    )
                    states.addState(
                        intArrayOf(android.R.attr.state_selected),
                        pressedDrawable
                    )
                    states.addState(IntArray(0), drawable)
                    drawable = states
                }
            }
            return drawable!!
        }

        override fun onError(t: Throwable) {
            VitalLogger.error("ThemeHelper", "Unable to parse image path: $imagePath")
        }

        /**
         * Opens the first asset that exists. For a non-bundled theme it tries the plain name; for
         * a bundled theme, or after a miss, it tries "theme/<name>" and then the plain name. Names
         * matching imageSizePattern become a nine-patch built from the slices in the name, and all
         * others are decoded and downsampled to the task's width and height.
         */
        private fun loadDrawable(name: String?, width: Int?, height: Int?): Drawable? {
            val context = PrireRoApplication.getInstance()
            var imageName = resolveImageName(name)
            val assets = context.resources.assets

            // probe local theme first
            var foundImagePath: String? = null
            var stream: InputStream? = null
            // theme must be non-null here; loadImage takes it from its argument or from
            // eventTheme.
            if (!theme!!.isBundled) {
                val candidates = ArrayList<String>()
                candidates.add(imageName)

                for (candidate in candidates) {
                    try {
                        stream = assets.open(candidate)
                        foundImagePath = candidate
                        break
                    } catch (e: Exception) {
                    }
                }
            }

            // probe unzipped version and if fails try original name
            if (theme.isBundled || foundImagePath == null) {
                val candidates = ArrayList<String>()
                candidates.add("theme/$imageName")
                candidates.add(imageName)

                for (candidate in candidates) {
                    try {
                        stream = assets.open(candidate)
                        // if we have found image on this point break
                        foundImagePath = candidate
                        break
                    } catch (e: Exception) {
                    }

                }
            }

            // Null when no asset candidate opened. doInBackground then throws on the base image.
            if (stream == null) {
                return null
            }

            val m = marker

            var drawable: Drawable
            val sizeMatcher = imageSizePattern.matcher(name)
            val opts = BitmapFactory.Options()
            // The pattern is matched against the name as passed, directory included. For example,
            // "img/btn_r10x20x10x30.png" gives top 10, left 20, bottom 10 and right 30.
            if (sizeMatcher.matches()) {
                // This first pass reads only the dimensions. It uses up the stream, so the stream
                // is closed and the asset reopened below before the real decode.
                opts.inJustDecodeBounds = true
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888
                // determine image dimensions
                BitmapFactory.decodeStream(stream, null, opts)
                stream.close()

                val imageHeight = opts.outHeight
                val imageWidth = opts.outWidth

                var topSlice = if ((sizeMatcher.group(1)) != null)
                    sizeMatcher.group(1).toInt()
                else
                    0
                var leftSlice =
                    if ((sizeMatcher.group(2)) != null) sizeMatcher.group(2).toInt() else 0
                var bottomSlice =
                    if ((sizeMatcher.group(3)) != null) sizeMatcher.group(3).toInt() else 0
                var rightSlice =
                    if ((sizeMatcher.group(4)) != null) sizeMatcher.group(4).toInt() else 0
                stream = assets.open(foundImagePath!!)

                // All four slices are 0 only for "_r0x0x0x0"; the image is then decoded as a plain
                // bitmap at full size, without scaling.
                if (topSlice + leftSlice + bottomSlice + rightSlice > 0) {
                    // Right and bottom arrive as distances from the far edge and are turned into
                    // coordinates. For example, width 100 with left 20 and right 30 gives x divs
                    // 20 and 70. If both sides are non-zero and leave no middle column (left +
                    // right + 1 > width), the divs are centred instead: width 40 gives 19 and 20.
                    if (rightSlice != 0 && leftSlice != 0 && leftSlice + rightSlice + 1 > imageWidth) {
                        leftSlice = (imageWidth - 1) / 2
                        rightSlice = leftSlice  + 1
                    } else {
                        rightSlice = imageWidth - rightSlice
                    }

                    // Rows work the same way: height 50 with top 10 and bottom 10 gives y divs 10
                    // and 40.
                    if (topSlice != 0 && bottomSlice != 0 && topSlice + bottomSlice + 1 > imageHeight) {
                        topSlice = (imageHeight - 1) / 2
                        bottomSlice = topSlice  + 1
                    } else {
                        bottomSlice = imageHeight - bottomSlice
                    }

                    opts.inJustDecodeBounds = false

                    // The Rect argument is BitmapFactory's outPadding output, which the decoder
                    // fills in. The whole image is therefore decoded, and the slices take effect
                    // only through the chunk below.
                    val bitmap =
                        BitmapFactory.decodeStream(stream, Rect(leftSlice, topSlice, rightSlice, bottomSlice), opts)

                    // create chunk
                    val chunkHeader =
                        ByteBuffer.allocate(84).order(ByteOrder.nativeOrder())
                    chunkHeader.put(1.toByte()) // was_deserialized
                    chunkHeader.put(2.toByte()) // num_x_divs
                    chunkHeader.put(2.toByte()) // num_y_divs
                    chunkHeader.put(9.toByte()) // color_count
                    // div/color offsets and padding
                    chunkHeader.putInt(0)
                    chunkHeader.putInt(0)
                    chunkHeader.putInt(0)
                    chunkHeader.putInt(0)
                    chunkHeader.putInt(0)
                    chunkHeader.putInt(0)
                    chunkHeader.putInt(0)
                    chunkHeader.putInt(leftSlice) // xDivs
                    chunkHeader.putInt(rightSlice)
                    chunkHeader.putInt(topSlice) // yDivs
                    chunkHeader.putInt(bottomSlice)

                    chunkHeader.putInt(1) // color 1, top-left
                    chunkHeader.putInt(1) // color 2, top-center
                    chunkHeader.putInt(1) // color 3, top-right
                    chunkHeader.putInt(1) //           middle-left
                    chunkHeader.putInt(1) //           middle-center
                    chunkHeader.putInt(1) // color 6  middle-right
                    chunkHeader.putInt(1) //           bot-left
                    chunkHeader.putInt(1) //           bot-center
                    chunkHeader.putInt(1) //           bot-right

                    // The empty Rect gives the drawable zero padding.
                    drawable = NinePatchDrawable(context.resources, bitmap, chunkHeader.array(), Rect(), foundImagePath)
                } else {
                    val bitmap = BitmapFactory.decodeStream(stream)
                    drawable = BitmapDrawable(context.resources, bitmap)
                }
                stream!!.close()

            } else {
                // Images that are not nine-patches are downsampled by scaleBitmap. A failed decode
                // returns null, and the !! inside scaleBitmap then throws.
                val bitmap = BitmapFactory.decodeStream(stream, Rect(), opts)
                val scaledBitmap = scaleBitmap(bitmap, width!!, height!!)
                drawable = BitmapDrawable(context.resources, scaledBitmap)
            }
            stream!!.close()
            // set dithering true
            drawable.setDither(true)
            // return final drawable as parent's result
            return drawable
        }
    }

    /**
     * Targets the view's current size. A view that is not laid out yet (width 0) uses the display
     * size for both dimensions instead.
     */
    inner class ImageSetTask(view: View, eventTheme: EventTheme?, callback: Runnable?) :
        ThemeImageTask(
            view.width, view.height, eventTheme
        ) {
        private var view: View? = null
        private var callback: Runnable? = null

        init {
            if (view.width == 0) {
                val wm = view.context
                    .getSystemService(Context.WINDOW_SERVICE)!! as WindowManager
                val display = wm.defaultDisplay
                val size = Point()
                display.getSize(size)
                setWidth(size.x)
                setHeight(size.y)
            }
            this.view = view
            this.callback = callback
        }

        /**
         * Padding is read before the image is set and restored afterwards, because setting a
         * background drawable can replace the view's padding with the drawable's own, such as a
         * nine-patch's. Any exception is reported rather than rethrown.
         */
        override fun onSuccess(result: Drawable?) {
            val drawable = result
            if (drawable == null || view == null) {
                return
            }

            try {
                val paddingLeft = view!!.paddingLeft
                val paddingTop = view!!.paddingTop
                val paddingRight = view!!.paddingRight
                val paddingBottom = view!!.paddingBottom
                val padding = Rect(paddingLeft, paddingTop, paddingRight, paddingBottom)

                // Paths ending in "tiled" repeat a plain bitmap in both directions. Nine-patch and
                // state-list results are not BitmapDrawables, so they are left as they are.
                if (drawable is BitmapDrawable && imagePath!!.endsWith("tiled")) {
                    drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                }

                // ImageButtons, like views that are not images, get the drawable as their
                // background instead of their image.
                if (view is ImageView && view !is ImageButton) {
                    val duration = CouchTyper.toIntOrNull(view!!.getTag(R.id.animate_image))
                    // When the tag yields a number, the image fades in from transparent over that
                    // many milliseconds.
                    if (duration != null) {
                        val layers = arrayOf<Drawable>(
                            ColorDrawable(0x00000000),
                            drawable
                        )
                        val transition = TransitionDrawable(layers)
                        (view as ImageView).setImageDrawable(transition)
                        transition.startTransition(duration.toInt())
                    } else {
                        (view as ImageView).setImageDrawable(drawable)
                    }
                } else {
                    applyDrawable(drawable, view!!)
                }

                view!!.setPadding(padding.left, padding.top, padding.right, padding.bottom)

                if (callback != null) {
                    callback!!.run()
                }
            } catch (e: Exception) {
                ErrorReporter.report(e, "At setting image for view: $view")
            }

        }
    }

    companion object {

        // max texture size for scaling bitmaps
        private var maxTextureSize: Int? = null

        private var instance: ThemeHelper? = null

        /**
         * Parses the asset as a JSON tree and wraps it in an EventTheme. The stream is closed only
         * when parsing succeeds; open and parse errors propagate to the caller.
         */
        @Throws(IOException::class)
        private fun loadTheme(path: String): EventTheme {
            val mapper = ObjectMapperFactory.getMapper()
            val context = PrireRoApplication.getInstance()
            val manager = context.resources.assets

            var stream: InputStream = manager.open(path)
            val theme = EventTheme(mapper.readTree(stream), true)
            stream.close()

            return theme
        }

        /**
         * The first caller pays for reading both theme files. If that fails, instance stays null,
         * so the next call tries again.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): ThemeHelper {
            if (instance == null) {
                instance = ThemeHelper()
            }
            return instance!!
        }

        // returns 0 on fail
        private fun queryMaxTextureSize(): Int {
            val maxSize: Int
            try {
                val egl = EGLContext.getEGL()!! as EGL10

                val display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)

                val version = IntArray(2)
                egl.eglInitialize(display, version)

                // pick one RGB configuration that supports pbuffer surfaces
                val configSpec = intArrayOf(
                    EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
                    EGL10.EGL_LEVEL, 0,
                    EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                    EGL10.EGL_NONE
                )
                val configs = arrayOfNulls<EGLConfig>(1)
                egl.eglChooseConfig(display, configSpec, configs, 1, IntArray(1))
                val config = configs[0]

                val configurationAttributes = intArrayOf(
                    EGL10.EGL_WIDTH,
                    64,
                    EGL10.EGL_HEIGHT,
                    64,
                    EGL10.EGL_NONE
                )
                val surface =
                    egl.eglCreatePbufferSurface(display, config, configurationAttributes)
                val contextAttributes = intArrayOf(
                    EGL14.EGL_CONTEXT_CLIENT_VERSION, 1,
                    EGL14.EGL_NONE
                )
                val context = egl.eglCreateContext(
                    display,
                    config,
                    EGL10.EGL_NO_CONTEXT,
                    contextAttributes
                )
                egl.eglMakeCurrent(display, surface, surface, context)

                val maxTextureSizeAttribute = IntArray(1)
                GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSizeAttribute, 0)

                // The context is unbound before it is destroyed, so the calling thread is left
                // with no current context.
                egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)
                egl.eglDestroySurface(display, surface)
                egl.eglDestroyContext(display, context)
                egl.eglTerminate(display)
                maxSize = maxTextureSizeAttribute[0]
            } catch (e: Exception) {
                return 0
            }
            return maxSize
        }

        /**
         * name must be non-null or the !! throws; loadDrawable uses the result as the asset path
         * for every lookup.
         */
        fun resolveImageName(name: String?): String {
            val context = PrireRoApplication.getInstance()
            val density = context.resources.displayMetrics.densityDpi
            var imageName = name!!.substring(name.lastIndexOf('/') + 1, name.length)
            var extension: String? = null
            if (imageName.indexOf('.') > 0) {
                extension = imageName.substring(imageName.indexOf('.') + 1, imageName.length)
            }
            if (extension != null) {
                imageName = imageName.replace(".$extension", "." + extension)
            }
            return name.replace(imageName, imageName)
        }

        fun applyDrawable(drawable: Drawable?, view: View) {
            view.background = drawable
        }

        /**
         * A null or negative size leaves the text size unchanged, while zero is applied. Sizes are
         * in density-independent pixels.
         */
        fun setTextSizeIfSet(size: Float?, textView: TextView) {
            if (size != null && size >= 0f) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
            }
        }

        /**
         * Picks a power-of-two divisor, doubling it while another halving would still leave both
         * sides above the target. For example, 4000x4000 scaled toward 1000x1000 stops at 2, since
         * 4000/4 = 1000 is not above 1000, giving 2000x2000. With a known max texture size it
         * keeps doubling until both sides fit, so a 2048 limit keeps 2. maxTextureSize must
         * already be set, which loadImage does.
         */
        fun scaleBitmap(bitmap: Bitmap?, width: Int, height: Int): Bitmap {
            // determine sample with power of two
            val imgWidth = bitmap!!.width
            val imgHeight = bitmap.height
            var sampleSize = 1
            while (imgHeight / (sampleSize shl 1) > height && imgWidth / (sampleSize shl 1) > width) {
                sampleSize = sampleSize shl 1
            }
            // further downscale with max texture size if required
            if (maxTextureSize!! > 0) {
                while (imgHeight / sampleSize > maxTextureSize!! || imgWidth / sampleSize > maxTextureSize!!) {
                    sampleSize = sampleSize shl 1
                }
            }
            val matrix = Matrix()
            val sampleScale = 1.0f / sampleSize
            matrix.postScale(sampleScale, sampleScale)
            // filter false scales without bilinear filtering.
            return Bitmap.createBitmap(bitmap, 0, 0, imgWidth, imgHeight, matrix, false)
        }
    }

}
