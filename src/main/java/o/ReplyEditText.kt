package o

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper

/**
 * The reply field of a conversation: a text input with a send button beside it. A tap on the
 * button (SessionClickListener) tells the listener to send; the button is enabled with the field.
 */
class ReplyEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface Listener {
        fun onSend()
    }

    val inputField = EditText(context)
    private val sendButton = ImageButton(context)
    private var listener: Listener? = null

    init {
        orientation = HORIZONTAL
        addView(inputField, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        sendButton.setImageResource(android.R.drawable.ic_menu_send)
        sendButton.contentDescription = "Send"
        sendButton.setOnClickListener(SessionClickListener(this))
        addView(sendButton, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun setHint(hint: String?) {
        inputField.hint = hint
    }

    fun setText(text: CharSequence) {
        inputField.setText(text)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /** Text colours of the contrast mode, when one is set. */
    fun applyContrastMode(helper: ContrastModeHelper) {
        if (!helper.hasCustomAppearance()) return
        inputField.setTextColor(helper.colorOr(ContrastModeColor.Foreground1))
        inputField.setHintTextColor(helper.colorOr(ContrastModeColor.Foreground2))
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        sendButton.isEnabled = enabled
    }

    companion object {
        /** The send button's tap: the listener sends what the field holds. */
        @JvmStatic
        fun send(editText: ReplyEditText) {
            editText.listener?.onSend()
        }
    }
}
