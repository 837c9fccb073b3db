/*
 * Orders int arrays by their first element alone, ascending; both arrays must be non-empty.
 */
package o;

import java.util.Comparator;

final class FirstElementComparator implements Comparator<int[]> {
    final ChildLayoutChecker checker;

    FirstElementComparator(final ChildLayoutChecker checker) {
        this.checker = checker;
    }

    @Override
    public final int compare(final int[] array, final int[] array2) {
        return array[0] - array2[0];
    }
}
