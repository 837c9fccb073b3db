/*
 * Groups upstream items into collections, and closes the current collection whenever a boundary
 * publisher emits or completes. In onSubscribe, BufferBoundarySubscriber gets its first buffer and
 * boundary publisher and then requests everything from upstream. Each item is added to the buffer
 * under the subscriber's own lock. When the active BoundarySubscriber fires, drain swaps in a new
 * buffer and subscribes to a fresh boundary publisher, then emits the old buffer. On upstream
 * completion the last buffer is queued and handed to the drain loop. Downstream is wrapped in a
 * SerializingSubscriber before the upstream subscription.
 */
package app;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.queue.MpscLinkedQueue;
import io.reactivex.internal.subscriptions.EmptySubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

// Collects upstream items into a buffer that is emitted and replaced each time the current boundary publisher signals.
public final class BoundaryBufferFlowable<T, U extends Collection<? super T>, B> extends UpstreamFlowable<T, U> {
    /**
     * Yields the publisher that ends the next buffer; it is called once in onSubscribe and again
     * in drain after every boundary signal.
     */
    private Callable<? extends SignalPublisher<B>> boundarySupplier;
    /**
     * Supplies an empty collection for each window; a null result is turned into an error through
     * NullChecks.
     */
    private Callable<U> bufferSupplier;

    public BoundaryBufferFlowable(BaseFlowable<T> source, Callable<? extends SignalPublisher<B>> boundarySupplier, Callable<U> bufferSupplier) {
        super(source);
        this.boundarySupplier = boundarySupplier;
        this.bufferSupplier = bufferSupplier;
    }

    public final void subscribeActual(SignalSubscriber<? super U> observer) {
        this.source.subscribe(new BufferBoundarySubscriber(new SerializingSubscriber<>(observer), this.bufferSupplier, this.boundarySupplier));
    }

    static final class BufferBoundarySubscriber<T, U extends Collection<? super T>, B> extends QueueDrainingSubscriber implements FlowSubscription, Disposable {
        /**
         * Holds the active BoundarySubscriber; drain replaces it, and cancel and dispose set it to
         * DISPOSED, which isDisposed checks.
         */
        private AtomicReference<Disposable> boundary = new AtomicReference<>();
        private Callable<? extends SignalPublisher<B>> boundarySupplier;
        private Callable<U> bufferSupplier;
        /**
         * Current window, guarded by this; onComplete sets it to null, after which onNext drops
         * items and drain returns early.
         */
        private U buffer;
        private FlowSubscription upstream;

        BufferBoundarySubscriber(SignalSubscriber<? super U> observer, Callable<U> bufferSupplier, Callable<? extends SignalPublisher<B>> boundarySupplier) {
            super(observer, new MpscLinkedQueue());
            this.bufferSupplier = bufferSupplier;
            this.boundarySupplier = boundarySupplier;
        }

        public final void onSubscribe(FlowSubscription s) {
            // validate rejects a second subscription, so the setup below runs at most once.
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                SignalSubscriber<? super U> observer = this.downstream;
                Collection collection;
                try {
                    // A supplier failure here comes before observer.onSubscribe(this), so
                    // EmptySubscription.error gives downstream an empty subscription before the
                    // error.
                    collection = (Collection) NullChecks.requireNonNull(this.bufferSupplier.call(), "The buffer supplied is null");
                } catch (Throwable e) {
                    RxHelpers.throwIfFatal(e);
                    this.cancelled = true;
                    s.cancel();
                    EmptySubscription.error(e, observer);
                    return;
                }
                this.buffer = (U) collection;
                SignalPublisher boundaryPublisher;
                try {
                    boundaryPublisher = (SignalPublisher) NullChecks.requireNonNull(this.boundarySupplier.call(), "The boundary publisher supplied is null");
                } catch (Throwable e) {
                    RxHelpers.throwIfFatal(e);
                    this.cancelled = true;
                    s.cancel();
                    EmptySubscription.error(e, observer);
                    return;
                }
                BoundarySubscriber<T, U, B> boundarySubscriber = new BoundarySubscriber<>(this);
                // Stored before downstream sees this subscription, so a cancel issued inside
                // observer.onSubscribe also disposes the boundary.
                this.boundary.set(boundarySubscriber);
                observer.onSubscribe(this);
                // Downstream may cancel during onSubscribe; in that case nothing is requested from
                // upstream and the boundary is never subscribed.
                if (!this.cancelled) {
                    // Upstream is unbounded because every item must land in a buffer; request
                    // amounts from downstream only go into requested.
                    s.request(Long.MAX_VALUE);
                    boundaryPublisher.subscribe(boundarySubscriber);
                }
            }
        }

        @Override
        public final boolean accept(SignalSubscriber subscriber, Object obj) {
            ((SignalSubscriber) this.downstream).onNext((Collection) obj);
            return true;
        }

