/*
 * Closes the current navigation destination by popping the fragment's back stack. It then fires
 * the nav events listed under the "on" parameter, as Success on a normal pop. If any exception
 * occurs, the events fire as Fail instead, and the error is reported.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.NavEvent;
import com.prirero.android.utils.RenderValues;

import java.util.List;

import o.ErrorReporter;
import common.NavEventSender;

public class CloseFullScreenNavFunction extends PrireRoFunction {
    protected static final String TAG = CloseFullScreenNavFunction.class.getSimpleName();

    /**
     * Jackson target for the parameters; the "on" key fills the list of nav events.
     */
    public static class CloseParams {
        @JsonProperty("on")
        List<NavEvent> mNavEventSpecs;
        public CloseParams() {}

        public List<NavEvent> getNavEventSpecs() {
            return mNavEventSpecs;
        }
    }
    @Override
    public void execute(Fragment fragment) {
        // Stays null when no parameters are given, and null is then passed on to the sender
        // unchanged.
        List<NavEvent> events = null;
        CloseParams closeParams = getParameters(CloseParams.class);
        // The "on" parameter holds
        // events to handle when the nav is closed.
        if (closeParams != null) {
            events = closeParams.getNavEventSpecs();
        }
        RenderValues renderValues = new RenderValues();
        try {
            // Pops the back stack
            NavHostFragment.findNavController(fragment).popBackStack();

            NavEventSender.send(events,
                    NavEvent.NavEventType.Success,
                    renderValues,
                    fragment.getContext());
        } catch (Exception ex) {
            ErrorReporter.report(ex, "Unable to pop backstack!");
            NavEventSender.send(events,
                    NavEvent.NavEventType.Fail,
                    renderValues,
                    fragment.getContext());
        }
    }
}
