/*
 * ThreadFactory that delegates thread creation but wraps each task so it runs through
 * TaskRunner.run; naming and other thread settings stay with the delegate.
 */
package o;

import java.util.concurrent.ThreadFactory;

public final class WrappingThreadFactory implements ThreadFactory {

    private ThreadFactory delegate;

    @Override
    public final Thread newThread(final Runnable r) {
        return this.delegate.newThread(new Runnable() {
            @Override
            public final void run() {
                TaskRunner.run(r);
            }
        });
    }

    public WrappingThreadFactory(ThreadFactory delegate) {
        this.delegate = delegate;
    }
}