        public final void onNext(T t) {
            // Locked because drain swaps the buffer on the boundary publisher's thread while
            // upstream items may still arrive.
            synchronized (this) {
                Collection collection = this.buffer;
                if (collection != null) {
                    collection.add(t);
                }
            }
        }

        public final void onError(Throwable e) {
            // Upstream and the boundary are cancelled first, so no further item or boundary signal
            // follows the error.
            cancel();
            this.downstream.onError(e);
        }

        public final void onComplete() {
            U lastBuffer;
            synchronized (this) {
                // Taking and clearing the buffer under the lock means a racing drain sees null and
                // returns, so the same buffer is never emitted twice.
                lastBuffer = this.buffer;
                if (lastBuffer == null) {
                    return;
                }
                this.buffer = null;
            }
            ((OfferableQueue) this.queue).offer((Object) lastBuffer);
            // The final buffer is queued before done is set, and only the caller that raises wip
            // from 0 runs the drain loop.
            this.done = true;
            if (this.wip.getAndIncrement() == 0) {
                RxHelpers.drainLoop(this.queue, this.downstream, false, this, this);
            }
        }

        @Override
        public final void cancel() {
            // The cancelled flag makes repeated cancel calls no-ops after the first.
            if (!this.cancelled) {
                this.cancelled = true;
                this.upstream.cancel();
                DisposableHelper.dispose(this.boundary);
                // Queued buffers are cleared here only when wip was 0, that is, when no drain loop
                // was running.
                if (this.wip.getAndIncrement() == 0) {
                    this.queue.clear();
                }
            }
        }

        // Swaps in a fresh buffer and boundary, then emits the previous buffer.
        final void drain() {
            Collection collection;
            try {
                collection = (Collection) NullChecks.requireNonNull(this.bufferSupplier.call(), "The buffer supplied is null");
            } catch (Throwable e) {
                RxHelpers.throwIfFatal(e);
                cancel();
                this.downstream.onError(e);
                return;
            }
            SignalPublisher boundaryPublisher;
            try {
                boundaryPublisher = (SignalPublisher) NullChecks.requireNonNull(this.boundarySupplier.call(), "The boundary publisher supplied is null");
            } catch (Throwable e) {
                RxHelpers.throwIfFatal(e);
                this.cancelled = true;
                this.upstream.cancel();
                this.downstream.onError(e);
                return;
            }
            BoundarySubscriber<T, U, B> boundarySubscriber = new BoundarySubscriber<>(this);
            // The buffer swap and the new subscription happen only when DisposableHelper.read
            // returns true for the boundary reference and the new subscriber.
            if (DisposableHelper.read(this.boundary, boundarySubscriber)) {
                U oldBuffer;
                synchronized (this) {
                    oldBuffer = this.buffer;
                    // Null means onComplete already took the last buffer; the freshly supplied
                    // collection is dropped and nothing is emitted.
                    if (oldBuffer == null) {
                        return;
                    }
                    this.buffer = (U) collection;
                }
                // The next boundary is subscribed before the old buffer goes downstream, so the
                // next window is already open while the emission runs.
                boundaryPublisher.subscribe(boundarySubscriber);
                fastPathEmit(oldBuffer, this);
            }
        }

        public final void dispose() {
            this.upstream.cancel();
            DisposableHelper.dispose(this.boundary);
        }

        public final boolean isDisposed() {
            return this.boundary.get() == DisposableHelper.DISPOSED;
        }

        @Override
        public final void request(long n) {
            // validate rejects non-positive amounts; valid ones are added to the shared requested
            // counter.
            if (SubscriptionHelper.validate(n)) {
                RxHelpers.addRequested(this.requested, n);
            }
        }
    }

    static final class BoundarySubscriber<T, U extends Collection<? super T>, B> extends CancellableSubscriber<B> {
        /**
         * Guards against acting on more than one signal from the same boundary publisher.
         */
        private boolean done;
        private BufferBoundarySubscriber<T, U, B> parent;

        BoundarySubscriber(BufferBoundarySubscriber<T, U, B> parent) {
            this.parent = parent;
        }

        public final void onNext(B b) {
            if (!this.done) {
                this.done = true;
                // Cancels itself after the first item, so each boundary publisher closes one
                // window; drain then subscribes to a new one.
                cancel();
                this.parent.drain();
            }
        }

        public final void onError(Throwable e) {
            if (this.done) {
                // An error that arrives after this boundary already fired goes to ErrorPlugins
                // instead of downstream.
                ErrorPlugins.onError(e);
                return;
            }
            this.done = true;
            this.parent.onError(e);
        }

        public final void onComplete() {
            if (!this.done) {
                this.done = true;
                // Completion without any item also closes the current window.
                this.parent.drain();
            }
        }
    }
}
