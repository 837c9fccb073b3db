/*
 * Only a private constructor exists, so no other class can create instances.
 */
package o;

public class PopupBackgroundHelper {
    private PopupBackgroundHelper() {}
}
