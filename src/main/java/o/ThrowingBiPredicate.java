/*
 * A two-argument test that may throw any checked exception to its caller.
 */
package o;

public interface ThrowingBiPredicate<T1, T2> {

    boolean test(T1 t1, T2 t2) throws Exception;

}
