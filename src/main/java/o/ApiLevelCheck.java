/*
 * Reads the value from the given source on API level 16 or newer; otherwise returns false.
 */
package o;

import android.os.Build;

public final class ApiLevelCheck implements ValueFunction {
  public final Object apply(Object value) {
    ApiValueSource source = (ApiValueSource)value;
    if (Build.VERSION.SDK_INT >= 16)
      return source.readValue(); 
    return Boolean.FALSE;
  }
}
