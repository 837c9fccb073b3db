/*
 * Builds a compound text input from an inflated layout holding an autocomplete field, an optional
 * tinted icon, a divider, a container and a progress bar, and styles them from XML attributes. The
 * constructor reads attributes into the private fields, pushes them onto the child views, then
 * attaches a text watcher; the public setters later update a field and its view together. A
 * baseline text, set at construction or through setText, is compared with the field's content
 * after each edit, so a TextStateListener hears when the content departs from or returns to it.
 * Suggestion adapters, threshold and item clicks are forwarded to the autocomplete field.
 */
package com.prirero.android.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.prirero.reraa17.R

class PrireRoEditText : FrameLayout {

    /**
     * value is the integer matched against the mode attribute in the constructor.
     */
    enum class Mode(val value: Int) {
        EDIT_TEXT(0),
        SUGGESTIONS(1),
        PICKER(2)
    }

    enum class TextState {
        MODIFIED, UNCHANGED
    }

    interface TextStateListener {
        fun onUnchanged()
        fun onModified()
    }

    /**
     * Only PICKER changes anything here: it makes the container visible at the end of the
     * constructor.
     */
    private var mode = Mode.EDIT_TEXT

    val editText: AutoCompleteTextView
    private val icon: ImageView
    private val divider: View
    val container: LinearLayout
    private val progressBar: ProgressBar

    /**
     * Baseline text for the modified/unchanged comparison, not the live content of editText.
     */
    private var text: String? = null
    private var textColor = 0xDE000000.toInt()
    private var hint: String? = null
    private var hintColor = 0xFF9B9B9B.toInt()
    private var iconRes: Int = 0
    private var iconColor = 0xFF4A4A4A.toInt()
    private var dividerColor = 0xFFE6E6E6.toInt()
    private var maxLines: Int = 1
    private var focusableInTouchMode: Boolean = true
    private var imeOptions: Int = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_DONE
    private var inputType: Int = InputType.TYPE_CLASS_TEXT

    private var progressBarColor = 0xFFFB4F15.toInt()

    /**
     * Starts UNCHANGED; only the watcher flips it, and setText resets it.
     */
    private var textState = TextState.UNCHANGED

