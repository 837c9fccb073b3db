/*
 * Abstract base that gives each subclass one public, mutable String field.
 */
package o;

public abstract class ValueHolder {
    public String value;
}
