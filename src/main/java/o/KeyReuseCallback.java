/*
 * Callback that receives an instance number and a key index when a key is reused.
 */
package o;

public interface KeyReuseCallback {
    void onKeyReused(int instanceNumber, int keyIndex);

}
