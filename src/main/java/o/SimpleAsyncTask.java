/*
 * Lets subclasses write a background task that takes no arguments and returns no result. The typed
 * doInBackground and onSuccess methods are final and call parameterless hooks. onSuccess does
 * nothing by default.
 */
package o;

import com.prirero.android.concurrent.AsyncTask;

public abstract class SimpleAsyncTask extends AsyncTask<Void, Void, Void> {
    protected abstract void doInBackground() throws Exception;

    @Override
    protected final Void doInBackground(Void... params) throws Exception {
        doInBackground();
        return null;
    }

    public void onSuccess() {
    }

    @Override
    protected final void onSuccess(Void result) {
        onSuccess();
    }
}
