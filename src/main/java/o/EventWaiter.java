/*
 * Posts an event through the analytics connector, then blocks the sender until a logged "_ae"
 * event counts down a one-count latch or the wait times out. The lock lets only one send wait at a
 * time. The latch field links the sending thread to logEvent.
 */
package o;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Logger that waits for an analytics event.
 */
public final class EventWaiter implements EventLogger, EventSender {

  private final Object lock = new Object();
  private final AnalyticsBridge analytics;
  private final int timeoutMillis;
  private final TimeUnit unit;

  /**
   * Non-null only while a sendEvent call is waiting; logEvent reads it without taking the lock.
   */
  private CountDownLatch latch;

  public EventWaiter(AnalyticsBridge analytics, TimeUnit timeout) {
    this.analytics = analytics;
    // The wait length is 500 in whatever unit the constructor receives.
    timeoutMillis = 500;
    unit = timeout;
  }

  @Override
  public void sendEvent(String eventName, Bundle params) {
    // Sends the event, then waits up to the timeout for the "_ae" event to come back.
    synchronized (lock) {
      EventTrace.checkpoint();
      latch = new CountDownLatch(1);
      analytics.connector.postEvent("clx", eventName, params);
      EventTrace.checkpoint();
      try {
        if (latch.await(timeoutMillis, unit)) {
          EventTrace.checkpoint();
        } else {
          EventTrace.checkpoint();
        }
      } catch (InterruptedException e) {
        EventTrace.checkpoint();
      }
      // Clearing the latch turns later logEvent calls into no-ops until the next send.
      latch = null;
    }
  }

  @Override
  public void logEvent(String name, Bundle params) {
    // Read once so the null check and the countDown use the same latch even if sendEvent clears
    // the field meanwhile.
    CountDownLatch latch = this.latch;
    if (latch == null) {
      return;
    }
    if ("_ae".equals(name)) {
      latch.countDown();
    }
  }
}
