/*
 * Declares a single callback, notifyChanged, that takes no arguments and returns nothing.
 */
package o;

public interface ChangeNotifier
{
    void notifyChanged();
}
