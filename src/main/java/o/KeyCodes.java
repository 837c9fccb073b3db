/*
 * Holds a fixed table of ten int codes shared within the package.
 */
package o;

public final class KeyCodes extends PageChangeListenerBase {
   static final int[] CODES = new int[]{
           0,
           11,
           13,
           14,
           19,
           25,
           28,
           21,
           22,
           26, };
}
