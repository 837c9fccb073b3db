/*
 * Callback with separate methods for each result, for a failure and for completion.
 */
package o;

public interface LoadCallback<T> {
   void onNext(T response);

   void onError(Throwable throwable);

   void onComplete();
}
