package o

import com.prirero.android.models.ActivationInfo

// Orders form entries by their field, ignoring the key
class FormFieldOrder: Comparator<Pair<String, ActivationInfo.Field>> {
    /**
     * Uses Field's own ordering. Equal fields keep their input order.
     */
    override fun compare(o1: Pair<String, ActivationInfo.Field>, o2: Pair<String, ActivationInfo.Field>): Int {
        return compareValues(o1.second, o2.second)
    }
}
