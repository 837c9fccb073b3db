/*
 * Forwards each result key and bundle unchanged to the target held by the host state.
 */
package app;

import android.os.Bundle;

public final class ResultForwarder implements ResultListener
{
    private ResultHost state;

    public ResultForwarder(final ResultHost state) {
        this.state = state;
    }

    @Override
    public final void onResult(final String key, final Bundle bundle) {
        this.state.target.deliver(key, bundle);
    }
}
