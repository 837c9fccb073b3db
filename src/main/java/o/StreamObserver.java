/*
 * Receives a stream's subscription handle, its items, and then its completion or error.
 */
package o;

public interface StreamObserver<T> {
    void onSubscribe(Disposable d);

    void onComplete();

    void onError(Throwable th);

    void onNext(T t);
}
