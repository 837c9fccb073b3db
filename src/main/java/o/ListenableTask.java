/*
 * A Future that also accepts listeners, each run on a chosen executor; annotated so tests use real
 * futures, not mocks.
 */
package o;

import com.google.errorprone.annotations.DoNotMock;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

@DoNotMock("Use the methods in Futures (like immediateFuture) or SettableFuture")
public interface ListenableTask<V> extends Future<V> {
  void addListener(Runnable paramRunnable, Executor paramExecutor);
}
