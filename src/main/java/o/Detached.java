/*
 * Empty abstract base type that declares no members of its own.
 */
package o;

public abstract class Detached {
}
