/*
 * Handles a click on an action entry by first notifying the entry's parent ActionGroup, then
 * running each named event in list order against the captured fragment.
 */
package o;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.prirero.android.functions.PrireRoFunction;

import java.util.List;

public final class ActionClickListener implements View.OnClickListener {
  private ActionGroup.Entry holder;
  private List names;
  private Fragment fragment;

  @Override public final void onClick(View v) {
    ActionGroup.Entry holder = this.holder;
    List names = this.names;
    Fragment fragment = this.fragment;

    ((ActionGroup)holder.getParent()).handleClick(holder);

    // Execute events in order
    for (String name : (List<String>) names) {
      try {
        PrireRoFunction function = EventRegistry.parse(name).toFunction();
        // Names that yield no function are skipped without logging.
        if (function != null) {
          function.execute(fragment);
        }
      } catch (Exception e) {
        VitalLogger.warn("ActionClickListener", "Unable to execute event: " + name);
      }
    }
  }

  public ActionClickListener(ActionGroup.Entry holder,
                             List names, Fragment fragment) {
    this.holder = holder;

    this.names = names;

    this.fragment = fragment;
  }
}
