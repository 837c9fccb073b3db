/*
 * Adds a public boolean read flag and its setter to the tracker state.
 */
package o;

public final class GesturesTracker extends BaseTrackerState {
   public boolean read;

   public final void setRead(boolean read) {
      this.read = read;
   }
}
