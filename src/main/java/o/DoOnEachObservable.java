/*
 * Wraps an upstream source so caller-supplied hooks run alongside each item, error and completion
 * before the signal goes on, and a final action runs after either terminal event. The outer class
 * only picks a wrapper at subscribe time, a conditional one when the subscriber can accept or
 * reject single items, and a plain one otherwise. Both wrappers share one rule set: a `done` flag
 * stops signals after the first terminal event, and a failing hook becomes an error sent
 * downstream. When fusion is active, items are drawn through `poll`, so the hooks run there
 * instead of in `onNext`.
 */
package o;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.util.ExceptionHelper;

public final class DoOnEachObservable<T> extends UpstreamObservable<T, T> {
    /**
     * The four hooks are handed unchanged to each wrapper created in `subscribeActual`, so every
     * subscription shares the same hook instances.
     */
    private ValueConsumer<? super T> onNextConsumer;
    private ValueConsumer<? super Throwable> onErrorConsumer;
    private RunnableAction onCompleteAction;
    private RunnableAction onAfterTerminateAction;

    public DoOnEachObservable(UpstreamSource<T> source, ValueConsumer<? super T> onNextConsumer, ValueConsumer<? super Throwable> onErrorConsumer, RunnableAction onCompleteAction, RunnableAction onAfterTerminateAction) {
        super(source);
        this.onNextConsumer = onNextConsumer;
        this.onErrorConsumer = onErrorConsumer;
        this.onCompleteAction = onCompleteAction;
        this.onAfterTerminateAction = onAfterTerminateAction;
    }

    @Override
    public final void subscribeActual(ValueObserver<? super T> observer) {
        // Choosing the conditional wrapper keeps `tryOnNext` working end to end, so a downstream
        // that rejects items can still report it upstream.
        if (observer instanceof ConditionalObserver) {
            this.source.subscribe(new DoOnEachConditionalObserver((ConditionalObserver) observer, this.onNextConsumer, this.onErrorConsumer, this.onCompleteAction, this.onAfterTerminateAction));
        } else {
            this.source.subscribe(new DoOnEachObserver(observer, this.onNextConsumer, this.onErrorConsumer, this.onCompleteAction, this.onAfterTerminateAction));
        }
    }

    /**
     * Wrapper for subscribers that support `tryOnNext`.
     */
    static final class DoOnEachConditionalObserver<T> extends FuseableConditionalObserver<T, T> {
        private ValueConsumer<? super T> onNextConsumer;
        private ValueConsumer<? super Throwable> onErrorConsumer;
        private RunnableAction onCompleteAction;
        private RunnableAction onAfterTerminateAction;

        DoOnEachConditionalObserver(ConditionalObserver<? super T> downstream, ValueConsumer<? super T> onNextConsumer, ValueConsumer<? super Throwable> onErrorConsumer, RunnableAction onCompleteAction, RunnableAction onAfterTerminateAction) {
            super(downstream);
            this.onNextConsumer = onNextConsumer;
            this.onErrorConsumer = onErrorConsumer;
            this.onCompleteAction = onCompleteAction;
            this.onAfterTerminateAction = onAfterTerminateAction;
        }

        @Override
        public final void onNext(T t) {
            if (this.done) {
                return;
            }
            // With a non-zero `sourceMode` the item is not passed on; the null only tells
            // downstream to drain through `poll`, which runs the item hook itself.
            if (this.sourceMode != 0) {
                this.downstream.onNext(null);
                return;
            }
            // A throwing item hook turns the item into an error through `fail`, and the item is
            // never delivered.
            try {
                this.onNextConsumer.accept(t);
            } catch (Throwable error) {
                fail(error);
                return;
            }
            this.downstream.onNext(t);
        }

        @Override
        public final boolean tryOnNext(T t) {
            if (this.done) {
                return false;
            }
            try {
                this.onNextConsumer.accept(t);
            } catch (Throwable error) {
                fail(error);
                return false;
            }
            return this.downstream.tryOnNext(t);
        }

        @Override
        public final void onError(Throwable error) {
            // Set to false when the error hook throws, because downstream has then already
            // received a combined error and must not get a second one.
            boolean deliverError = true;
            // A second terminal event is routed to the global error handler instead of downstream,
            // which has already terminated.
            if (this.done) {
                ErrorPlugins.onError(error);
                return;
            }
            this.done = true;
            try {
                this.onErrorConsumer.accept(error);
            } catch (Throwable consumerError) {
                FatalErrors.throwIfFatal(consumerError);
                ConditionalObserver<? super T> observer = this.downstream;
                // Both the original error and the hook's failure are kept, original first, so
                // neither is lost.
                Throwable[] errors = {error, consumerError};
                observer.onError(new CompositeException(errors));
                deliverError = false;
            }
            if (deliverError) {
                this.downstream.onError(error);
            }
            // Runs after downstream has been told, so its failure cannot reach downstream and goes
            // to the global handler.
            try {
                this.onAfterTerminateAction.run();
            } catch (Throwable actionError) {
                FatalErrors.throwIfFatal(actionError);
                ErrorPlugins.onError(actionError);
            }
        }

        @Override
        public final void onComplete() {
            if (this.done) {
                return;
            }
            // The completion hook runs before `done` is set and before downstream completes, so a
            // throwing hook leads to `fail` and completion is not delivered from here.
            try {
                this.onCompleteAction.run();
            } catch (Throwable error) {
                fail(error);
                return;
            }
            this.done = true;
            this.downstream.onComplete();
            try {
                this.onAfterTerminateAction.run();
            } catch (Throwable error) {
                FatalErrors.throwIfFatal(error);
                ErrorPlugins.onError(error);
            }
        }

