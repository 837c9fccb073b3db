/*
 * A Finishable that also decides, item by item, whether each one passes.
 */
package o;

public interface Filter<T> extends Finishable<T> {

    boolean accept(T program);
}
