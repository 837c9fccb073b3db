/*
 * An Observable that emits the elements of an Iterable in order and then completes. Each
 * subscription calls iterator() again. A failure in iterator(), hasNext() or next(), or a null
 * element, ends the stream with onError. A subscriber that asks for synchronous fusion pulls the
 * elements itself through poll, and the push loop is then skipped.
 */
package o;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.BasicQueueDisposable;

import java.util.Iterator;

public final class IterableObservable<T> extends Observable<T> {
   private Iterable<? extends T> source;

   public IterableObservable(Iterable<? extends T> source) {
      this.source = source;
   }

   /**
    * throwIfFatal rethrows fatal errors. Other failures before onSubscribe go through
    * EmptyDisposable.error, which calls onSubscribe and then onError, so the observer still
    * receives onSubscribe before any terminal event.
    */
   @Override
   public final void subscribeActual(Observer<? super T> reporter) {
      Iterator iterator;
      try {
         iterator = this.source.iterator();
      } catch (Throwable e) {
         Exceptions.throwIfFatal(e);
         EmptyDisposable.error(e, reporter);
         return;
      }

      subscribe: {
         boolean hasNext;
         try {
            hasNext = iterator.hasNext();
         } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            EmptyDisposable.error(e, reporter);
            break subscribe;
         }

         // An empty iterable completes at once and never builds a subscription object.
         if (!hasNext) {
            EmptyDisposable.complete(reporter);
         } else {
            IterableObservable.IterableSubscription subscription = new IterableObservable.IterableSubscription(reporter, iterator);
            reporter.onSubscribe(subscription);
            // With synchronous fusion the downstream drives iteration through poll, so emitting
            // here as well would pull elements twice.
            if (subscription.fused) {
               return;
            }

            // For [a, b] the loop runs onNext(a), finds hasNext true, runs onNext(b), finds
            // hasNext false and calls onComplete. It checks disposal after each onNext, so a
            // dispose made inside onNext stops the loop without another call to the iterator.
            while (!subscription.isDisposed()) {
               Object item;
               try {
                  item = ObjectHelper.requireNonNull(subscription.iterator.next(), "The iterator returned a null value");
               } catch (Throwable e) {
                  Exceptions.throwIfFatal(e);
                  subscription.downstream.onError(e);
                  break;
               }

               subscription.downstream.onNext((T)item);
               if (subscription.isDisposed()) {
                  return;
               }

               boolean hasMore = false;

               try {
                  hasMore = subscription.iterator.hasNext();
               } catch (Throwable e) {
                  Exceptions.throwIfFatal(e);
                  subscription.downstream.onError(e);
                  break;
               }

               if (!hasMore) {
                  if (!subscription.isDisposed()) {
                     subscription.downstream.onComplete();
                  }
                  break;
               }
            }
         }

         return;
      }
   }

   static final class IterableSubscription<T> extends BasicQueueDisposable<T> {
      /**
       * Stays false until the first poll, because subscribeActual has already seen hasNext return
       * true for that first element.
       */
      private boolean checkNext;
      private boolean done;
      /**
       * Volatile because dispose can be called from another thread while the emit loop runs.
       */
      private volatile boolean disposed;
      final Observer<? super T> downstream;
      final Iterator<? extends T> iterator;
      boolean fused;

      IterableSubscription(Observer<? super T> actual, Iterator<? extends T> iterator) {
         this.downstream = actual;
         this.iterator = iterator;
      }

      /**
       * Bit 1 is SYNC mode. Only synchronous fusion is granted, with a return of 1; async or no
       * fusion gives 0, which is NONE.
       */
      @Override
      public final int requestFusion(int mode) {
         if ((mode & 1) != 0) {
            this.fused = true;
            return 1;
         } else {
            return 0;
         }
      }

      /**
       * For [a], the first poll returns a without calling hasNext, and the second finds hasNext
       * false, sets done and returns null. Every later poll returns null as well.
       */
      @Override
      public final T poll() {
         if (this.done) {
            return null;
         } else {
            if (this.checkNext) {
               if (!this.iterator.hasNext()) {
                  this.done = true;
                  return null;
               }
            } else {
               this.checkNext = true;
            }

            return ObjectHelper.requireNonNull(this.iterator.next(), "The iterator returned a null value");
         }
      }

      @Override
      public final boolean isEmpty() {
         return this.done;
      }

      @Override
      public final void clear() {
         this.done = true;
      }

      @Override
      public final void dispose() {
         this.disposed = true;
      }

      @Override
      public final boolean isDisposed() {
         return this.disposed;
      }
   }
}
