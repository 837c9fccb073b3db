/*
 * Function interface: apply turns one T value into an R.
 */
package app;

public interface Mapper<T, R> {

    R apply(T t);
}
