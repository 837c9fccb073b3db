/*
 * Declares a deprecated cache contract with separate clear and load operations.
 */
package o;

@Deprecated
public interface Cache {
    void clear();

    void load();
}
