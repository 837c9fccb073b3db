/*
 * TaskBase subclass with a public AtomicInteger counter starting at zero.
 */
package o;

import java.util.concurrent.atomic.AtomicInteger;

public class TaskCounter extends TaskBase {

  public final AtomicInteger counter = new AtomicInteger();

  TaskCounter() {
  }

}
