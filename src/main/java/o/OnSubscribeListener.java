/*
 * Callback that receives the Disposable handed over when a subscription begins.
 */
package o;

public interface OnSubscribeListener {
    void onSubscribe(Disposable d);

}
