package o;

public interface CPUVitalReader$Companion<T> {
    void onSubscribe(Disposable d);

    void onComplete();

    void onError(Throwable th);

    void onNext(T t);
}
