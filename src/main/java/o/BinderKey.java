/*
 * Wraps an IBinder as a key whose equals and hashCode both come from the binder, so keys wrapping
 * equal binders compare equal and hash alike.
 */
package o;

import android.os.IBinder;

class BinderKey implements RemoteKeys.Key {
  private final IBinder binder;
  
  BinderKey(IBinder binder) {
    this.binder = binder;
  }
  
  public boolean equals(Object other) {
    boolean bool;
    if (other instanceof BinderKey && ((BinderKey)other).binder.equals(this.binder)) {
      bool = true;
    } else {
      bool = false;
    } 
    return bool;
  }
  
  public int hashCode() {
    return this.binder.hashCode();
  }
}
