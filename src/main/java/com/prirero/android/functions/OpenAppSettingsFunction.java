/*
 * Navigates from the fragment's nav host to the settings destination through the
 * to_fragment_settigns action. No arguments, nav options or extras are passed.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.prirero.reraa17.R;

public class OpenAppSettingsFunction extends PrireRoFunction {
    protected static final String TAG = OpenAppSettingsFunction.class.getSimpleName();

    @Override
    public void execute(final Fragment fragment) {
        NavHostFragment.findNavController(fragment).navigate(R.id.to_fragment_settigns,
                null /* args: Bundle */,
                null /* navOptions: NavOptions */,
                null /* Navigator.Extras navigatorExtras */);
    }
}
