/*
 * Guava AbstractFuture whose set and setException are public, so its holder can complete it once
 * with a value or an error. Later calls return false, and the private constructor makes create the
 * only factory.
 */
package o;

import com.google.common.util.concurrent.AbstractFuture;

public final class ValueFuture<V> extends AbstractFuture<V> {
  public static <V> ValueFuture<V> create() {
    return new ValueFuture<>();
  }
  
  @Override
  public final boolean set(V paramV) {
    return super.set(paramV);
  }
  
  @Override
  public final boolean setException(Throwable paramThrowable) {
    return super.setException(paramThrowable);
  }
  
  private ValueFuture() {}
}