        @Override
        public final int requestFusion(int mode) {
            return transitiveBoundaryFusion(mode);
        }

        @Override
        public final T poll() throws Exception {
            T t;
            try {
                t = (T) this.queue.poll();
            } catch (Throwable error) {
                FatalErrors.throwIfFatal(error);
                try {
                    this.onErrorConsumer.accept(error);
                } catch (Throwable consumerError) {
                    Throwable[] errors = {error, consumerError};
                    throw new CompositeException(errors);
                }
                throw ExceptionHelper.wrapOrThrow(error);
            }
            if (t != null) {
                try {
                    this.onNextConsumer.accept(t);
                } catch (Throwable error) {
                    // The `finally` block runs the after-terminate action whether the error hook
                    // succeeds or throws, before the exception leaves `poll`.
                    try {
                        FatalErrors.throwIfFatal(error);
                        try {
                            this.onErrorConsumer.accept(error);
                        } catch (Throwable consumerError) {
                            throw new CompositeException(error, consumerError);
                        }
                        throw ExceptionHelper.wrapOrThrow(error);
                    } finally {
                        this.onAfterTerminateAction.run();
                    }
                }
                this.onAfterTerminateAction.run();
            } else if (this.sourceMode == 1) {
                this.onCompleteAction.run();
                this.onAfterTerminateAction.run();
            }
            return t;
        }
    }

    /**
     * Wrapper for plain subscribers; it follows the same rules as the conditional one but has no
     * `tryOnNext`.
     */
    static final class DoOnEachObserver<T> extends FuseableObserver<T, T> {
        private ValueConsumer<? super T> onNextConsumer;
        private ValueConsumer<? super Throwable> onErrorConsumer;
        private RunnableAction onCompleteAction;
        private RunnableAction onAfterTerminateAction;

        DoOnEachObserver(ValueObserver<? super T> downstream, ValueConsumer<? super T> onNextConsumer, ValueConsumer<? super Throwable> onErrorConsumer, RunnableAction onCompleteAction, RunnableAction onAfterTerminateAction) {
            super(downstream);
            this.onNextConsumer = onNextConsumer;
            this.onErrorConsumer = onErrorConsumer;
            this.onCompleteAction = onCompleteAction;
            this.onAfterTerminateAction = onAfterTerminateAction;
        }

        @Override
        public final void onNext(T t) {
            if (this.done) {
                return;
            }
            // Fused mode: the null signal makes downstream call `poll`, where the item hook runs.
            if (this.sourceMode != 0) {
                this.downstream.onNext(null);
                return;
            }
            try {
                this.onNextConsumer.accept(t);
            } catch (Throwable error) {
                fail(error);
                return;
            }
            this.downstream.onNext(t);
        }

        @Override
        public final void onError(Throwable error) {
            boolean deliverError = true;
            if (this.done) {
                ErrorPlugins.onError(error);
                return;
            }
            // Set before the hook runs, so an error raised from inside the hook or downstream is
            // not handled twice.
            this.done = true;
            try {
                this.onErrorConsumer.accept(error);
            } catch (Throwable consumerError) {
                FatalErrors.throwIfFatal(consumerError);
                ValueObserver<? super T> observer = this.downstream;
                Throwable[] errors = {error, consumerError};
                observer.onError(new CompositeException(errors));
                deliverError = false;
            }
            if (deliverError) {
                this.downstream.onError(error);
            }
            try {
                this.onAfterTerminateAction.run();
            } catch (Throwable actionError) {
                FatalErrors.throwIfFatal(actionError);
                ErrorPlugins.onError(actionError);
            }
        }

        @Override
        public final void onComplete() {
            if (this.done) {
                return;
            }
            // A failing completion hook sends an error via `fail` in place of completion.
            try {
                this.onCompleteAction.run();
            } catch (Throwable error) {
                fail(error);
                return;
            }
            this.done = true;
            this.downstream.onComplete();
            try {
                this.onAfterTerminateAction.run();
            } catch (Throwable error) {
                FatalErrors.throwIfFatal(error);
                ErrorPlugins.onError(error);
            }
        }

        @Override
        public final int requestFusion(int mode) {
            return transitiveBoundaryFusion(mode);
        }

        @Override
        public final T poll() throws Exception {
            T value;
            try {
                value = this.queue.poll();
            } catch (Throwable error) {
                FatalErrors.throwIfFatal(error);
                try {
                    this.onErrorConsumer.accept(error);
                } catch (Throwable consumerError) {
                    Throwable[] errors = {error, consumerError};
                    throw new CompositeException(errors);
                }
                throw ExceptionHelper.wrapOrThrow(error);
            }
            if (value != null) {
                try {
                    this.onNextConsumer.accept(value);
                } catch (Throwable error) {
                    try {
                        FatalErrors.throwIfFatal(error);
                        try {
                            this.onErrorConsumer.accept(error);
                        } catch (Throwable consumerError) {
                            throw new CompositeException(error, consumerError);
                        }
                        // Rethrows the hook failure, wrapped if checked, after the error hook has
                        // seen it.
                        throw ExceptionHelper.wrapOrThrow(error);
                    } finally {
                        this.onAfterTerminateAction.run();
                    }
                }
                this.onAfterTerminateAction.run();
            } else if (this.sourceMode == 1) {
                this.onCompleteAction.run();
                this.onAfterTerminateAction.run();
            }
            return value;
        }
    }
}
