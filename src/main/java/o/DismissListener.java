package o;

import com.prirero.android.PrireRoActivity;

final class DismissListener implements LockScreen.Container.OnDismissListener
{
    @Override
    public final void onDismissed(final PrireRoActivity prireRoActivity) {
        AppLock.onUnlocked();
    }
}
