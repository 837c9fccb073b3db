package o

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.prirero.android.R

/**
 * The PIN entry of the e-mail success page: a hidden field takes the typed digits and the boxes
 * show one digit each; [Listener] hears every change and the PIN once all boxes are filled.
 */
class DigitView(activity: Activity, private val listener: Listener) {

    interface Listener {
        fun onDigitsComplete(digits: CharSequence)
        fun onDigitsChange(digits: CharSequence)
    }

    class Holder(view: View) {
        val hiddenDigitText: TextView = view.findViewById(R.id.hiddenDigitText)
    }

    val context: Context = activity
    val rootView: View = LayoutInflater.from(activity).inflate(R.layout.view_digits, null)
    val holder = Holder(rootView)
    val digitBoxes: List<TextView>

    init {
        val row: LinearLayout = rootView.findViewById(R.id.digitBoxes)
        val size = (48 * activity.resources.displayMetrics.density).toInt()
        digitBoxes = List(DIGITS) {
            TextView(activity).apply {
                gravity = Gravity.CENTER
                textSize = 22f
                background = activity.getDrawable(R.drawable.digit_box)
                // A tap on any box brings the keyboard to the hidden field.
                setOnClickListener { holder.hiddenDigitText.requestFocus(); holder.hiddenDigitText.post(ShowKeyboardRunnable(holder.hiddenDigitText)) }
                row.addView(this, LinearLayout.LayoutParams(size, size).apply { setMargins(size / 8, 0, size / 8, 0) })
            }
        }
        holder.hiddenDigitText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable) {
                digitBoxes.forEachIndexed { i, box -> box.text = if (i < s.length) s[i].toString() else "" }
                listener.onDigitsChange(s)
                if (s.length == DIGITS) listener.onDigitsComplete(s.toString())
            }
        })
    }

    companion object {
        const val DIGITS = 6
    }
}
