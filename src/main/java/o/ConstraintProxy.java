/*
 * Four empty receiver subclasses share one onReceive, which starts the service built by
 * CommandIntents.create. updateAll scans the given work specs and broadcasts, as four flags, which
 * constraint kinds any of them needs.
 */
package o;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.NetworkType;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import java.util.Iterator;
import java.util.List;

public abstract class ConstraintProxy extends BroadcastReceiver {
  static {
    WorkLogger.createTag("ConstraintProxy");
  }
  
  ConstraintProxy() {}
  
  public void onReceive(Context context, Intent intent) {
    WorkLogger.get();
    context.startService(CommandIntents.create(context));
  }
  
  public static class BatteryChargingProxy extends ConstraintProxy {}
  
  public static class BatteryNotLowProxy extends ConstraintProxy {}
  
  public static class NetworkStateProxy extends ConstraintProxy {}
  
  public static class StorageNotLowProxy extends ConstraintProxy {}
  
  static void updateAll(Context context, List<WorkSpecEntry> workSpecs) {
    Iterator<WorkSpecEntry> iterator = workSpecs.iterator();
    boolean batteryNotLow = false;
    boolean charging = false;
    boolean storageNotLow = false;
    boolean networkRequired = false;
    // Each flag turns true if any spec needs it. For example, specs needing charging and a
    // connected network give charging and network true and the other two false; an empty list
    // sends all four as false.
    while (iterator.hasNext()) {
      WorkConstraints constraints = ((WorkSpecEntry)iterator.next()).constraints;
      batteryNotLow |= constraints.requiresBatteryNotLow;
      charging |= constraints.requiresCharging;
      storageNotLow |= constraints.requiresStorageNotLow;
      networkRequired |= constraints.requiredNetworkType != NetworkType.NOT_REQUIRED;
      // Once all four flags are true, later specs cannot change the result, so the scan stops.
      if (batteryNotLow && charging && storageNotLow && networkRequired)
        break; 
    } 
    context.sendBroadcast(ConstraintProxyUpdateReceiver.newConstraintProxyUpdateIntent(context, batteryNotLow, charging, storageNotLow, networkRequired));
  }
}
