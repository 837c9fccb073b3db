/*
 * Callbacks for a subscriber: a subscription handle, a value, completion or an error.
 */
package o;

public interface Observer<T> {
    void onComplete();

    void onError(Throwable error);

    void onSubscribe(Disposable disposable);

    void onSuccess(T value);
}
