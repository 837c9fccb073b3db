/*
 * Lets an implementer expose its values as an RxJava Observable of the same type.
 */
package o;

import io.reactivex.Observable;

public interface ObservableProvider<T> {
    Observable<T> toObservable();
}
