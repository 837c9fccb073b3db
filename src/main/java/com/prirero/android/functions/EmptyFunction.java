package com.prirero.android.functions;

import androidx.fragment.app.Fragment;

/**
 * The function of a URI that names no known host: it does nothing.
 */
public class EmptyFunction extends PrireRoFunction {
    @Override
    public void execute(Fragment frg) {
    }
}
