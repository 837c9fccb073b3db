/*
 * Callback interface whose single method receives a RecycleFailure.
 */
package o;

public interface RecycleFailureListener {
    void onRecycleFailed(RecycleFailure s);
}
