/*
 * On click, parses each stored event string in list order, turns it into a function and runs it
 * against the fragment; a string that fails to parse or run is logged with its text and skipped,
 * so the later events still run.
 */
package o;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.prirero.android.functions.PrireRoFunction;

import java.util.Iterator;
import java.util.List;

// Implement the OnClickListener callback
public final class ExecuteEventsClickListener implements View.OnClickListener {
    private Fragment fragment;
    private  List events;

    // call this method when you need to create an
    // instance of ExecuteEventsClickListener
    public ExecuteEventsClickListener( List events, Fragment fragment) {
        super();
        this.events = events;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        String prefix;
        List eventList = this.events;
        Fragment fragment =  this.fragment;

        Iterator iterator = eventList.iterator();

        while (true) {
            if (!iterator.hasNext()) {
                return;
            }

            // The list is raw, so each element is cast to String before parsing; this cast sits
            // outside the try block.
            String stringEvent = (String)iterator.next();

        try {
            PrireRoFunction fn = EventRegistry.parse(stringEvent).toFunction();

            // A null function means there is nothing to run and is not logged.
            if (fn != null) {
                fn.execute(fragment);

            }
        } catch (Exception e) {
            prefix = "Unable to execute event string: ";

            String title = prefix + stringEvent;
            VitalLogger.warn("ExecuteEventsClickListener", title, e);
        }
            }
    }
}
