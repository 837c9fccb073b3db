package o

import com.prirero.android.models.ActivationInfo

// orders form entries by their field
class FieldPairComparator : Comparator<Pair<String, ActivationInfo.Field>> {
    /**
     * Only the fields are compared, so keys never break ties.
     */
    override fun compare(a: Pair<String, ActivationInfo.Field>, b: Pair<String, ActivationInfo.Field>): Int = compareValues(a.second, b.second)
}
