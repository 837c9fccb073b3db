/*
 * Callback interface that receives an exception through its single onError method.
 */
package o;

public interface ErrorListener {
    void onError(Exception exc);
}
