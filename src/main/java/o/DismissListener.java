/*
 * Dismissal callback that clears the app lock through the shared AppLockManager and ignores the
 * activity it is given.
 */
package o;

import com.prirero.android.PrireRoActivity;

final class DismissListener implements AppLockContract.View.DismissCallback
{
    @Override
    public final void onDismissed(final PrireRoActivity prireRoActivity) {
        AppLockManager.getInstance().dismissLock();
    }
}