    private var textStateListener: TextStateListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, 2131624051, this)

        editText = findViewById(R.id.edit_text) as AutoCompleteTextView
        icon = findViewById(R.id.icon) as ImageView
        divider = findViewById(R.id.divider)
        container = findViewById(R.id.container) as LinearLayout
        progressBar = findViewById(R.id.progressBar) as ProgressBar

        // Attributes are read by styleable index; each getter falls back to the current field
        // value or a fixed default when the attribute is absent, and recycle in finally releases
        // the typed array even if a read throws.
        context.theme.obtainStyledAttributes(attrs, R.styleable.PrireRoEditText, 0, 0).apply {
            try {
                text = getString(10)
                hint = getString(3)
                iconRes = getResourceId(5, 0)
                textColor = getColor(11, textColor)
                hintColor = getColor(4, hintColor)
                iconColor = getColor(6, iconColor)
                dividerColor = getColor(9, dividerColor)
                maxLines = getInt(7, 1)
                focusableInTouchMode = getBoolean(2, true)
                imeOptions = getInt(1, EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_DONE)
                inputType = getInt(0, InputType.TYPE_CLASS_TEXT)
                // Mode is overwritten only when the attribute is present and its integer matches
                // one of the enum values; any other number leaves EDIT_TEXT.
                if (hasValue(8)) {
                    val modeValue = getInt(8, Mode.EDIT_TEXT.value)
                    for (mode in Mode.values()) {
                        if (modeValue == mode.value) {
                            this@PrireRoEditText.mode = mode
                            break
                        }
                    }
                }
            } finally {
                recycle()
            }
        }

        // This runs before the watcher is added, so setting the initial text fires no state
        // callback.
        editText.apply {
            setText(this@PrireRoEditText.text)
            setHint(this@PrireRoEditText.hint)
            setTextColor(textColor)
            setHintTextColor(hintColor)
            setMaxLines(this@PrireRoEditText.maxLines)
            setFocusableInTouchMode(focusableInTouchMode)
            setImeOptions(this@PrireRoEditText.imeOptions)
            setInputType(this@PrireRoEditText.inputType)
        }

        if (iconRes != 0) {
            icon.visibility = View.VISIBLE
            icon.setImageResource(iconRes)
            // The SRC_ATOP filter paints iconColor over the drawable's opaque pixels, tinting it
            // one flat color.
            icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
        } else {
            icon.visibility = View.GONE
        }

        divider.setBackgroundColor(dividerColor)

        val self = this
        editText.addTextChangedListener(object : TextWatcher {
            // Example: with baseline "abc", typing "abcd" moves to MODIFIED and calls onModified
            // once; deleting back to "abc" moves to UNCHANGED and calls onUnchanged. Further edits
            // in the same state call nothing. With a null baseline no string is equal, so the
            // first edit reaches MODIFIED and editing cannot return to UNCHANGED.
            override fun afterTextChanged(s: Editable) {
                when (textState) {
                    TextState.UNCHANGED -> {
                        if (s.toString() != self.text) {
                            textState = TextState.MODIFIED
                            textStateListener?.onModified()
                        }
                    }
                    TextState.MODIFIED -> {
                        if (s.toString() == self.text) {
                            textState = TextState.UNCHANGED
                            textStateListener?.onUnchanged()
                        }
                    }
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { /* ignored */
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { /* ignored */
            }
        })

        // progressBarColor is not read from attributes, so the bar keeps its default color until
        // setProgressBarColor is called.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(progressBarColor))

        if (mode == Mode.PICKER) {
            container.visibility = View.VISIBLE
        }
    }

    /**
     * The baseline is stored before editText.setText so the watcher fired by that call compares
     * against the new text; the state is then forced to UNCHANGED and the listener notified
     * whatever the previous state was.
     */
    fun setText(text: String?) {
        this.text = text
        editText.setText(text)
        textState = TextState.UNCHANGED
        textStateListener?.onUnchanged()
    }

    fun setHint(hint: String?) {
        this.hint = hint
        editText.setHint(hint)
    }

    fun setMaxLines(maxLines: Int) {
        this.maxLines = maxLines
        editText.setMaxLines(maxLines)
    }

    /**
     * Only the drawable and visibility change; any color filter set earlier on the ImageView
     * stays.
     */
    fun setIconRes(iconRes: Int) {
        this.iconRes = iconRes
        if (iconRes != 0) {
            icon.visibility = View.VISIBLE
            icon.setImageResource(iconRes)
        } else {
            icon.visibility = View.GONE
        }
    }

    fun setTextColor(color: Int) {
        this.textColor = color
        editText.setTextColor(color)
    }

    fun setHintColor(color: Int) {
        this.hintColor = color
        editText.setHintTextColor(color)
    }

    fun setIconColor(color: Int) {
        this.iconColor = color
        icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    fun setDividerColor(color: Int) {
        this.dividerColor = color
        divider.setBackgroundColor(color)
    }

    fun setProgressBarColor(color: Int) {
        this.progressBarColor = color
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color))
    }

    /**
     * Holds one listener; a new call replaces the previous one.
     */
    fun setTextStateListener(listener: TextStateListener) {
        textStateListener = listener
    }

    /**
     * anchor is a view id, passed on to position the autocomplete dropdown.
     */
    fun setDropDownAnchor(anchor: Int) {
        editText.setDropDownAnchor(anchor)
    }

    fun setAdapter(adapter: ArrayAdapter<*>) {
        editText.setAdapter(adapter)
    }

    /**
     * Forwarded as the number of typed characters needed before suggestions appear.
     */
    fun setThreshold(threshold: Int) {
        editText.setThreshold(threshold)
    }

    fun setOnItemClickListener(onItemClickListener: AdapterView.OnItemClickListener) {
        editText.onItemClickListener = onItemClickListener
    }

    /**
     * Only the inner field gets the description, not this layout.
     */
    fun setContentDescription(contentDescription: String) {
        editText.contentDescription = contentDescription
    }

    /**
     * Overrides the visibility that PICKER mode set in the constructor.
     */
    fun setContainerVisibility(visibility: Int) {
        container.visibility = visibility
    }
}
