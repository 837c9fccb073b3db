/*
 * Restarts the shared content update manager by calling start(false) on it; the fragment argument
 * is not used.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;

import o.DatadogUserInfoProvider;

/**
 * Flush replication function implementation
 */
public class FlushReplicationsFunction extends PrireRoFunction {
    @Override
    public void execute(Fragment fragment) {
        DatadogUserInfoProvider.INSTANCE.getContentUpdateManager().start(false);
    }
}
