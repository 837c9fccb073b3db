/*
 * Adapts a list of ActivationInfo.Value to a spinner, showing each value's text in the platform's
 * spinner layouts and using the position as the item id.
 */
package o

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.prirero.android.models.ActivationInfo

class ValueSpinnerAdapter(private val activity: FragmentActivity, val values: List<ActivationInfo.Value>) : BaseAdapter() {
    override fun getCount(): Int = values.size
    override fun getItem(position: Int): Any = values[position]
    override fun getItemId(position: Int): Long = position.toLong()
    /**
     * A new view is inflated on every call because convertView is never reused, and a null text
     * shows as empty.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater: LayoutInflater = activity.layoutInflater
        val view = inflater.inflate(android.R.layout.simple_spinner_item, parent, false)
        // Both platform layouts contain text1; a layout without it would make the !! throw.
        val text1 = view.findViewById<TextView>(android.R.id.text1)!!
        text1.text = values[position].text.orEmpty()
        return view
    }
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater: LayoutInflater = activity.layoutInflater
        // The drop-down list uses the platform's drop-down layout, while the closed spinner uses
        // the simple item layout.
        val view = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false)
        val text1 = view.findViewById<TextView>(android.R.id.text1)!!
        text1.text = values[position].text.orEmpty()
        return view
    }
}
