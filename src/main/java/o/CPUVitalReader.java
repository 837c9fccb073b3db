/*
 * Gives ValueSource of T its own type name while adding no members of its own.
 */
package o;

public interface CPUVitalReader<T> extends ValueSource<T> {}
