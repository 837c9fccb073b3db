/*
 * Opens the event list screen through its navigation directions. When parameters exist, it first
 * copies them into a LinkedHashMap, which is Serializable and keeps key order. That map is stored
 * under "params" in the directions' argument bundle before navigating.
 */
package com.prirero.android.functions;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.prirero.android.eventlist.EventListFragment;

import java.util.LinkedHashMap;

import androidx.navigation.NavDirections;

public class OpenEventsListFunction extends PrireRoFunction {

    @Override
    public void execute(Fragment fragment) {
        NavDirections direction = EventListFragment.navDirection();

        // Without parameters the directions' arguments are left as they are.
        if (getParameters() != null) {
            Bundle bundle = direction.getArguments();
            bundle.putSerializable("params", new LinkedHashMap<>(getParameters()));
        }

        NavHostFragment.findNavController(fragment).navigate(direction);
    }
}
