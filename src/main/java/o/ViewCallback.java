/*
 * Converter from T to Result that adds no members of its own.
 */
package o;

public interface ViewCallback<T> extends Converter<T, Result> {

}
